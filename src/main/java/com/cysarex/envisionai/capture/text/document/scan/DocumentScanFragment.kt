/*
 * Runs two camera loops in turn. Edge guidance works on live frames until the capture button stops
 * it and starts a one-frame capture. Each captured frame is added to the shared ImageRepository,
 * which the reader reads in SCANNED_IMAGE mode. In a batch scan, guidance is set up again after
 * every capture and the page count is announced. The guidance field holds the last status spoken,
 * so a status is spoken again only after it has changed.
 */
package com.cysarex.envisionai.capture.text.document.scan

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import app.binding.CameraBinding
import app.push.review.ImageRepository
import app.resource.Result2
import com.cysarex.common.ViewBindingFragment
import com.cysarex.common.tts.TtsHelper
import com.cysarex.envisionai.R
import com.cysarex.envisionai.capture.text.document.reader.DocumentReaderFragment
import com.cysarex.envisionai.edge_detection.EdgeDetectionStatus
import com.cysarex.envisionai.edge_detection.EdgeDetectionViewModel
import imaging.EdgeDetectionResult
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale
import viewmodel.CaptureViewModel

/**
 * The camera's document scan: the capture button takes the camera's next frame as a page
 * ([ImageRepository]). A single scan opens the reader on that page; a batch scan ("batch"
 * argument) keeps capturing pages until "Read pages" opens the reader on all of them, in order.
 * Until a capture, the page's edges are detected in each frame and the guidance spoken.
 */
class DocumentScanFragment : ViewBindingFragment<CameraBinding>(R.layout.fragment_document_scan, CameraBinding::bind) {

    /** Takes one camera frame, upright, as a bitmap, each time it is started. */
    private val captureViewModel: CaptureViewModel by viewModel()
    private val guidanceViewModel: EdgeDetectionViewModel by viewModel()
    private val ttsHelper: TtsHelper by inject()
    /**
     * Null lets the next status be spoken whatever it is; it is cleared after each batch capture
     * and with the view.
     */
    private var guidance: EdgeDetectionStatus? = null
    /**
     * Read from the arguments on each use; false when there are none or the key is absent.
     */
    private val batch get() = arguments?.getBoolean("batch", false) ?: false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a fresh start clears the pages: a recreated view keeps those already captured.
        if (savedInstanceState == null) ImageRepository.instance.clear()
        binding.captureButton.setOnClickListener {
            // Guidance stops before the capture starts, and the progress row shows until the frame
            // arrives.
            guidanceViewModel.stop()
            binding.progressRow.visibility = View.VISIBLE
            captureViewModel.start()
        }
        binding.confirmButton.setOnClickListener { openReader() }
        guidanceViewModel.liveState.observe(viewLifecycleOwner) { state ->
            if (state !is Result2.Success) return@observe
            speakGuidance((state.data as EdgeDetectionResult).status)
            // Only a success is spoken and followed by resume(); other states are ignored.
            guidanceViewModel.resume()
        }
        guidanceViewModel.setupHandler()
        captureViewModel.liveState.observe(viewLifecycleOwner) { state ->
            if (state !is Result2.Success) return@observe
            captureViewModel.stop()
            binding.progressRow.visibility = View.GONE
            // The count addImage returns feeds the messages below, e.g. 3 after the third page of
            // a batch.
            val pages = ImageRepository.instance.addImage(state.data as Bitmap, "automatic")
            if (!batch) return@observe openReader()
            // Guidance restarts with no status remembered, so its first status after a capture is
            // spoken even if it is unchanged.
            guidance = null
            guidanceViewModel.setupHandler()
            binding.confirmButton.visibility = View.VISIBLE
            binding.captureButton.announceForAccessibility(getString(R.string.scan_pages_captured, pages))
            binding.captureButton.contentDescription = getString(R.string.scan_capture) + ", " +
                getString(R.string.scan_pages_captured, pages)
        }
    }

    /** Speaks where the page stands each time that changes (nothing for an empty or unsteady frame). */
    private fun speakGuidance(status: EdgeDetectionStatus) {
        val message = when (status) {
            EdgeDetectionStatus.NO_EDGES -> R.string.scan_guidance_no_edges
            EdgeDetectionStatus.MOVE_BACK -> R.string.scan_guidance_move_back
            EdgeDetectionStatus.TOP -> R.string.scan_guidance_top
            EdgeDetectionStatus.BOTTOM -> R.string.scan_guidance_bottom
            EdgeDetectionStatus.LEFT -> R.string.scan_guidance_left
            EdgeDetectionStatus.RIGHT -> R.string.scan_guidance_right
            EdgeDetectionStatus.TOP_LEFT -> R.string.scan_guidance_top_left
            EdgeDetectionStatus.TOP_RIGHT -> R.string.scan_guidance_top_right
            EdgeDetectionStatus.BOTTOM_LEFT -> R.string.scan_guidance_bottom_left
            EdgeDetectionStatus.BOTTOM_RIGHT -> R.string.scan_guidance_bottom_right
            EdgeDetectionStatus.ENCLOSED -> R.string.scan_guidance_enclosed
            EdgeDetectionStatus.CAPTURE_IMAGE -> R.string.scan_guidance_capture
            // EMPTY and INCONSISTENT return before the repeat check, so they leave guidance as it
            // was: TOP, EMPTY, TOP speaks TOP once.
            EdgeDetectionStatus.EMPTY, EdgeDetectionStatus.INCONSISTENT -> return
        }
        if (status == guidance) return
        guidance = status
        ttsHelper.speak(getString(message), Locale.getDefault().language, onError = {}, onSpoken = {})
    }

    private fun openReader() {
        // Confirm before any capture does nothing.
        if (ImageRepository.instance.images.isEmpty()) return
        // The reader takes the pages from ImageRepository; only the mode and source travel as
        // arguments.
        findNavController().navigate(
            DocumentScanFragmentDirections.actionToDocumentReader(
                readerMode = DocumentReaderFragment.DocumentReaderMode.SCANNED_IMAGE.name,
                invocationSource = if (batch) "batch_scan" else "scan_text",
            )
        )
    }

    /**
     * Both loops stop and the remembered status clears, so a new view speaks its first status
     * afresh.
     */
    override fun onDestroyView() {
        guidanceViewModel.stop()
        guidance = null
        captureViewModel.stop()
        super.onDestroyView()
    }
}
