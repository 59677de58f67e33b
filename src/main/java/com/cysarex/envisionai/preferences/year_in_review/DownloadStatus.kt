package com.cysarex.envisionai.preferences.year_in_review

/** The state of a download or of a video being made. */
sealed class DownloadStatus<out T> {
    object Idle : DownloadStatus<Nothing>()
    object Loading : DownloadStatus<Nothing>()
    data class Success<T>(val data: T) : DownloadStatus<T>()
    data class Error(val exception: Throwable) : DownloadStatus<Nothing>()
}
