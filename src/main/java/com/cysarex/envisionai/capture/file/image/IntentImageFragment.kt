/*
 * Shows the recognised text and a scene description for one image, passed in as a URI string
 * through the navigation arguments. onCreate builds the presenter and checks connectivity. If the
 * device is online, loadImageFromIntent gets read permission if needed and reads the image bytes.
 * It shrinks the image when it can be decoded and sends the same bytes to the presenter's text and
 * scene calls in two parallel coroutines. The presenter reports back through updateViews, which
 * reveals the result views that onViewCreated hid and stops the performance trace.
 */
package com.cysarex.envisionai.capture.file.image

import android.Manifest
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.cysarex.envisionai.DialogProvider
import com.cysarex.envisionai.MainActivity
import com.cysarex.envisionai.R
import com.cysarex.envisionai.camera.CameraHost
import com.cysarex.envisionai.camera.flash.FlashProvider
import com.cysarex.envisionai.capture.image.scene.SceneApiKeys
import com.cysarex.envisionai.capture.image.scene.SceneDescriber
import com.cysarex.envisionai.capture.text.ocr.OcrTextDetector
import com.microsoft.projectoxford.vision.VisionServiceClient
import com.microsoft.projectoxford.vision.VisionServiceRestClient
import helper.ActivityHelper
import host.HostActivity
import imaging.scale
import imaging.toByteArray
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.ConnectivityMonitor
import org.apache.commons.io.IOUtils
import org.koin.android.ext.android.inject
import timber.log.Timber
import viewmodel.SceneViewModel

/**
 * Implements ImageResultView so the presenter built in onCreate can hand both results back to
 * updateViews.
 */
class IntentImageFragment : Fragment(), ImageResultView {

    private lateinit var connectivityMonitor: ConnectivityMonitor
    /**
     * Wall-clock milliseconds: startTime is set on the IO thread when reading begins, endTime in
     * updateViews, and their difference is logged as the total time taken.
     */
    private var startTime: Long = 0L
    private var endTime: Long = 0L
    /**
     * A single trace per fragment instance, started in the reading coroutine and stopped in
     * updateViews; it also carries the image_size metric.
     */
    private val performanceTrace = FirebasePerformance.getInstance().newTrace("share_image_trace")
    /**
     * Built when the fragment is constructed, from the key in SceneApiKeys and a fixed regional
     * endpoint, and passed to SceneDescriber in onCreate.
     */
    private val visionServiceClient: VisionServiceClient = VisionServiceRestClient(
        SceneApiKeys.apiKey(),
        "https://australiaeast.api.cognitive.microsoft.com/vision/v1.0"
    )
    /**
     * Injected through Koin; prepare is called in onCreate, showResults once results are shown,
     * and release in onStop.
     */
    private val viewModel: SceneViewModel by inject()
    private lateinit var ocrTextDetector: OcrTextDetector
    private lateinit var intentImagePresenter: IntentImagePresenter
    /**
     * Holds the image location as a string, parsed into a Uri only when reading starts.
     */
    private val navArgs: IntentImageFragmentArgs by navArgs()

