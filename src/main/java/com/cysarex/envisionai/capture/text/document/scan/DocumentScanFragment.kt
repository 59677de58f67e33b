package com.cysarex.envisionai.capture.text.document.scan

import android.graphics.Bitmap
import android.media.Image
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import app.binding.CameraBinding
import app.media.yuvImageToBitmap
import app.push.review.ImageRepository
import app.resource.Result2
import com.cysarex.common.ViewBindingFragment
import com.cysarex.envisionai.R
import com.cysarex.envisionai.camera.BaseAnalyzerViewModel
import com.cysarex.envisionai.capture.text.document.reader.DocumentReaderFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The camera's document scan: the capture button takes the camera's next frame as a page
 * ([ImageRepository]). A single scan opens the reader on that page; a batch scan ("batch"
 * argument) keeps capturing pages until "Read pages" opens the reader on all of them, in order.
 */
class DocumentScanFragment : ViewBindingFragment<CameraBinding>(R.layout.fragment_document_scan, CameraBinding::bind) {

    /** Takes one camera frame, upright, as a bitmap, each time it is started. */
    class PageCaptureViewModel : BaseAnalyzerViewModel<Bitmap>() {
        override fun processImage(image: Image, rotationDegrees: Int): Flow<Bitmap> =
            flow { emit(image.yuvImageToBitmap(rotationDegrees)) }
    }

    private val captureViewModel: PageCaptureViewModel by viewModel()
    private val batch get() = arguments?.getBoolean("batch", false) ?: false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) ImageRepository.instance.clear()
        binding.captureButton.setOnClickListener {
            binding.progressRow.visibility = View.VISIBLE
            captureViewModel.start()
        }
        binding.confirmButton.setOnClickListener { openReader() }
        captureViewModel.liveState.observe(viewLifecycleOwner) { state ->
            if (state !is Result2.Success) return@observe
            captureViewModel.stop()
            binding.progressRow.visibility = View.GONE
            val pages = ImageRepository.instance.addImage(state.data as Bitmap, "automatic")
            if (!batch) return@observe openReader()
            binding.confirmButton.visibility = View.VISIBLE
            binding.captureButton.announceForAccessibility(getString(R.string.scan_pages_captured, pages))
            binding.captureButton.contentDescription = getString(R.string.scan_capture) + ", " +
                getString(R.string.scan_pages_captured, pages)
        }
    }

    private fun openReader() {
        if (ImageRepository.instance.images.isEmpty()) return
        findNavController().navigate(
            DocumentScanFragmentDirections.actionToDocumentReader(
                readerMode = DocumentReaderFragment.DocumentReaderMode.SCANNED_IMAGE.name,
                invocationSource = if (batch) "batch_scan" else "scan_text",
            )
        )
    }

    override fun onDestroyView() {
        captureViewModel.stop()
        super.onDestroyView()
    }
}
