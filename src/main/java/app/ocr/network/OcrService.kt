/*
 * Retrofit endpoints that post a multipart image to readDocument. One sends an Authorization
 * header, the other sends form fields without it.
 */
package app.ocr.network

import com.cysarex.envisionai.capture.text.ocr.OcrResponse
import com.cysarex.envisionai.capture.text.ocr.OcrResponseLp
import okhttp3.RequestBody
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface OcrService {
    @Multipart
    @POST("readDocument")
    suspend fun readDocument(
        @Header("Authorization") token: String,
        @Part("photo\"; filename=\"image.png\"") photo: RequestBody
    ): OcrResponse

    /**
     * Retrofit leaves a null json part out of the body.
     */
    @Multipart
    @POST("readDocument")
    suspend fun readDocumentLp(
        @Part("photo\"; filename=\"image.png\"") photo: RequestBody,
        @Part("json\"; filename=\"json.json\"") json: RequestBody?,
        @Part("platform") platform: RequestBody,
        @Part("detection_method") detectionMode: RequestBody,
        @Part("user_consent") userConsent: RequestBody
    ): OcrResponseLp
}
