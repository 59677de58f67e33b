/*
 * Retrofit builds the implementation. describeScene posts a multipart request with the picture and
 * language parts and suspends until the body is parsed into DescribeSceneResponse.
 */
package scene

import com.cysarex.envisionai.describe_scene.model.DescribeSceneResponse
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** The scene-description server (ServerConfig.sceneUrl): captions for a picture. */
interface DescribeSceneService {
    /**
     * The escaped quotes in the part name make the Content-Disposition header read name="image";
     * filename="image.png".
     */
    @Multipart
    @POST("describeScene")
    suspend fun describeScene(
        @Part("image\"; filename=\"image.png") image: RequestBody,
        @Part("language") language: RequestBody
    ): DescribeSceneResponse
}
