/*
 * Turns the EPUB at a URI string into a list of styled paragraphs. Call loadEpubDocument first: it
 * sets documentName from the provider's display name or the URI path. parseEpubDocument then
 * copies the content into a temp file named after documentName, reads the book with epublib and
 * runs every resource whose media type is not an image through an XML pull parser. It stores the
 * collected paragraphs in contents and deletes the temp file. pageCount groups contents into pages
 * of pageSize paragraphs.
 */
package com.cysarex.envisionai.capture.text

import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import com.cysarex.envisionai.EnvisionApplication
import app.document.WordParagraph
import nl.siegmann.epublib.epub.EpubReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.StringReader
import java.nio.charset.StandardCharsets
import logging.AppLog
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

class EpubManager(uri: String) {

    private val epubUri: String = uri
    /**
     * Set only by loadEpubDocument; parseEpubDocument dereferences it with !!, so calling that
     * first throws.
     */
    private var documentName: String? = null
    private var tempFile: File? = null
    /**
     * Stays null until a parse succeeds, and is set to null if reading the book throws; an empty
     * list means the book held no matching elements.
     */
    var contents: ArrayList<WordParagraph>? = null
        private set

    /**
     * Returns null and deletes the partial file on any exception. If openInputStream yields null,
     * the empty file is still returned. Stream close errors are only logged, so they never replace
     * the result.
     */
    private fun copyUriToTempFile(uri: Uri, s: String): File? {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        var file: File? = null
        return try {
            file = File.createTempFile("tmp$s", ".epub")
            file.deleteOnExit()
            inputStream = EnvisionApplication.APP_CONTEXT.contentResolver.openInputStream(uri)
            outputStream = FileOutputStream(file)
            inputStream?.copyTo(outputStream)
            file
        } catch (e: IOException) {
            AppLog.error(e, "getFileFromUri: error")
            file?.delete()
            null
        } catch (e: Exception) {
            AppLog.error(e, "getFileFromUri: General error")
            file?.delete()
            null
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                AppLog.error(e, "getFileFromUri: inputStream close exception")
            }
            try {
                outputStream?.close()
            } catch (e: IOException) {
                AppLog.error(e, "getFileFromUri: outputStream close exception")
            }
        }
    }

    /**
     * For content URIs the provider's display name is tried first; otherwise, or if that fails,
     * the last path segment is used. The !! at the end throws when neither source gives a name.
     */
    private fun getFileNameWithoutExtension(uri: Uri): String {
        var result: String? = null
        try {
            if (uri.scheme == "content") {
                val cursor: Cursor? =
                    EnvisionApplication.APP_CONTEXT.contentResolver.query(
                        uri,
                        null,
                        null,
                        null,
                        null
                    )
                cursor.use {
                    if (cursor != null && cursor.moveToFirst()) {
                        result =
                            cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.error(e, "getFileNameWoExtension: error getting file name")
        }
        if (result == null) {
            result = uri.path
            val cut: Int? = result?.lastIndexOf('/')
            // A cut of -1 means the path has no slash, so the whole path is kept.
            if (cut != -1) {
                if (cut != null) {
                    result = result?.substring(cut + 1)
                }
            }
        }
        // Only the last extension is cut, and only when the first dot is past index 0:
        // "book.v2.epub" becomes "book.v2", while ".epub" is kept whole.
        if ((result?.indexOf(".") ?: -1) > 0) result =
            result?.substring(0, result?.lastIndexOf(".") ?: 0)
        return result!!
    }

    /**
     * Case-insensitive prefix match, so the "heading" string from parseEpubContent maps to HEADING
     * and anything else to NORMAL.
     */
    private fun toWordStyle(style: String): WORD_STYLE {
        return if (style.startsWith("Heading", ignoreCase = true)) {
            WORD_STYLE.HEADING
        } else {
            WORD_STYLE.NORMAL
        }
    }

    /**
     * Returns null only when opening or reading the book throws; a failing resource only loses its
     * own paragraphs.
     */
    private suspend fun openFileForEpub(file: File): ArrayList<WordParagraph>? {
        try {
            val epubReader = EpubReader()
            val book = FileInputStream(file).use { epubReader.readEpub(it) }
            val result = arrayListOf<WordParagraph>()
            if (book.contents.size > 0) {
                book.contents.forEach { resource ->
                    val t = resource.href
                    val mimeType = resource.mediaType
                    val bcp = resource.mediaType.defaultExtension

                    AppLog.debug("$t $mimeType $bcp")

                    if (!resource.mediaType.name.contains("image/")) {
                        var str = String(resource.data, StandardCharsets.UTF_8)
                        // Drop the byte order mark
                        if (str.contains("\ufeff")) {
                            str = str.substring(1)
                        }
                        AppLog.verbose("EpubManager.openFileForEpub: $str")
                        // A resource that fails to parse is logged and skipped, so the other
                        // chapters' paragraphs are kept.
                        try {
                            result.addAll(parseEpubContent(str))
                        } catch (e: Exception) {
                            AppLog.error(e, "EpubManager.openFileForEpub: ${resource.href}")
                        }
                    }
                }
            }
            return result
        } catch (e: Exception) {
            AppLog.error(e, "EpubManager.openFileForEpub: ")
        }
        return null
    }

    // Collects the text of <p>, short <h..> and <div..> elements as paragraphs
    private suspend fun parseEpubContent(contentString: String): java.util.ArrayList<WordParagraph> {
        val factory = XmlPullParserFactory.newInstance()
        factory.isNamespaceAware = true
        val parser = factory.newPullParser()
        parser.setInput(StringReader(contentString))
        var eventType = parser.eventType
        val resultList = arrayListOf<WordParagraph>()
        var stringBuffer: StringBuffer? = null
        var style = ""
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when {
                eventType == XmlPullParser.START_TAG && (parser.name.equals(
                    "p",
                    ignoreCase = true
                ) || parser.name.startsWith('h') && parser.name.length < 4 || parser.name.startsWith(
                    "div"
                )) -> {
                    stringBuffer = StringBuffer()
                    style = if (parser.name.startsWith('h') && parser.name.length < 4) {
                        "heading"
                    } else {
                        "normal"
                    }
                }

                eventType == XmlPullParser.END_TAG && (parser.name.equals(
                    "p",
                    ignoreCase = true
                ) || parser.name.startsWith('h') && parser.name.length < 4 || parser.name.startsWith(
                    "div"
                )) -> {
                    // Only a non-empty buffer becomes a paragraph, but whitespace still counts:
                    // "<p> </p>" yields a paragraph of one space.
                    if (stringBuffer != null && stringBuffer.isNotEmpty()) {
                        resultList.add(
                            WordParagraph(
                                stringBuffer.toString(),
                                toWordStyle(style)
                            )
                        )
                    }
                    stringBuffer = null
                }

                // Text outside any open matching element is ignored, and text from nested inline
                // tags is appended to the open buffer.
                eventType == XmlPullParser.TEXT -> {
                    if (stringBuffer != null) {
                        val text = parser.text
                        stringBuffer.append(text)
                    }
                }
            }
            // A malformed document throws here, out to the per-resource catch in openFileForEpub.
            eventType = parser.next()
        }
        return resultList
    }

    /**
     * Must run before parseEpubDocument. It throws if no name can be derived from the URI.
     */
    fun loadEpubDocument(): String {
        AppLog.debug("loadEpubDocument: uri: $epubUri")
        val uri = Uri.parse(epubUri)
        documentName = getFileNameWithoutExtension(uri)
        return documentName!!
    }

    /**
     * If the copy fails, contents keeps its previous value. The temp file is deleted right after
     * reading, and deleteOnExit covers any case where this line is not reached.
     */
    suspend fun parseEpubDocument() {
        val uri = Uri.parse(epubUri)
        tempFile = copyUriToTempFile(uri, documentName!!)
        if (tempFile != null) contents = openFileForEpub(tempFile!!)
        tempFile?.delete()
    }

    companion object {
        const val prefetchPageCount = 8
        /**
         * Number of paragraphs per page, used by pageCount.
         */
        private const val pageSize = 4
    }

    /**
     * Ceiling division of the paragraph count by pageSize. For example, 10 paragraphs give 10 % 4
     * = 2, so 10 / 4 + 1 = 3 pages. 8 give exactly 2, and null or empty contents give 0.
     */
    val pageCount: Int
        get() {
            var pageCount = 0
            if (contents != null && contents!!.isNotEmpty()) {
                pageCount = contents!!.size % pageSize
                pageCount = if (pageCount > 0) {
                    (contents!!.size / pageSize) + 1
                } else {
                    contents!!.size / pageSize
                }
            }
            return pageCount
        }
}
