/*
 * Supplies OCR text for the pages of a PDF, preferring results stored in a Realm document cache
 * over fresh recognition. fetchPage looks the page up under a key derived from the uri's hashCode.
 * On a miss it renders the page to a bitmap through pdfManager and passes it to the OCR detector,
 * whose callback writes the recognized blocks back through cachePage before resuming the
 * coroutine. The init block runs at construction and posts an initial load result only when the
 * document is already stored, or an error result if anything throws. cachePage and getCachedPage
 * each open their own DocumentRealmManager and close it before returning.
 */
package com.cysarex.envisionai.capture.text.document.paging.pdf

import android.graphics.Bitmap
import app.language.LocaleSpans
import com.cysarex.envisionai.capture.text.document.db.Document
import com.cysarex.envisionai.capture.text.document.db.DocumentPage
import com.cysarex.envisionai.capture.text.document.db.ParagraphPojo
import com.cysarex.envisionai.capture.text.document.paging.AbstractDataSource
import com.cysarex.envisionai.capture.text.ocr.OcrTextDetector
import com.cysarex.envisionai.util.realm.DocumentRealmManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import app.document.PdfManager
import timber.log.Timber
import app.common.OcrPojo
import app.common.OcrTextBlock
import loading.PdfLoadResult
import io.realm.kotlin.ext.realmListOf

class PdfDataSource(
    private val uri: String,
    private val pdfManager: PdfManager,
    scope: CoroutineScope,
    private val invocationSource: String
) : AbstractDataSource(scope) {
    private var pdfName: String? = null

    private val ocrTextDetector: OcrTextDetector = OcrTextDetector(scope)

    /**
     * Converts OCR blocks into ParagraphPojo entries and stores them as one page of the existing
     * document. If no document is found for this uri, the paragraphs are dropped; a null list
     * stores a page with no paragraphs.
     */
    private fun cachePage(pageIndex: Int, list: ArrayList<OcrTextBlock>?) {
        Timber.d("cachePage: Caching page $pageIndex")
        val realmManager = DocumentRealmManager()
        val paragraphList = realmListOf<ParagraphPojo>()
        list?.forEach {
            val paragraph = ParagraphPojo()
            paragraph.text = it.text.toString()
            paragraph.languageCode = it.languageCode
            paragraph.style = it.style
            paragraphList.add(paragraph)
        }
        getDocument(realmManager)?.let { document ->
            val page = DocumentPage()
            page.pageNumber = pageIndex
            page.text = paragraphList
            realmManager.addPage(document, pageIndex, page)
        }
        realmManager.close()
    }

    /**
     * Rebuilds an OcrPojo from a stored page by wrapping each paragraph's text in a locale span.
     * The returned language code is that of the last paragraph, so paragraphs tagged "en" then
     * "de" report "de", and an empty or null list gives "".
     */
    private fun toOcrResult(page: DocumentPage): OcrPojo {
        val details = ArrayList<OcrTextBlock>()
        var languageCode = ""
        page.text?.forEach {
            details.add(
                OcrTextBlock(
                    LocaleSpans.createLocaleSpan(it.text, it.languageCode),
                    it.style,
                    it.languageCode
                )
            )
            languageCode = it.languageCode
        }
        return OcrPojo(details, languageCode, null)
    }

    private fun getDocument(realmManager: DocumentRealmManager): Document? {
        // The key is the decimal string of uri.hashCode(), the same value init posts as the
        // document id, so the two must stay in step.
        return realmManager.getDocument(uri.hashCode().toString())
    }

    private fun getCachedPage(pageIndex: Int): OcrPojo? {
        val realmManager = DocumentRealmManager()
        var pageResult: OcrPojo? = null
        // Only the first stored page with a matching pageNumber is used, and it is converted
        // before close() because toOcrResult reads the live page objects.
        getDocument(realmManager)?.pages?.find { it.pageNumber == pageIndex }?.let {
            pageResult = toOcrResult(it)
        }
        realmManager.close()
        return pageResult
    }

    private suspend fun runOcr(
        bitmap: Bitmap,
        pageIndex: Int,
        key: String?
    ): OcrPojo {
        // Turns the detector's callback into a suspend call. Document detection is requested only
        // for page 0. A result with null detectedText is still returned but not cached, so that
        // page is recognized again on the next fetch.
        return suspendCoroutine { cont ->
            ocrTextDetector.captureTextFromBitmap(
                shouldDetectDocument = pageIndex == 0,
                source = "import",
                invocationSource = invocationSource,
                bitmap = bitmap,
                documentId = key
            ) { result ->
                Timber.i("ocrWrapper: languageCode:${result.languageCode} detectedText:${result.detectedText} ")
                result.detectedText?.let { cachePage(pageIndex, it) }
                cont.resume(result)
            }
        }
    }

    init {
        var realmManager: DocumentRealmManager? = null
        @Suppress("TooGenericExceptionCaught")
        try {
            realmManager = DocumentRealmManager()

            val document = getDocument(realmManager)
            pdfName = pdfManager.getFileName()
            if (document != null) {
                // Document already exists in the database
                initialPagesMutable.postValue(
                    PdfLoadResult(
                        uri.hashCode().toString(),
                        pdfName,
                        pdfManager.getPageCount(),
                        error = null,
                        lastReadIndex = document.lastReadIndex
                    )
                )
            }

            realmManager.close()
        } catch (e: Exception) {
            Timber.e(e, "PdfDataSourceInit: Error loading PDF")
            realmManager?.close()
            // On failure, posts a result with a null id and name, zero pages, the exception, and a
            // lastReadIndex of 0.
            initialPagesMutable.postValue(PdfLoadResult(null, null, 0, e, 0))
        }
    }

    override suspend fun fetchPage(pageIndex: Int): OcrPojo {
        Timber.d("getPageData: $pageIndex")
        // The Realm cache lookup runs before any rendering; a miss falls through to OCR with a
        // null key.
        val cachedPageData = getCachedPage(pageIndex)
        return if (cachedPageData != null) {
            Timber.d("getPageData: Found page in cache")
            cachedPageData
        } else {
            Timber.d("getPageData: starting OCR")
            fetchPageByKey(pageIndex, null)
        }
    }

    override suspend fun fetchPageByKey(
        pageIndex: Int,
        key: String?
    ): OcrPojo {
        // Always renders and recognizes the page, bypassing the cache. If renderPage returns null,
        // the result carries an IllegalArgumentException instead of text, and Loaded is still
        // posted afterwards.
        stateMutable.postValue(LoadState.InitialLoading)
        val result = pdfManager.renderPage(pageIndex)?.let {
            runOcr(it, pageIndex, key)
        } ?: OcrPojo(null, null, IllegalArgumentException("Page not available"))
        stateMutable.postValue(LoadState.Loaded)
        return result
    }

    override fun getTotalCount(): Int =
        pdfManager.getPageCount()
}
