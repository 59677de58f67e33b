/*
 * Turns camera frames into scan results. Each frame goes through a ZapvisionTracker. Markers with
 * a QR code are hashed and looked up as products over ZapApi, and markers without one are matched
 * against a category table fetched at start-up and fetched again while missing. Product hits win
 * over category hits. The view model keeps the previous frame's category list and the time of the
 * last unthrottled emission, so repeats within 3000 ms emit Empty. Without a tracker, below API
 * level N, every frame yields Empty.
 */
package com.cysarex.envisionai.zapvision

import android.media.Image
import android.os.Build
import androidx.lifecycle.viewModelScope
import com.cysarex.common.network.GenericRetrofitHelper
import com.cysarex.envisionai.camera.BaseAnalyzerViewModel
import com.cysarex.envisionai.zapvision.model.Product
import com.cysarex.envisionai.zapvision.model.ZapCategoriesPojo
import com.cysarex.envisionai.zapvision.model.RalraRixPojo
import com.cysarex.envisionai.zapvision.model.ZapvisionPojoMoshiAdapter
import com.squareup.moshi.Moshi
import com.zappar.zapvision.ZapvisionTracker
import config.ServerConfig
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import logging.AppLog
import util.HexUtils
import zapapi.ZapApi

class ZapvisionScanViewModel : BaseAnalyzerViewModel<ZapvisionScanResult>() {

    /**
     * Result of compareCategories for the latest frame, read only later in the same processImage
     * call.
     */
    private var sameCategoryList = false
    /**
     * The previous frame's category matches, compared with the current frame before being
     * replaced.
     */
    private var categoryList: List<Product>? = null
    /**
     * Stays null until a fetch succeeds, and processImage fetches again while it is null.
     */
    private var zapCategories: ZapCategoriesPojo? = null

