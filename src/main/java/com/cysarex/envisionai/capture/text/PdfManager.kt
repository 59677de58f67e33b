/*
 * Turns a PDF behind a URI string into page bitmaps. loadPdfDocument must run first: it derives a
 * name, copies the URI contents into a temporary .pdf file and opens a PdfRenderer on it.
 * decryptPdf rewrites that same file and reopens the renderer. renderPage draws one page at a time
 * from the shared renderer, and the page, renderer, descriptor and temp file are released together
 * in finish on ON_DESTROY.
 */
package com.cysarex.envisionai.capture.text

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.cysarex.envisionai.EnvisionApplication
import iq.b_2
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import q00.a_2

class PdfManager(private val uriString: String, private val lifecycle: Lifecycle) : LifecycleObserver {
    private var pageCount: Int = 0
    private var renderer: PdfRenderer? = null
    private var currentPage: PdfRenderer.Page? = null
    private var fileDescriptor: ParcelFileDescriptor? = null
    private var tempFile: File? = null
    private var fileName: String? = null

    init {
        // The observer is registered only from CREATED on; otherwise finish is never called on
        // ON_DESTROY.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            lifecycle.addObserver(this)
        } else {
            a_2.a.d(IllegalStateException("Could not add LifecycleObserver"), "PdfManager: current lifecycle state is ${lifecycle.currentState}")
        }
    }

    /**
     * Returns tempFile handle after copying contents of the uri to it. Returns null if cannot copy uri contents to it.
     */
    private fun copyUriToTempFile(uri: Uri, fileName: String): File? {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        var tempFile: File? = null
        try {
            // A 60-character name keeps its first 49 characters; the "tmp" prefix meets the
            // three-character minimum of File.createTempFile even for short names.
            val possibleFileName = if (fileName.length > 50) fileName.substring(0, 49) else fileName
            tempFile = File.createTempFile("tmp$possibleFileName", ".pdf")
            inputStream = EnvisionApplication.application.contentResolver.openInputStream(uri)
            outputStream = FileOutputStream(tempFile)
            // A null stream leaves the temp file empty but still returned.
            if (inputStream != null) {
                inputStream.copyTo(outputStream)
            }
            return tempFile
        } catch (e: IOException) {
            a_2.a.d(e, "getFileFromUri: error")
        } catch (e: Exception) {
            a_2.a.d(e, "getFileFromUri: General error")
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                a_2.a.d(e, "getFileFromUri: inputStream close exception")
            }
            try {
                outputStream?.close()
            } catch (e: IOException) {
                a_2.a.d(e, "getFileFromUri: outputStream close exception")
            }
        }
        // Reached only after an exception, so the partial copy is removed and null returned;
        // openRenderer then throws because tempFile is null.
        tempFile?.delete()
        return null
    }

    private fun getFileNameWithoutExtension(uri: Uri): String {
        var name: String? = null
        try {
            // Only content URIs are queried for a display name; other schemes and failed queries
            // fall back to the last path segment.
            if (uri.scheme == "content") {
                val cursor = EnvisionApplication.application.contentResolver.query(uri, null, null, null, null)
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        name = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))
                    }
                } finally {
                    cursor?.close()
                }
            }
        } catch (e: Exception) {
            a_2.a.d(e, "getFileNameWoExtension: error getting file name")
        }
        if (name == null) {
            name = uri.path!!
            val cut = name.lastIndexOf('/')
            if (cut != -1) {
                name = name.substring(cut + 1)
            }
        }
        // Cuts at the last dot, so "report.v2.pdf" gives "report.v2"; ".pdf" is kept whole because
        // indexOf returns 0.
        if (name.indexOf(".") > 0) {
            name = name.substring(0, name.lastIndexOf("."))
        }
        return name
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun finish() {
        try {
            // renderPage may already have closed the page, so a failure here is caught and the
            // remaining cleanup still runs.
            currentPage?.close()
        } catch (e: Exception) {
            a_2.a.d(e, "PdfManager.finish: Page already closed. Ignore")
        }
        renderer?.close()
        fileDescriptor?.close()
        tempFile?.delete()
    }

    private fun openRenderer() {
        // The old renderer and descriptor are closed before reopening, as decryptPdf calls this
        // again on the rewritten file; pageCount is refreshed.
        tempFile?.let {
            renderer?.close()
            renderer = null
            fileDescriptor?.close()
            fileDescriptor = ParcelFileDescriptor.open(it, ParcelFileDescriptor.MODE_READ_ONLY)
            val pdfRenderer = PdfRenderer(fileDescriptor!!)
            renderer = pdfRenderer
            pageCount = pdfRenderer.pageCount
        } ?: throw IllegalStateException("PDF temp file failure")
    }

    fun getFileName() = fileName
    fun getPageCount() = pageCount

    /**
     * Throws FileNotFoundException if the copied file could not be opened for reading.
     */
    @Throws(FileNotFoundException::class)
    fun loadPdfDocument() {
        a_2.a.a("loadPdfDocument: uri: $uriString")
        val uri = uriString.toUri()
        fileName = getFileNameWithoutExtension(uri)
        tempFile = copyUriToTempFile(uri, fileName!!)
        openRenderer()
    }

    /**
     * Will throw exceptions if file was not loaded
     */
    @Throws(IOException::class)
    fun decryptPdf(password: String) {
        // Works on the temp file from loadPdfDocument; the renderer is reopened only after the
        // document is closed.
        val document = b_2.k(tempFile, password) ?: throw IllegalStateException("PDF loading failed")
        document.t(true)
        document.p(tempFile)
        document.close()
        openRenderer()
    }

    /**
     * Render a [Bitmap] with contents of a pdf page
     * returns null if failed to render the page
     */
    @Synchronized
    fun renderPage(pageNumber: Int): Bitmap? {
        try {
            currentPage = renderer!!.openPage(pageNumber)
            val x = currentPage!!.width
            val y = currentPage!!.height
            val maxWidth = 1600
            val width: Int
            val height: Int
            // The shorter side is fixed at 1600 px: 800x600 gives 2133x1600, 600x800 gives
            // 1600x2133, square gives 1600x1600.
            if (x > y) { // landscape
                width = ((x.toFloat() / y) * maxWidth).toInt()
                height = maxWidth
            } else if (y > x) { // portrait
                width = maxWidth
                height = ((y.toFloat() / x) * maxWidth).toInt()
            } else {
                width = maxWidth
                height = maxWidth
            }
            val originalBitmap =
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(originalBitmap)
            // White fill first so unpainted areas are opaque rather than transparent.
            canvas.drawColor(Color.WHITE)
            canvas.drawBitmap(originalBitmap, 0f, 0f, null)
            currentPage!!.render(
                originalBitmap,
                null,
                null,
                PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
            )
            // Close the current page
            currentPage!!.close()
            return originalBitmap
        } catch (e: IOException) {
            a_2.a.d(e, "preparePageForCapturing")
        } catch (e: Exception) {
            a_2.a.d(e, "preparePAgeForCapturing: Unknown Error")
        }
        // Any failure, including a null renderer before loadPdfDocument, ends here with null.
        return null
    }
}
