package chat

import com.cysarex.envisionai.ask_envision.AeTextRequestPojo
import com.cysarex.envisionai.capture.text.document.reader.ask_envision.AskEnvisionResponsePojo
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Ask Envision's document questions. The path is not recorded in the tree; "askText" is assumed.
 */
interface TextApi {
    @POST("askText")
    suspend fun postText(@Body request: AeTextRequestPojo): AskEnvisionResponsePojo?
}