    /**
     * Registered at field initialisation because activity-result launchers must be registered
     * before the fragment reaches the started state; the answer goes to onPermissionResult.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onPermissionResult(isGranted)
        }

    /**
     * On grant this re-enters loadImageFromIntent, which now passes its permission check; on
     * denial it only logs, so the screen stays in its loading state.
     */
    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            loadImageFromIntent()
        } else {
            Timber.e(IllegalStateException("READ_EXTERNAL_STORAGE permission denied"), "IntentImageFragment.: ")
        }
    }

    /**
     * Copies whatever the text result view currently holds, including the placeholder state before
     * results arrive.
     */
    private fun onCopyClick(view: View) {
        val textView = this.view?.findViewById<TextView>(R.id.textResult)
        copyToClipboard(textView?.text.toString())
    }

    private fun copyToClipboard(text: String) {
        // Clip label "Envision Text" is the description other apps may show for the clipboard
        // entry.
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Envision Text", text)
        if (clip != null) {
            clipboard.setPrimaryClip(clip)
            Toast.makeText(requireActivity(), "Text copied to Clipboard", Toast.LENGTH_SHORT).show()
        } else
            Toast.makeText(requireActivity(), "Error copying text to clipboard", Toast.LENGTH_SHORT).show()
    }

    /**
     * Reads the image only once READ_EXTERNAL_STORAGE is granted; otherwise it requests the
     * permission and waits to be called again from onPermissionResult.
     */
    private fun loadImageFromIntent() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Begin reading image
            try {
                (activity as MainActivity).runWhenReady {
                    // The stream is opened on the calling thread, before the coroutine starts, and
                    // closed in invokeOnCompletion whether the coroutine finishes, fails or is
                    // cancelled.
                    val uri = Uri.parse(navArgs.uri)
                    val stream: InputStream? = activity?.contentResolver?.openInputStream(uri)
                    // lifecycleScope ties the work to the fragment, so it is cancelled when the
                    // fragment is destroyed.
                    lifecycleScope.launch(Dispatchers.IO) {
                        performanceTrace.start()
                        startTime = System.currentTimeMillis()
                        stream?.let {
                            // Reads the whole stream into memory, and use closes it as soon as
                            // reading ends.
                            val dataBytes = it.use { s -> IOUtils.toByteArray(s) }
                            var sendData = dataBytes
                            // If the bytes cannot be decoded as a bitmap, sendData keeps the
                            // original bytes and is sent unscaled.
                            val bitmap = BitmapFactory.decodeByteArray(dataBytes, 0, dataBytes.size)
                            if (bitmap != null) {
                                Timber.d("IntentImageFragment.getDataFromIntent: Original Image ${bitmap.width}--${bitmap.height}, ${bitmap.allocationByteCount}")
                                // The scaled copy is re-encoded to bytes and then recycled,
                                // because only the byte array is needed from here on.
                                val scaledBitmap = scale(bitmap)
                                Timber.d("IntentImageFragment.getDataFromIntent: Scaled Image ${scaledBitmap.width}--${scaledBitmap.height}, ${scaledBitmap.allocationByteCount}")
                                sendData = scaledBitmap.toByteArray()
                                scaledBitmap.recycle()
                            }

                            // Records the size of the bytes actually sent, i.e. the scaled size
                            // whenever decoding succeeded.
                            performanceTrace.putMetric("image_size", sendData.size.toLong())

                            // The two child coroutines inherit the IO dispatcher and run in
                            // parallel on the same byte array; neither one waits for the other.
                            launch {
                                intentImagePresenter.captureText(sendData)
                            }
                            launch {
                                intentImagePresenter.analyzeScene(sendData)
                            }
                        } ?: run {
                            val e = NullPointerException("getDataFromIntent: null inputstream")
                            Timber.w(e)
                            launch(Dispatchers.Main) {
                                Toast.makeText(
                                    requireActivity(),
                                    "Error reading data",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }.invokeOnCompletion { stream?.close() }
                }
            } catch (e: Exception) {
                // Catches only exceptions thrown outside the launched coroutine, such as the
                // MainActivity cast; failures inside the coroutine do not reach this block.
                Timber.e(e, "getDataFromIntent: error opening file")

                Toast.makeText(
                    requireActivity(),
                    "Error opening file",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            // The result comes back through permissionLauncher to onPermissionResult.
            permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * Requires the host activity to implement FlashProvider; otherwise the cast throws when the
     * view is created.
     */
    private fun initFlash() {
        val flashProvider = activity as FlashProvider
        flashProvider.enableFlash()
    }

    override fun onStart() {
        super.onStart()
        Timber.d("Starting IntentImageFragment")
    }

    /**
     * Releases the view model before calling super, which pairs with prepare in onCreate.
     */
    override fun onStop() {
        viewModel.release()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DialogProvider(requireContext())
        initFlash()
        (requireActivity() as CameraHost).hideUi()
        // Initially make all views invisible until result is populated.
        if (!isRemoving && isAdded) {
            // Hides every result view until updateViews fills and reveals them, so partial or
            // empty results never show.
            requireActivity().runOnUiThread {
                this.view?.findViewById<TextView>(R.id.textResultLabel)?.visibility = View.INVISIBLE
                this.view?.findViewById<TextView>(R.id.textResult)?.visibility = View.INVISIBLE
                this.view?.findViewById<ImageView>(R.id.textResultIcon)?.visibility = View.INVISIBLE
                this.view?.findViewById<View>(R.id.sceneResultDivider)?.visibility = View.INVISIBLE
                this.view?.findViewById<TextView>(R.id.sceneResult)?.visibility = View.INVISIBLE
                this.view?.findViewById<TextView>(R.id.sceneResultLabel)?.visibility = View.INVISIBLE
                this.view?.findViewById<ImageView>(R.id.sceneResultIcon)?.visibility = View.INVISIBLE
            }
        }
        (this.view?.findViewById<View>(R.id.copyButton) as AppCompatButton).setOnClickListener { v ->
            onCopyClick(v)
        }
    }

    /**
     * Takes both results in one call and posts the UI work to the main thread, because the
     * presenter may call in from an IO coroutine.
     */
    override fun updateViews(
        detectedText: SpannableString,
        sceneDescription: SpannableString
    ) {
        // Skips the update entirely when the fragment is no longer attached, so late results after
        // leaving the screen do nothing.
        if (activity != null)
            (activity as MainActivity).runWhenReady {
                if (!isRemoving && isAdded) requireActivity().runOnUiThread {
                    // Stops the trace and logs the elapsed time measured from startTime in
                    // loadImageFromIntent.
                    endTime = System.currentTimeMillis()
                    performanceTrace.stop()
                    Timber.i("IntentImageFragment.updateViews: Time taken = ${endTime - startTime}ms")
                    view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility =
                        View.INVISIBLE
                    // Text result
                    view?.findViewById<TextView>(R.id.textResult)?.text = detectedText
                    view?.findViewById<TextView>(R.id.textResult)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.textResultLabel)?.visibility = View.VISIBLE
                    view?.findViewById<ImageView>(R.id.textResultIcon)?.visibility = View.VISIBLE
                    // Image result
                    view?.findViewById<View>(R.id.sceneResultDivider)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.sceneResult)?.text = sceneDescription
                    view?.findViewById<TextView>(R.id.sceneResult)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.sceneResultLabel)?.visibility = View.VISIBLE
                    view?.findViewById<ImageView>(R.id.sceneResultIcon)?.visibility = View.VISIBLE

                    // The container is made visible after its children, so they all appear
                    // together with their final text.
                    view?.findViewById<LinearLayout>(R.id.resultContainer)?.visibility = View.VISIBLE
                    viewModel.showResults()
                }
            }
    }

    /**
     * The presenter must exist before loadImageFromIntent runs, because the reading coroutine
     * calls it directly.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityMonitor = ConnectivityMonitor(connectivityManager)
        val sceneDescriber = SceneDescriber(visionServiceClient)
        viewModel.prepare()
        val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        ocrTextDetector = OcrTextDetector(requireContext())
        ActivityHelper(requireActivity())
        intentImagePresenter = IntentImagePresenter(
            sceneDescriber,
            ocrTextDetector,
            firebaseAnalytics,
            this
        )
        // When offline, no image is read; the dialog's retry is the only way onward from here.
        if (connectivityMonitor.isConnected()) {
            // load results
            loadImageFromIntent()
        } else {
            showNoInternetDialog()
        }
    }

    /**
     * Pressing ok asks the HostActivity's flashCallback to retry, if one is set; otherwise the
     * dialog just closes.
     */
    fun showNoInternetDialog() {
        if (!isRemoving && isAdded) requireActivity().runOnUiThread {
            val builder = AlertDialog.Builder(requireContext())
                .setMessage("No internet connection")
                .setPositiveButton("ok") { _, _ ->
                    (requireActivity() as HostActivity).flashCallback?.retry()
                }

            val dialog = builder.create()

            dialog.setOnShowListener {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            }
            dialog.show()
        }
    }

    /**
     * Inflates fragment_shared_photo, which holds every result, label, icon, progress and copy
     * view looked up by id elsewhere in this class.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_shared_photo, container, false)
    }
}
