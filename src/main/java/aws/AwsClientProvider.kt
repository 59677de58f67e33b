package aws

import com.amazonaws.auth.AnonymousAWSCredentials
import com.amazonaws.services.rekognition.AmazonRekognitionClient
import com.amazonaws.services.rekognition.model.DetectTextRequest
import com.amazonaws.services.rekognition.model.Image
import com.amazonaws.services.rekognition.model.InvalidParameterException
import com.amazonaws.services.rekognition.model.ResourceNotFoundException
import com.amazonaws.services.rekognition.model.SearchFacesByImageRequest
import config.ServerConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.ByteBuffer

/**
 * The app's AWS Rekognition client: text in a picture, and the name of a taught face in a user's
 * collection (the collection id is the user's uid). The teach-faces screens work on the collection
 * through [rekognitionClient]. The endpoint is a setting (ServerConfig); the app holds no AWS keys,
 * so requests go unsigned.
 */
class AwsClientProvider {

    val rekognitionClient: AmazonRekognitionClient by lazy {
        AmazonRekognitionClient(AnonymousAWSCredentials()).apply {
            setEndpoint(ServerConfig.current().rekognitionUrl())
        }
    }

    /** The lines of text Rekognition reads in a JPEG picture, in reading order; none for no text. */
    suspend fun getText(jpegBytes: ByteArray): List<String> = withContext(Dispatchers.IO) {
        val request = DetectTextRequest().withImage(Image().withBytes(ByteBuffer.wrap(jpegBytes)))
        rekognitionClient.detectText(request).textDetections.orEmpty()
            .filter { it.type == "LINE" }
            .map { it.detectedText }
    }

    /**
     * The name (external image id) of the closest taught face, at 70% similarity or above, for
     * the face in the JPEG picture; null when none matches, the picture shows no face, or the user
     * has taught no face yet (no collection).
     */
    suspend fun searchFaces(jpegBytes: ByteArray, collectionId: String): String? = withContext(Dispatchers.IO) {
        val request = SearchFacesByImageRequest()
            .withCollectionId(collectionId)
            .withImage(Image().withBytes(ByteBuffer.wrap(jpegBytes)))
            .withFaceMatchThreshold(70f)
        try {
            rekognitionClient.searchFacesByImage(request).faceMatches?.firstOrNull()?.face?.externalImageId
        } catch (e: InvalidParameterException) {
            null
        } catch (e: ResourceNotFoundException) {
            null
        }
    }
}
