/*
 * Fetches a user's year-in-review audio from Firebase Storage, saves a still image, and combines
 * the two into an MP4 with FFmpeg, all inside one cache directory. downloadAudio writes output.mp3
 * and saveVideoImage writes image.jpeg, and createVideo reads both, so it must run after they
 * finish. Audio and video progress are reported separately through two LiveData status streams.
 */
package com.cysarex.envisionai.preferences.year_in_review

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.ReturnCode
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class YearInReviewViewModel : ViewModel() {
    /**
     * Holds the most recent FFmpeg run, so its return code and failure trace can be read after
     * execute returns.
     */
    private var session: FFmpegSession? = null

    private val storage = FirebaseStorage.getInstance()
    private val auth = FirebaseAuth.getInstance()
    /**
     * The path is fixed per signed-in user, built from the uid when the view model is created.
     */
    private val storageRef = storage.getReference("yearInReviewAudioFiles/${auth.uid}/output.mp3")

    private val mutableAudioStatus = MutableLiveData<DownloadStatus<Boolean>>()
    val audioStatus: LiveData<DownloadStatus<Boolean>> = mutableAudioStatus

    private val mutableVideoStatus = MutableLiveData<DownloadStatus<Boolean>>()
    val videoStatus: LiveData<DownloadStatus<Boolean>> = mutableVideoStatus

    // Renders the still image looped over the audio track into an MP4 video
    private fun ffmpeg(imageAddress: String, audioAddress: String, outputVideoAddress: String, duration: Long) {
        // FFmpegKit.execute blocks until the command ends, so it runs on the IO dispatcher and
        // results are sent with postValue.
        viewModelScope.launch(Dispatchers.IO) {
            mutableVideoStatus.postValue(DownloadStatus.Loading)
            // The looped image has no end, so -t sets the length to the audio duration, at one
            // frame per second. Width is 640 and height keeps the aspect ratio rounded down to an
            // even number. The audio fades in over 3 s and fades out over the last 3 s: a 45 s
            // track fades out from 42, and a 2 s track is clamped to start at 0.
            session = FFmpegKit.execute(
                "-loop 1 -i $imageAddress -i $audioAddress -y -r 1 -filter:v scale=w=640:h=trunc(ow/a/2)*2 -f mp4 " +
                    "-map 0:0 -map 1:0 -t $duration -af afade=t=in:ss=0:st=0:d=3,afade=t=out:st=${maxOf(duration - 3, 0L)}:d=3 " +
                    outputVideoAddress
            )

            if (ReturnCode.isSuccess(session!!.returnCode)) {
                mutableVideoStatus.postValue(DownloadStatus.Success(true))
            } else if (ReturnCode.isCancel(session!!.returnCode)) {
                mutableVideoStatus.postValue(DownloadStatus.Idle)
            } else {
                mutableVideoStatus.postValue(DownloadStatus.Error(Throwable(session?.failStackTrace)))
                Timber.e(
                    String.format(
                        "Command failed with state ${session?.state} and rc ${session?.returnCode}.${session?.failStackTrace}"
                    )
                )
            }
        }
    }

    /**
     * Returns whole seconds: the metadata is in milliseconds and integer division truncates, so
     * 45800 becomes 45. A missing duration makes the !! throw.
     */
    private fun getDuration(file: File): Long {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(file.absolutePath)
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong() / 1000
        } finally {
            retriever.release()
        }
    }

    /**
     * Requires image.jpeg and output.mp3 to already exist in cacheDirPath.
     */
    fun createVideo(cacheDirPath: String) {
        Timber.i("YearInReviewViewModel.createVideo: Starting")
        // The catch only covers the synchronous duration lookup and the launch; failures during
        // encoding are reported by the status branches inside ffmpeg.
        try {
            ffmpeg(
                cacheDirPath + "/image.jpeg",
                cacheDirPath + "/output.mp3",
                cacheDirPath + "/out.mp4",
                getDuration(File(cacheDirPath + "/output.mp3"))
            )
        } catch (e: Exception) {
            Timber.e(e, "YearInReviewViewModel.createVideo: ")
            mutableVideoStatus.postValue(DownloadStatus.Error(e))
        }
    }

    fun downloadAudio(cacheDirPath: String) {
        Timber.i("YearInReviewViewModel.downloadAudio: Starting")

        // The leading slash in the child name still resolves to output.mp3 inside cacheDirPath.
        val localFile = File(cacheDirPath, "/output.mp3")
        if (!localFile.parentFile.exists()) localFile.parentFile.mkdirs()
        if (!localFile.exists()) localFile.createNewFile()
        mutableAudioStatus.postValue(DownloadStatus.Loading)
        // The download overwrites the empty placeholder created above, and its listeners drive
        // audioStatus.
        storageRef.getFile(localFile)
            .addOnSuccessListener {
                mutableAudioStatus.postValue(DownloadStatus.Success(true))
            }
            .addOnFailureListener {
                mutableAudioStatus.postValue(DownloadStatus.Error(it))
            }
    }

    fun saveVideoImage(cacheDirPath: String, bitmap: Bitmap) {
        Timber.i("YearInReviewViewModel.saveVideoImage: Starting")
        // Overwrites any earlier image; a failed write is only printed and posts no status.
        val file = File(cacheDirPath, "image.jpeg")
        try {
            val out = FileOutputStream(file.toString())
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
