/*
 * Plays a cached year-in-review audio track and shares a video built from that audio and an image,
 * generating whichever of the three cached files is missing. onViewCreated wires the buttons and
 * two view model observers, then checks the cache directory and asks the view model to download
 * audio, save the image or build the video. The audio observer's success case starts video
 * creation and prepares the player, while the video observer sets isVideoReady, which gates
 * sharing. The flags isPrepared, isPlaying and isVideoReady are shared between listeners and
 * observers, and cacheDirPath must be set before any availability check or player setup runs.
 */
package com.cysarex.envisionai.preferences.year_in_review

import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.cysarex.common.ViewBindingFragment
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.envisionai.R
import com.cysarex.envisionai.databinding.FragmentYearInReviewBinding
import com.cysarex.envisionai.DialogProvider
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File
import timber.log.Timber

class YearInReviewFragment :
    ViewBindingFragment<FragmentYearInReviewBinding>(
        R.layout.fragment_year_in_review,
        FragmentYearInReviewBinding::bind
    ) {

    private val analytics: MixpanelWrapper by inject()
    private val viewModel: YearInReviewViewModel by viewModel()
    /**
     * Created in onViewCreated; readyMediaPlayer and the audio observer both use it, so neither
     * may run before that point.
     */
    private lateinit var dialogProvider: DialogProvider
    private var videoDialog: AlertDialog? = null
    private var audioDialog: AlertDialog? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Decides whether a play-button tap starts or pauses the player.
     */
    private var isPlaying = false
    private var isPrepared = false
    private var isVideoReady = false
    /**
     * Assigned near the end of onViewCreated; the observers registered earlier read it only when
     * LiveData delivers, which happens once the view lifecycle is at least started.
     */
    private lateinit var cacheDirPath: String

    /**
     * Like the image and video checks below, this looks only at whether the named file exists in
     * cacheDirPath, not at its size or contents.
     */
    private fun isAudioAvailable(): Boolean {
        val isAudioAvailable = fileExists(cacheDirPath, audioFileName)
        Timber.d("YearInReviewFragment.isAudioAvailable: $isAudioAvailable")
        return isAudioAvailable
    }

    private fun isImageAvailable(): Boolean {
        val isImageAvailable = fileExists(cacheDirPath, imageFileName)
        Timber.d("YearInReviewFragment.isImageAvailable: $isImageAvailable")
        return isImageAvailable
    }

    private fun isVideoAvailable(): Boolean {
        val isVideoAvailable = fileExists(cacheDirPath, videoFileName)
        Timber.d("YearInReviewFragment.isVideoAvailable: $isVideoAvailable")
        return isVideoAvailable
    }

    private fun fileExists(directory: String, fileName: String): Boolean {
        return File(directory, fileName).exists()
    }

    /**
     * Builds a looping MediaPlayer for the cached audio and prepares it asynchronously; play taps
     * are ignored until the prepared callback sets isPrepared.
     */
    private fun readyMediaPlayer(path: String) {
        // Held in a local so the catch block can release a player whose setup threw before it was
        // stored in mediaPlayer.
        var player: MediaPlayer? = null
        // Reset so the play button ignores taps while the new player prepares.
        isPrepared = false
        try {
            // Replaces audioDialog only when one exists and is not showing; a null dialog stays
            // null.
            if (audioDialog?.isShowing == false) audioDialog = dialogProvider.createDialog()
            MediaPlayer().apply {
                player = this
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build()
                )
                // Runs after prepareAsync completes, by which time mediaPlayer has been assigned
                // below, so looping applies to this player.
                setOnPreparedListener {
                    audioDialog?.dismiss()
                    isPrepared = true
                    mediaPlayer?.isLooping = true
                }
                setOnErrorListener { mediaPlayer, what, extra ->
                    Timber.e(
                        MediaPlayerException(),
                        "YearInReviewFragment.readyMediaPlayer: $what $extra"
                    )
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // a completion listener.
                    true
                }
                // For example, a cacheDirPath of ".../cache/yir" gives ".../cache/yir/output.mp3".
                setDataSource("$path/$audioFileName")
                prepareAsync()
                // Stored only after setDataSource and prepareAsync return without throwing.
                mediaPlayer = this
            }
        } catch (e: Exception) {
            Timber.e(e, "YearInReviewFragment.readyMediaPlayer:  ")
            player?.release()
            Toast.makeText(requireContext(), R.string.year_in_review_error, Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Created only to give Timber a stack trace when the player reports an error.
     */
    inner class MediaPlayerException : Exception()

    override fun onDestroyView() {
        super.onDestroyView()
        /**
         * Frees the native player resources when the view is torn down.
         */
        mediaPlayer?.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogProvider = DialogProvider(requireContext())
        // Shown when share is tapped before the video is ready, and dismissed by the video
        // observer on success or error.
        videoDialog = dialogProvider.createProgressDialog(
            getString(R.string.voiceOver_Processing),
            getString(R.string.year_in_review_polishing)
        )

        binding.playButton.setOnClickListener {
            // Taps before preparation do nothing, so isPlaying cannot flip without a player
            // change.
            if (!isPrepared) return@setOnClickListener
            if (!isPlaying) {
                mediaPlayer?.start()
                binding.playButton.text = getString(R.string.pause_yir)
                analytics.logEvent(ANALYTICS_PLAYED_VIDEO)
            } else {
                mediaPlayer?.pause()
                binding.playButton.text = getString(R.string.play_yir)
            }
            // Flipped after either branch, so it matches the state the button text now shows.
            isPlaying = !isPlaying
        }

        binding.shareButton.setOnClickListener {
            // isVideoReady is true only after a cached video was found or video creation reported
            // success.
            if (isVideoReady) {
                analytics.logEvent(ANALYTICS_SHARED_VIDEO)
                val mediaFile = File(cacheDirPath, videoFileName)
                // The authority must match a FileProvider declared for the app, and the file must
                // lie under one of its configured paths, or getUriForFile throws.
                val uri = FileProvider.getUriForFile(
                    requireContext(),
                    "com.cysarex.envisionai.provider",
                    mediaFile
                )

                val share = Intent()
                share.action = Intent.ACTION_SEND
                // Grants the receiving app read access to the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                share.setDataAndType(uri, requireContext().contentResolver.getType(uri))
                share.putExtra(Intent.EXTRA_STREAM, uri)
                share.putExtra(
                    Intent.EXTRA_TEXT,
                    "Check out my Northwind's Year in Review!\n#NorthwindYearInReview @NorthwindApp"
                )

                startActivity(Intent.createChooser(share, getString(R.string.share_yir)))
            } else {
                videoDialog?.show()
            }
        }

        viewModel.audioStatus.observe(viewLifecycleOwner) {
            when (it) {
                DownloadStatus.Idle -> {}
                DownloadStatus.Loading -> {
                    // Kept in audioDialog so the player's prepared callback and the error case
                    // below can dismiss it.
                    audioDialog = dialogProvider.createDialog()
                    Timber.d("YearInReviewFragment.onViewCreated: audioDownloadStatusLiveData Loading")
                }

                is DownloadStatus.Success -> {
                    Timber.d("YearInReviewFragment.onViewCreated: audioDownloadStatusLiveData Success")
                    // Guards against building a second player if success is delivered again, for
                    // example when the observer re-attaches; on first success it starts the video
                    // build and prepares audio together.
                    if (mediaPlayer == null) {
                        viewModel.createVideo(cacheDirPath)
                        readyMediaPlayer(cacheDirPath)
                    }
                }

                is DownloadStatus.Error -> {
                    audioDialog?.dismiss()
                    Timber.e(
                        it.exception,
                        "YearInReviewFragment.onViewCreated: audioDownloadStatusLiveData Error"
                    )
                }
            }
        }

        viewModel.videoStatus.observe(viewLifecycleOwner) {
            when (it) {
                DownloadStatus.Idle -> {}
                DownloadStatus.Loading -> {
                    // While false, a share tap shows the progress dialog instead of sharing.
                    isVideoReady = false
                    Timber.d("YearInReviewFragment.onViewCreated: videoCreationStatusLiveData Loading")
                }

                is DownloadStatus.Success -> {
                    isVideoReady = true
                    videoDialog?.dismiss()
                    Timber.d("YearInReviewFragment.onViewCreated: videoCreationStatusLiveData Success")
                }

                is DownloadStatus.Error -> {
                    isVideoReady = false
                    videoDialog?.dismiss()
                    Toast.makeText(
                        requireContext(),
                        R.string.year_in_review_error,
                        Toast.LENGTH_SHORT
                    ).show()
                    Timber.e(
                        it.exception,
                        "YearInReviewFragment.onViewCreated: videoCreationStatusLiveData Error"
                    )
                }
            }
        }

        // For example, a cacheDir of "/data/.../cache" gives "/data/.../cache/yir", the directory
        // all three files are read from and written to.
        cacheDirPath = requireContext().cacheDir.path + "/yir"
        // Reuse cached audio, image and video where present; otherwise generate the missing ones.
        if (isAudioAvailable()) {
            // With audio cached, the player is prepared at once; the video is built if the image
            // exists but the video does not, or marked ready if it already exists.
            readyMediaPlayer(cacheDirPath)
            if (isImageAvailable()) {
                if (!isVideoAvailable()) {
                    viewModel.createVideo(cacheDirPath)
                } else {
                    isVideoReady = true
                }
            } else {
                // Only the image is saved in this branch; no video is requested here.
                viewModel.saveVideoImage(
                    cacheDirPath,
                    BitmapFactory.decodeResource(resources, R.drawable.img_year_in_review)
                )
            }
        } else {
            // Video creation on this path waits for the audio observer's success case, which calls
            // createVideo.
            viewModel.downloadAudio(cacheDirPath)
            if (!isImageAvailable()) {
                viewModel.saveVideoImage(
                    cacheDirPath,
                    BitmapFactory.decodeResource(resources, R.drawable.img_year_in_review)
                )
            }
        }
    }

    companion object {
        /**
         * File names inside cacheDirPath; whether each one exists decides what onViewCreated
         * regenerates.
         */
        private const val audioFileName = "output.mp3"
        private const val imageFileName = "image.jpeg"
        private const val videoFileName = "out.mp4"
        private const val ANALYTICS_PLAYED_VIDEO = "Year in Review 2022 played video"
        private const val ANALYTICS_SHARED_VIDEO = "Year in Review 2022 shared video"
    }
}
