/*
 * Four states: success with data, error with throwable, loading, idle.
 */
package app.resource

sealed class Result2 {
    data class Success(val data: Any?) : Result2()
    data class Error(val exception: Throwable) : Result2()
    object Loading : Result2()
    object Idle : Result2()
}
