/*
 * Reads a .docx file, given as a URI string, into a list of paragraphs, each with a heading or
 * normal style, and reports how many pages of four paragraphs they fill. loadFileName must run
 * before parseDocxDocument, because parsing asserts that the stored name is non-null and uses it
 * for the temp copy. Parsing copies the content into a temp file and opens it as a zip archive. It
 * then pulls paragraph text and styles out of word/document.xml and deletes the copy. The result
 * is kept in paragraphs, which getPageCount reads.
 */
package com.cysarex.envisionai.capture.text

import android.net.Uri
import androidx.core.net.toUri
import app.document.WordParagraph
import com.cysarex.envisionai.EnvisionApplication
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

class DocxManager(private val uri: String) {
    /**
     * Null until parsing succeeds, and set back to null if the archive has no document part or
     * parsing throws.
     */
    var paragraphs: ArrayList<WordParagraph>? = null
        private set
    private var tempFile: File? = null
    private var fileName: String? = null

    private fun copyUriToTempFile(selectedFileUri: Uri, fileNameWithoutExtension: String): File? {
        var file: File? = null
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        try {
            // The fixed "tmp" prefix keeps the prefix at the three characters createTempFile
            // requires, even when the name is short or empty.
            file = File.createTempFile("tmp$fileNameWithoutExtension", ".docx")
            file.deleteOnExit()
            inputStream = EnvisionApplication.APP_CONTEXT.contentResolver.openInputStream(selectedFileUri)
            outputStream = FileOutputStream(file)
            // If the resolver gives no stream, nothing is copied and an empty file is returned.
            inputStream?.copyTo(outputStream)
        } catch (ex: IOException) {
            Timber.e(ex, "getFileFromUri: error")
            // On any failure the partial copy is removed and null is returned, so the caller skips
            // parsing.
            file?.delete()
            file = null
        } catch (ex: Exception) {
            Timber.e(ex, "getFileFromUri: General error")
            file?.delete()
            file = null
        } finally {
            // Each stream is closed in its own try, so a failing close on one still lets the other
            // close.
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (ex: IOException) {
                    Timber.e(ex, "getFileFromUri: inputStream close exception")
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close()
                } catch (ex: IOException) {
                    Timber.e(ex, "getFileFromUri: outputStream close exception")
                }
            }
        }
        return file
    }

    private fun getFileNameWithoutExtension(uri: Uri): String {
        var fileName: String? = null
        try {
            // Only content URIs are queried for a display name; other schemes, or a failed query,
            // fall back to the last path segment.
            if (uri.scheme == "content") {
                val cursor = EnvisionApplication.APP_CONTEXT.contentResolver.query(
                    uri, null, null, null,
                    null
                )
                cursor.use { cursor1 ->
                    if (cursor1 != null && cursor1.moveToFirst()) {
                        fileName = cursor1.getString(cursor1.getColumnIndex("_display_name"))
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "getFileNameWoExtension: error getting file name")
        }
        if (fileName == null) {
            fileName = uri.path
            val cut = fileName!!.lastIndexOf('/')
            if (cut != -1) {
                fileName = fileName!!.substring(cut + 1)
            }
        }
        // Strips from the last dot only when a dot appears after the first character:
        // "report.v2.docx" becomes "report.v2", while ".hidden" is kept whole.
        if (fileName!!.indexOf(".") > 0) {
            fileName = fileName!!.substring(0, fileName!!.lastIndexOf("."))
        }
        return fileName!!
    }

    fun loadFileName(): String {
        Timber.d("loadDocxDocument: uri: $uri")
        val selectedFileUri = uri.toUri()
        val fileName = getFileNameWithoutExtension(selectedFileUri)
        this.fileName = fileName
        return fileName
    }

    suspend fun parseDocxDocument() {
        val selectedFileUri = uri.toUri()
        // Throws if loadFileName has not stored a name yet.
        val file = copyUriToTempFile(selectedFileUri, fileName!!)
        tempFile = file
        if (file != null) {
            paragraphs = readDocumentXml(file)
        }
        // The copy is deleted as soon as parsing ends; deleteOnExit is only a backup.
        file?.delete()
    }

    private fun parseStyle(style: String): WORD_STYLE {
        return if (style.startsWith("Heading", true)) {
            WORD_STYLE.HEADING
        } else WORD_STYLE.NORMAL
    }

    private suspend fun readDocumentXml(file: File): ArrayList<WordParagraph>? {
        val zipInputStream = ZipInputStream(FileInputStream(file))
        try {
            // Skip ahead to the main document part of the archive
            var zipEntry: ZipEntry?
            do {
                // Entries are read in order until the main document part is reached or the archive
                // runs out, which leaves zipEntry null.
                zipEntry = zipInputStream.nextEntry
                if (zipEntry == null) break
            } while (!zipEntry?.name.equals("word/document.xml"))
            // The stream is now positioned at the document part's data, so the parser reads only
            // that entry.
            return zipEntry?.let { parseXml(zipInputStream) }
        } catch (ex: Exception) {
            Timber.e(ex, "DocxManager.openFileForDocX: ")
        } finally {
            zipInputStream.close()
        }
        return null
    }

    private fun parseXml(zipInputStream: ZipInputStream): ArrayList<WordParagraph> {
        val xmlPullParserFactory = XmlPullParserFactory.newInstance()
        // With namespaces on, name gives local names, so "p" and "pStyle" match the prefixed
        // elements.
        xmlPullParserFactory.isNamespaceAware = true
        val xmlPullParser = xmlPullParserFactory.newPullParser()
        xmlPullParser.setInput(zipInputStream, null)
        var eventType = xmlPullParser.eventType
        var sb: StringBuffer? = null
        var finalData = arrayListOf<WordParagraph>()
        var style = ""
        while (eventType != XmlPullParser.END_DOCUMENT) {
            val name = xmlPullParser.name
            // The style is read from the attribute in the element's own namespace and held until a
            // non-empty paragraph uses it.
            if (name == "pStyle" && eventType == XmlPullParser.START_TAG) {
                style = xmlPullParser.getAttributeValue(xmlPullParser.namespace, "val")
            }
            when (eventType) {
                // Each paragraph start opens a new buffer, and text outside paragraphs is ignored
                // because sb is null there.
                XmlPullParser.START_TAG -> if ("p".equals(name, ignoreCase = true)) {
                    sb = StringBuffer()
                }
                XmlPullParser.TEXT -> if (sb != null) {
                    sb.append(xmlPullParser.text)
                }
                XmlPullParser.END_TAG -> if ("p".equals(name, ignoreCase = true)) {
                    // Empty paragraphs are dropped without resetting style, so their style carries
                    // over to the next paragraph that has text.
                    if (sb != null && sb.isNotEmpty()) {
                        val finalText = sb.toString()
                        val wordStyle = parseStyle(style)
                        finalData.add(WordParagraph(finalText, wordStyle))
                        style = ""
                    }
                    sb = null
                }
            }
            eventType = xmlPullParser.next()
        }
        Timber.i("DocxManager.parseXml: Final Data $finalData")
        return finalData
    }


    // Number of pages of pageSize paragraphs, rounding up
    fun getPageCount(): Int {
        // Rounds up: 10 paragraphs give 10 / 4 = 2 with remainder 2, so 3 pages. A null or empty
        // list gives 0.
        return if (paragraphs.isNullOrEmpty()) 0 else {
            val isRemainder = paragraphs!!.size % pageSize != 0
            val tempPageCount = paragraphs!!.size / pageSize;
            if (isRemainder) tempPageCount + 1 else tempPageCount
        }
    }

    companion object {
        private const val pageSize = 4
        const val chunkSize = 8

        fun getPageSize(): Int {
            return pageSize
        }
    }
}
