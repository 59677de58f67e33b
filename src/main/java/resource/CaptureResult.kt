package resource

/** The state of one picture capture: its processed result, its failure, or nothing yet. */
sealed class CaptureResult {
    data class Success<out T>(val data: T) : CaptureResult()
    data class Error(val exception: Throwable) : CaptureResult()
    object Idle : CaptureResult()
    object Loading : CaptureResult()
}
