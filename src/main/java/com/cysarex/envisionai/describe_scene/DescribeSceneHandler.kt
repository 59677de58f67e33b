/*
 * Turns an image's bytes into a scene description wrapped in a Result. Both public calls reject a
 * null image, send the bytes with a fixed "en" language part, and pass the reply to
 * handleSceneResponse. That method picks the first caption, hands it and the image to
 * FaceAnalyzerHelper.describeScene, and tags the outcome with the device language.
 * callDescribeSceneRestCall can instead query the Ask Envision image API and reshape its answer
 * into the same response type, and exceptions raised along either path come back as Result.Error.
 */
package com.cysarex.envisionai.describe_scene

import androidx.annotation.Keep

import com.google.firebase.auth.FirebaseAuth
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.aws.FaceAnalyzerHelper
import com.cysarex.common.network.GenericRetrofitHelper
import com.cysarex.common.network.RetrofitHelper
import com.cysarex.envisionai.describe_scene.model.DescribeSceneApiResult
import com.cysarex.envisionai.describe_scene.model.DescribeSceneCaptions
import com.cysarex.envisionai.describe_scene.model.DescribeSceneFinalResult
import com.cysarex.envisionai.describe_scene.model.DescribeSceneResponse

import resource.Result

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import config.ServerConfig

import java.util.Locale

import askenvision.AskEnvisionImageApiService

import features.AppFeatures

import scene.DescribeSceneService

import timber.log.Timber

import aws.AwsClientProvider

@Keep
class DescribeSceneHandler(
    private val retrofitHelper: RetrofitHelper,
    private val awsHelper: AwsClientProvider,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) {
    /**
     * Built once per handler; if getInstance returns null, every describeScene call below yields
     * null and ends as the "Null Response" error.
     */
    private val describeSceneService =
        GenericRetrofitHelper(true).getInstance(ServerConfig.current().sceneUrl())
            ?.create(DescribeSceneService::class.java)

    private val aeImageRetrofit = retrofitHelper.getInstance()
    private val askEnvisionImageApiService = aeImageRetrofit?.create(
        AskEnvisionImageApiService::class.java
    )

    private suspend fun handleSceneResponse(
        response: DescribeSceneResponse?,
        byteArray: ByteArray
    ): Result<DescribeSceneFinalResult> {
        // Both a missing reply and a reply without its inner result are treated as failures rather
        // than as an empty description.
        if (response == null || response.response == null) return Result.Error(IllegalStateException("Null Response"))
        Timber.i("DescribeSceneHandler.handleSceneResponse: $response")
        val generatedCaptions = response.response.captions
        // Only the first caption is read: translated "a dog on grass" gives "Looks like a dog on
        // grass"; an empty list or blank translation gives the fallback text.
        val caption =
            if (generatedCaptions.isNotEmpty() && generatedCaptions[0].translated.isNotEmpty()) {
                "Looks like ${generatedCaptions[0].translated}"
            } else {
                "Unable to Describe Scene"
            }
        val describedScene =
            FaceAnalyzerHelper.describeScene(
                description = caption,
                image = byteArray,
                awsClientProvider = awsHelper
            )
        // The language comes from the device locale, not from the "en" part sent with the request.
        return Result.Success(
            DescribeSceneFinalResult(
                description = describedScene,
                language = Locale.getDefault().language
            )
        )
    }

    suspend fun callDescribeImageRestCall(byteArray: ByteArray?): Result<DescribeSceneFinalResult> {
        // A null image fails here, before any request body is built.
        if (byteArray == null) return Result.Error(IllegalStateException("Error converting image to byte array"))

        val imageRequestBody = byteArray.toRequestBody("multipart/form-data".toMediaType())
        val languagePartRequestBody = "en".toRequestBody("text/plain".toMediaType())

        // Network failures and errors thrown while building the final result are both returned as
        // Result.Error.
        try {
            val response = describeSceneService?.describeScene(
                imageRequestBody,
                languagePartRequestBody
            )
            return handleSceneResponse(response, byteArray)
        } catch (e: Exception) {
            return Result.Error(e)
        }
    }

    /**
     * Describes the image with the scene service, or, when the feature check passes,
     * with the Ask Envision image API, whose answer is wrapped as a single caption.
     */
    suspend fun callDescribeSceneRestCall(byteArray: ByteArray?): Result<DescribeSceneFinalResult> {
        if (byteArray == null) return Result.Error(IllegalStateException("Error converting image to byte array"))

        val imageRequestBody = byteArray.toRequestBody("multipart/form-data".toMediaType())
        val languagePartRequestBody = "en".toRequestBody("text/plain".toMediaType())
        // If no consent has been stored yet, the flag defaults to true and is sent as the string
        // "true".
        val consentedToSharing = sharedPreferencesHelper.getBoolean(
            SharedPreferencesHelper.KEY.DATA_SHARING_CONSENT,
            true
        )
        val apiConsentRequestBody = consentedToSharing.toString().toRequestBody("text/plain".toMediaType())

        try {
            val response = if (!AppFeatures.instance.isPremiumUser()) {
                describeSceneService?.describeScene(
                    imageRequestBody,
                    languagePartRequestBody
                )
            } else {
                val premium = "true".toRequestBody("text/plain".toMediaType())
                val user = FirebaseAuth.getInstance().currentUser
                // With no signed-in user the !! throws, and the catch below turns that into
                // Result.Error; the user's uid is what goes in the token part.
                val idToken = user!!.uid.toRequestBody("text/plain".toMediaType())

                val imageDescriptionResponse = askEnvisionImageApiService?.askImage(
                    image = imageRequestBody,
                    apiConsentPartRequestBody = apiConsentRequestBody,
                    token = idToken,
                    premium = premium
                )
                // The single answer fills both the english and translated fields with confidence
                // 1.0, so handleSceneResponse builds "Looks like <answer>" from it.
                imageDescriptionResponse?.let {
                    DescribeSceneResponse(
                        DescribeSceneApiResult(
                            tags = null,
                            captions = listOf(
                                DescribeSceneCaptions(
                                    confidence = 1.0,
                                    english = imageDescriptionResponse.answer,
                                    translated = imageDescriptionResponse.answer
                                )
                            )
                        )
                    )
                }
            }
            return handleSceneResponse(response, byteArray)
        } catch (e: Exception) {
            return Result.Error(e)
        }
    }

}
