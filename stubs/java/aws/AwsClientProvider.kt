// Stand-in for the app's AWS Rekognition client (aws.AwsClientProvider, not in the tree; it
// needs the AWS SDK and credentials): every call fails on this host.
package aws

/**
 * The app's AWS Rekognition client: text in a picture, and the name of a taught face in a user's
 * collection. Each call fails here; callers report the failure as
 * they report any other.
 */
class AwsClientProvider {
    /** The lines of text Rekognition reads in a JPEG picture. */
    suspend fun getText(jpegBytes: ByteArray): List<String> =
        throw UnsupportedOperationException("The AWS Rekognition client does not run on this host")

    /** The name of the taught face matching the face in the JPEG picture, or null for none. */
    suspend fun saveFaceFromBitmap(jpegBytes: ByteArray, collectionId: String): String? =
        throw UnsupportedOperationException("The AWS Rekognition client does not run on this host")

    /** The name of the taught face in the user's collection that matches a face in the picture, or null. */
    suspend fun searchFaces(jpegBytes: ByteArray, collectionId: String): String? =
        throw UnsupportedOperationException("The AWS Rekognition client does not run on this host")
}
