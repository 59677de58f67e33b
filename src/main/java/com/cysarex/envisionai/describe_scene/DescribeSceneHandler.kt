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

import ix.t_2.a_2.b
import ix.x_2

import java.util.Locale

import askenvision.AskEnvisionImageApiService

import features.AppFeatures

import scene.DescribeSceneService

import t20.a_2

import aws.AwsClientProvider

@Keep
class DescribeSceneHandler(
    private val retrofitHelper: RetrofitHelper,
    private val awsHelper: AwsClientProvider,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) {
    private val describeSceneService =
        GenericRetrofitHelper(true).getInstance("https://scene.example/api/apps/APP_ID/")
            ?.b(DescribeSceneService::class.java)

    private val aeImageRetrofit = retrofitHelper.getInstance()
    private val askEnvisionImageApiService = aeImageRetrofit?.b(
        AskEnvisionImageApiService::class.java
    )

    private suspend fun handleSceneResponse(
        response: DescribeSceneResponse?,
        byteArray: ByteArray
    ): Result<DescribeSceneFinalResult> {
        if (response == null || response.response == null) return Result.Error(IllegalStateException("Null Response"))
        a_2.h("DescribeSceneHandler.handleSceneResponse: $response")
        val generatedCaptions = response.response.captions
        val caption =
            if (generatedCaptions.isNotEmpty() && generatedCaptions[0].translated.isNotEmpty()) {
                "Looks like ${generatedCaptions[0].translated}"
            } else {
                "Unable to Describe Scene"
            }
        val describedScene =
            FaceAnalyzerHelper.describeScene(
                textDescription = caption,
                imageByteArray = byteArray,
                awsClient = awsHelper
            )
        return Result.Success(
            DescribeSceneFinalResult(
                generatedDescription = describedScene,
                userLanguage = Locale.getDefault().language
            )
        )
    }

    suspend fun callDescribeImageRestCall(byteArray: ByteArray?): Result<DescribeSceneFinalResult> {
        if (byteArray == null) return Result.Error(IllegalStateException("Error converting image to byte array"))

        val imageRequestBody = x_2.h("multipart/form-data".b(), byteArray)
        val languagePartRequestBody = x_2.a("text/plain".b(), "en")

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

        val imageRequestBody = x_2.h("multipart/form-data".b(), byteArray)
        val languagePartRequestBody = x_2.a("text/plain".b(), "en")
        val consentedToSharing = sharedPreferencesHelper.getBoolean(
            SharedPreferencesHelper.KEY.DATA_SHARING_CONSENT,
            true
        )
        val apiConsentRequestBody = x_2.a("text/plain".b(), consentedToSharing.toString())

        try {
            val response = if (!AppFeatures.instance.isPremiumUser()) {
                describeSceneService?.describeScene(
                    imageRequestBody,
                    languagePartRequestBody
                )
            } else {
                val premium = x_2.e("true", "text/plain".b())
                val user = FirebaseAuth.getInstance().currentUser
                val idToken = x_2.e(user!!.uid, "text/plain".b())

                val imageDescriptionResponse = askEnvisionImageApiService?.askImage(
                    image = imageRequestBody,
                    apiConsentPartRequestBody = apiConsentRequestBody,
                    token = idToken,
                    premium = premium
                )
                imageDescriptionResponse?.let {
                    DescribeSceneResponse(
                        DescribeSceneApiResult(
                            statusCode = null,
                            captions = listOf(
                                DescribeSceneCaptions(
                                    confidence = 1.0,
                                    caption = imageDescriptionResponse.answer,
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
