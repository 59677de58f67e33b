/*
 * Turns captured camera bitmaps into a scene description that observers read through getResult.
 * The init block collects the base class's capture flow on the IO dispatcher and uploads each
 * successful bitmap to the describe API. The first translated caption is wrapped as "Looks like
 * ...". Descriptions that mention a man, woman or person first go through a face search keyed by
 * the signed-in user's uid, which can put a matched name in place of that phrase. The text is then
 * translated from English into the device language when needed and posted as Resource.Success,
 * while failures along the way are posted as Resource.Error.
 */
package com.cyrevan.envisionai.describe_scene

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import com.cysarex.common.AwsClientProvider
import com.cysarex.common.SingleEvent
import com.cysarex.common.imageutils.ImageUtils
import com.cysarex.common.languageutils.TranslationHelper
import com.cysarex.common.network.Resource
import com.cysarex.common.network.RetrofitHelper
import com.cysarex.envisionai.camera.BaseCaptureViewModel
import com.cyrevan.envisionai.describe_scene.model.DescribeSceneResponse
import com.cyrevan.envisionai.describe_scene.model.SceneDescription
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber
import java.util.Locale

class DescribeSceneViewModel(
    private val retrofitHelper: RetrofitHelper,
    private val awsHelper: AwsClientProvider
) : BaseCaptureViewModel() {
    /**
     * Every write goes through postValue, because updates come from IO coroutines and from the
     * translation callback, not only from the main thread.
     */
    private val mutableResult = MutableLiveData<Resource<SceneDescription>>()
    private val result: LiveData<Resource<SceneDescription>> = mutableResult

    /**
     * If getRetrofit returns null, this is null and describeScene is never called; the response is
     * then null, so handleSceneResponse posts the "Null Response" error.
     */
    private val describeApi = retrofitHelper.getRetrofit()?.create(DescribeSceneApi::class.java)

    init {
        viewModelScope.launch(Dispatchers.IO) {
            captureFlow().collect {
                when (it) {
                    is Resource.Success -> {
                        // finishCapture runs only after the whole describe path has returned,
                        // including any face search.
                        callDescribeSceneRestCall(it.data)
                        finishCapture()
                    }
                    is Resource.Error -> mutableResult.postValue(it)
                    else -> Unit
                }
            }
        }
    }

    suspend fun callDescribeSceneRestCall(bitmap: Bitmap) {
        // Loading is posted before conversion so observers see progress during the upload.
        mutableResult.postValue(Resource.Loading)
        val imageFile = ImageUtils.bitmapToByteArray(bitmap)
        // The bitmap is recycled right after conversion, so neither this method nor its callers
        // may use it afterwards.
        bitmap.recycle()
        if (imageFile == null) {
            mutableResult.postValue(Resource.Error(IllegalStateException("Error converting image to byte array")))
            return
        }
        val requestFile =
            imageFile.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        // The language field is fixed to "en", which is why translateDescription treats the
        // caption as English source text.
        val lang = "en".toRequestBody("text/plain".toMediaTypeOrNull())
        try {
            val response = describeApi?.describeScene(requestFile, lang)
            handleSceneResponse(response, imageFile)
        } catch (e: Exception) {
            mutableResult.postValue(Resource.Error(e))
        }
    }

    private suspend fun handleSceneResponse(response: DescribeSceneResponse?, image: ByteArray) {
        // A null response or a null inner response falls through to the run block below.
        response?.response?.let { describeSceneResponse ->
            Timber.e("SceneDescriber.makeRestCall: $response")
            // Only the first caption is used. For example, a caption of "a dog on a sofa" gives
            // "Looks like a dog on a sofa", while an empty list or an empty first caption gives
            // the fallback text.
            val description =
                if (describeSceneResponse.captions.isNotEmpty() && describeSceneResponse.captions[0].translated.isNotEmpty()) {
                    "Looks like ${describeSceneResponse.captions[0].translated}"
                } else {
                    "Unable to Describe Scene"
                }
            routeDescription(description, image)
        } ?: kotlin.run {
            mutableResult.postValue(Resource.Error(IllegalStateException("Null Response")))
        }
    }

    /**
     * If person(s) found in photo, instead of replying with Looks like a woman... this function will attempt to replace "woman" for the person's name if a matching face is found
     * If no person found, normal translation and posting is done.
     */
    private suspend fun routeDescription(description: String, image: ByteArray) =
        if (description.contains("a man") || description.contains("a woman") || description.contains(
                "a person"
            )
        ) {
            // contains is a plain substring test, so any description holding one of these phrases
            // takes the face-search path.
            searchForMatchingFaces(image, description)
        } else {
            translateDescription(description)
        }

    private suspend fun searchForMatchingFaces(image: ByteArray, description: String) {
        // With no signed-in user there are no taught faces to search, so the description is only
        // translated.
        val collectionId =
            FirebaseAuth.getInstance().currentUser?.uid ?: return translateDescription(description)
        val name = awsHelper.searchFaces(image, collectionId)
        Timber.e("DescribeSceneViewModel.searchForMatchingFaces: $name")
        // A null or blank name means no usable match, so the unchanged description is translated.
        if (name.isNullOrBlank()) {
            translateDescription(description)
        } else {
            // Underscores in the stored name become spaces, so "first_last" is inserted as "first
            // last".
            replacePersonPhrase(name.replace("_", " "), description)
        }
    }

    /**
     * Simple replacement of description for names if any words of personPhrases are found in the description. If a phrase is found, any word/descriptor of a person
     * is replaced with the person's name.
     */
    private val personPhrases = listOf("a person", "a man", "a woman")
    private suspend fun replacePersonPhrase(name: String, description: String) {
        // find returns the first phrase in list order, so "a person" wins when several appear.
        // replace then swaps every occurrence of that one phrase only.
        val foundPerson = personPhrases.find { phrase -> description.contains(phrase) }
        val newDescription =
            if (foundPerson != null) description.replace(foundPerson, name)
            else description
        translateDescription(newDescription)
    }

    /**
     * Translate Description to default locale before posting
     */
    private suspend fun translateDescription(description: String) {
        val lang = Locale.getDefault().language
        // English needs no translation and is posted directly.
        if (lang == "en") postDescription(description, language = lang)
        else {
            // In this branch the result is posted from inside the callback, so the Success arrives
            // only when the translator invokes it.
            TranslationHelper().translate(description, "en", lang) {
                postDescription(it, language = lang)
            }
        }
    }

    private fun postDescription(description: String, language: String) {
        val data = SceneDescription(description, language)
        mutableResult.postValue(Resource.Success(data))
    }

    fun getResult(): LiveData<Resource<SceneDescription>> = result

    fun stopDescribing() {
        stopEvent.postValue(SingleEvent())
        resetCapture()
    }

    fun cancel() {
        // The capture is finished before Cancelled is posted, so observers see the cancel only
        // after capture has stopped.
        finishCapture()
        mutableResult.postValue(Resource.Cancelled)
    }
}
