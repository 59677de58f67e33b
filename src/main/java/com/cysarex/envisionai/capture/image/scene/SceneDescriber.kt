/*
 * Sends image bytes to a scene-description REST endpoint and reduces the reply to one sentence.
 * describeScene records the action and delegates to makeRestCall. makeRestCall builds a multipart
 * image body plus a plain-text "en" field and runs the request in GlobalScope on the IO
 * dispatcher, so the callback fires on a background thread after describeScene has returned.
 */
package com.cysarex.envisionai.capture.image.scene

import com.cysarex.common.FirebaseAuthToken
import com.cysarex.common.network.RetrofitHelper
import com.cysarex.envisionai.actionstracking.ActionsRepo
import com.cysarex.envisionai.describe_scene.DescribeSceneApi
import com.microsoft.projectoxford.vision.VisionServiceClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

internal class SceneDescriber(private val client: VisionServiceClient) : KoinComponent {
    private val retrofitHelper: RetrofitHelper by inject()
    private fun makeRestCall(bs: ByteArray, onResult: (String) -> Unit) {
        val retrofit = retrofitHelper.retrofit()
        // If retrofit() yields null, service and result are null too, and the caller gets "Request
        // Failed" rather than an exception.
        val service = retrofit?.create(DescribeSceneApi::class.java)
        val reqFile = bs.toRequestBody("multipart/form-data".toMediaType())
        val resulType = "en".toRequestBody("text/plain".toMediaType())
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val idToken = FirebaseAuthToken.getIdToken(false)
                val result = service?.describeScene(reqFile, resulType)
                if (result?.response != null) {
                    Timber.d("SceneDescriber.makeRestCall: $result")
                    // Only the first caption is used: its translated text becomes "Looks like
                    // ...", while an empty caption list or empty text gives "Unable to describe
                    // the scene".
                    val speak = if (result.response.captions.isNotEmpty()) {
                        if (result.response.captions[0].translated.isNotEmpty())
                            "Looks like ${result.response.captions[0].translated}"
                        else "Unable to describe the scene"
                    } else "Unable to describe the scene"
                    onResult(speak)
                } else {
                    Timber.e(IllegalStateException("Null Response"), "SceneDescriber.makeRestCall: $result")
                    onResult("Request Failed")
                }
            } catch (e: Exception) {
                Timber.e(e, "SceneDescriber:makeRestCall: ")
                // Any exception still yields a message: the helper's error text when it returns
                // one, otherwise a fixed fallback.
                onResult(retrofitHelper.getErrorMessage(e) ?: "Error reading text")
            }
        }
    }

    fun describeScene(bitmapAsByteArray: ByteArray, onDescriptionAvailable: (String) -> Unit) {
        ActionsRepo.trackAction("describeScene")
        makeRestCall(bitmapAsByteArray) {
            onDescriptionAvailable.invoke(it)
        }
    }
}
