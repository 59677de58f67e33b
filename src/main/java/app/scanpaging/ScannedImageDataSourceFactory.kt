/*
 * Supplies the pager with ScannedImagesDataSource instances over the same pages, scope and
 * invocation source, and publishes each new source so observers can reach the current one.
 */
package app.scanpaging

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import app.common.OcrPojo
import app.push.review.ImageRepository
import com.cysarex.envisionai.capture.text.document.paging.AbstractDataSource
import com.cysarex.envisionai.capture.text.document.paging.scanned_image.ScannedImagesDataSource
import kotlinx.coroutines.CoroutineScope

/**
 * Creates ScannedImagesDataSource instances over the scanned pages for paging and keeps the most
 * recent one.
 */
class ScannedImageDataSourceFactory(
    private val images: ArrayList<ImageRepository.ImageEntry>,
    private val scope: CoroutineScope,
    private val invocationSource: String,
) : DataSource.Factory<Int, OcrPojo>() {
    private val mutableLiveData = MutableLiveData<AbstractDataSource>()
    val liveData: LiveData<AbstractDataSource> get() = mutableLiveData
    /**
     * It is set only inside create, so reading it before the pager's first create throws
     * UninitializedPropertyAccessException.
     */
    lateinit var source: AbstractDataSource

    override fun create(): DataSource<Int, OcrPojo> =
        ScannedImagesDataSource(images, scope, invocationSource).also {
            source = it
            // postValue delivers on the main thread, so observers may see the source after create
            // has returned.
            mutableLiveData.postValue(it)
        }
}