    private val moshi = Moshi.Builder()
        .add(ZapvisionPojoMoshiAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()
    private val retrofit = GenericRetrofitHelper().getInstance(
        ServerConfig.current().zapvisionDataUrl(),
        moshi,
    )
    /**
     * Null when the helper returns no Retrofit instance, and then every API call below yields null
     * without throwing.
     */
    private val zapApi: ZapApi? = retrofit?.create(ZapApi::class.java)

    /**
     * Set at construction, so frames in the first 3000 ms emit Empty, because there is no earlier
     * category list to differ from.
     */
    private var lastProcessTime = System.currentTimeMillis()
    private var tracker: ZapvisionTracker? = null

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tracker = ZapvisionTracker()
        }
        // Runs off the main thread. A failure is only logged and leaves zapCategories null.
        viewModelScope.launch(Dispatchers.Default) {
            getZapCategories()
        }
    }

    // HMAC-SHA256 of the QR payload, used as the product lookup id
    private fun calculateHash(key: String, data: String): String {
        val sha256HMAC = Mac.getInstance("HmacSHA256")
        val secretKey = SecretKeySpec(key.toByteArray(), "HmacSHA256")
        sha256HMAC.init(secretKey)
        val hash = sha256HMAC.doFinal(data.toByteArray())
        // A 32-byte digest becomes a 64-character lowercase hex string.
        val hexHash = HexUtils.bytesToStringLowercase(hash)
        AppLog.d("ZapvisionScanViewModel.calculateHash: ${ServerConfig.current().zapvisionDataUrl()}d3qr/$hexHash")
        return hexHash
    }

    private suspend fun getZapCategories() {
        try {
            zapCategories = zapApi?.getCategories()
            AppLog.d("ZapvisionScanViewModel.getZapCategories: $zapCategories")
        } catch (e: Exception) {
            AppLog.e(e, "ZapvisionScanViewModel.getZapCategories: ")
        }
    }

    /**
     * Returns null, after logging, on an exception, a missing API or a null body, so lookup
     * failures never reach the flow.
     */
    private suspend fun getZapvisionJson(productId: String): RalraRixPojo? {
        val result = try {
            zapApi?.getProduct(productId)
        } catch (e: Exception) {
            AppLog.e(e, "ZapvisionScanViewModel.getZapvisionJson: ")
            return null
        }
        try {
            if (result != null) {
                AppLog.i("ZapvisionScanViewModel.getZapvisionJson: $result")
                return result
            } else {
                AppLog.e(IllegalStateException("Zapvision result is null"), "ZapvisionScanViewModel.getZapvisionJson: ")
                return null
            }
        } catch (e: Exception) {
            AppLog.e(e, "ZapvisionScanViewModel.getZapvisionJson: ")
        }
        return null
    }

    // False only when a non-empty category list differs from the previous one and products were found
    private fun compareCategories(
        categoryList: ArrayList<Product>,
        productList: ArrayList<RalraRixPojo>,
    ): Boolean {
        // If either list is empty, the result is true. Example: previous [A] and current [B] give
        // false when products were found this frame, and true when none were. Lists compare
        // element by element, and distance is part of each copied Product, so a moved marker
        // counts as a change.
        val comparedCategoryList = if (
            !this.categoryList.isNullOrEmpty() &&
            categoryList.isNotEmpty()
        ) {
            if (this.categoryList == categoryList) {
                AppLog.d("ZapvisionScanViewModel.processImage: Same category list")
                true
            } else {
                productList.isEmpty()
            }
        } else {
            true
        }
        return comparedCategoryList
    }

    /**
     * Lookups run one after another inside the flow, so a frame with several QR codes waits for
     * each request in turn.
     */
    override fun processImage(image: Image, rotationDegrees: Int): Flow<ZapvisionScanResult> = flow {
        val currentTracker = tracker ?: run {
            emit(ZapvisionScanResult.Empty)
            return@flow
        }
        AppLog.i("ZapvisionScanViewModel.processImage: ${image.width}x${image.height}")
        val result = currentTracker.process(image, 0f)
        AppLog.d("ZapvisionScanViewModel.processImage: $result")
        val productList = ArrayList<RalraRixPojo>()
        val categoryList = ArrayList<Product>()
        result!!.forEach {
            val productCategory = it.category
            // Example: pose[14] = -4 gives -4 * 7.5 / 10 = -3.0, and only the magnitude 3.0 is
            // kept.
            val distance = it.pose[14] * 7.5f / 10
            val absDistance = abs(distance)
            val qrCode = it.qrCode
            AppLog.d("ZapvisionScanViewModel.processImage: Category:$productCategory QR:$qrCode Distance:$absDistance")
            if (qrCode != null && qrCode.isNotEmpty()) {
                // The hex HMAC of the QR text is the id passed to getProduct. A failed lookup
                // drops the marker.
                val id = calculateHash("zapvision-v2-qr", qrCode)
                if (id != null) {
                    val model = getZapvisionJson(id)
                    if (model != null) {
                        model.distance = absDistance
                        productList.add(model)
                    }
                }
            } else {
                if (zapCategories != null) {
                    // An unknown code adds nothing. Each marker gets its own copy of the map
                    // entry, with its own distance.
                    zapCategories!!.byCode[productCategory.toString()]?.let { pojo ->
                        categoryList.add(pojo.copy(distance = absDistance))
                    }
                } else {
                    // The fetch runs inline, so this marker is dropped, but later markers in the
                    // same frame use the table if the fetch succeeded.
                    getZapCategories()
                }
            }
        }
        // Must run before the next line replaces the stored list with this frame's list.
        sameCategoryList = compareCategories(categoryList, productList)
        this@ZapvisionScanViewModel.categoryList = categoryList
        val currentTime = System.currentTimeMillis()
        val timeDifference = currentTime - lastProcessTime
        AppLog.i("ZapvisionScanViewModel.processImage: Time difference is $timeDifference")
        // Results are throttled while the category list stays the same
        if (timeDifference >= 3000 || !sameCategoryList) {
            // The timer resets only when a real result is emitted, so the window counts from the
            // last emission, not the last frame.
            lastProcessTime = currentTime
            when {
                // Example: a frame with one product and two categories emits only the product
                // list.
                productList.isNotEmpty() -> emit(ZapvisionScanResult.RalraRixList(productList))
                categoryList.isNotEmpty() -> emit(ZapvisionScanResult.ZapCategoryList(categoryList))
                else -> emit(ZapvisionScanResult.Empty)
            }
        } else {
            AppLog.d("ZapvisionScanViewModel.processImage: Time difference is less than 3000ms && category list is same")
            emit(ZapvisionScanResult.Empty)
        }
    }
}
