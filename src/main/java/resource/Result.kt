package resource

/** The outcome of one request: its data, its failure, or nothing yet. */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Throwable) : Result<Nothing>()
    object Idle : Result<Nothing>()
    object Loading : Result<Nothing>()
}
