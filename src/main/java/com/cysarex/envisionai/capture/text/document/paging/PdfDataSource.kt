/*
 * Supplies page content for one PDF, keyed by the hash of its uri. Construction posts the title
 * and page count, or the error, to documentLiveData. getPageData checks the Realm cache first and
 * turns stored paragraphs back into spannable Page objects. On a miss it gets the page bytes from
 * pdfManager and runs OCR through a suspend wrapper that stores results containing text. Each
 * cache read or write opens and closes its own RealmManager.
 */
package com.cysarex.envisionai.capture.text.document.paging

import com.cysarex.common.ApiKeys
import com.cysarex.common.languageutils.LanguageSpannables
import com.cysarex.envisionai.EnvisionApplication
import com.cysarex.envisionai.capture.text.Page
import com.cysarex.envisionai.capture.text.PdfManager
import com.cysarex.envisionai.capture.text.ocr.OcrTextDetector
import com.cysarex.envisionai.capture.text.realm.model.CachedDocument
import com.cysarex.envisionai.capture.text.realm.model.CachedPage
import com.cysarex.envisionai.capture.text.realm.model.CachedParagraph
import com.cysarex.envisionai.util.ClientInfo
import com.cysarex.envisionai.util.realm.RealmManager
import io.realm.RealmList
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class PdfDataSource(
    private val uri: String,
    private val pdfManager: PdfManager,
    scope: CoroutineScope,
) : AbstractDataSource(scope) {

    /**
     * getClientToken() is force-unwrapped, so a null token makes constructing this source throw.
     */
    private val ocrTextDetector = OcrTextDetector(
        ClientInfo.getClientId(),
        ClientInfo.getClientToken()!!,
        ApiKeys.getOcrApiKey(),
        EnvisionApplication.appContext
    )
    private var pdfTitle: String? = null

    /**
     * If anything in the try block throws, observers receive a DocumentPojo holding only the error
     * instead of no value at all.
     */
    init {
        try {
            pdfTitle = pdfManager.title
            // This bid is the same key findCachedDocument looks up, so cached pages are tied to
            // this uri.
            documentLiveData
                .postValue(
                    DocumentPojo(
                        bid = uri.hashCode().toString(),
                        title = pdfTitle,
                        totalPages = pdfManager.totalPageCount,
                    )
                )
        } catch (e: Exception) {
            m.a.a.d(e, "PdfDataSourceInit: Error loading PDF")
            documentLiveData.postValue(
                DocumentPojo(
                    error = e,
                )
            )
        }
    }

    /**
     * Find the cached document in realm db
     */
    private fun findCachedDocument(realm: RealmManager): CachedDocument? {
        return realm.findDocument(uri.hashCode().toString())
    }

    /**
     * Get the page from the realm cache
     */
    private fun getCachedPage(index: Int): PageData? {
        val realm = RealmManager()
        // Pages are matched by their stored pageNumber, not by list position; the first match
        // wins.
        val page = findCachedDocument(realm)?.pages?.firstOrNull { it.pageNumber == index }
        val result = page?.run { toPageData(this) }
        // The page is converted before close, so the returned PageData does not depend on the open
        // Realm.
        realm.close()
        return result
    }

    /**
     * Save the data to the realm cache
     */
    private fun cachePage(index: Int, data: ArrayList<Page>?) {
        m.a.a.a("cachePage: Caching page $index")
        val realm = RealmManager()
        val realmList = RealmList<CachedParagraph>()
        data?.forEach {
            // Only the paragraph's plain text is stored, with its label and language code;
            // toPageData rebuilds the spans from the language code.
            realmList.add(it.run { CachedParagraph(paragraph.toString(), label, languageCode) })
        }
        // If no cached document exists for this uri, the page is not stored.
        findCachedDocument(realm)?.run {
            // A null pages list makes the safe call yield null, which is not true, so the list is
            // replaced; an empty list is replaced too.
            if (pages?.isNotEmpty() != true || !pages!!.z()) {
                pages = RealmList()
            }
            realm.addPage(
                this,
                index,
                CachedPage(index, realmList)
            )
        }
        realm.close()
    }

    private fun toPageData(page: CachedPage): PageData {
        val pages = page.paragraphs
        val data = ArrayList<Page>()
        // lang ends as the last paragraph's language code. For a page with no paragraphs it stays
        // "".
        var lang = ""
        pages?.forEach {
            data.add(Page(LanguageSpannables.createSpannable(it.text, it.languageCode), it.label, it.languageCode))
            lang = it.languageCode
        }
        return PageData(data, lang)
    }

    /**
     * Wrapper for OCR call that enables usage of co-routines by wrapping the callback in a continuation
     */
    private suspend fun ocrWrapper(
        byteArray: ByteArray,
        index: Int
    ): PageData = suspendCoroutine { continuation ->
        ocrTextDetector.detectText(byteArray) { ocrPojo ->
            m.a.a.e(
                "ocrWrapper: languageCode:${ocrPojo.languageCode} detectedText:${ocrPojo.detectedText} "
            )
            // Only results with detected text are cached. Both paths resume with the same result,
            // and the early return stops a second resume, which would throw IllegalStateException.
            ocrPojo.detectedText?.run {
                cachePage(index, ocrPojo.detectedText)
                continuation.resume(ocrPojo)
                return@detectText
            }
            continuation.resume(ocrPojo)
        }
    }

    /**
     * A cache hit skips OCR entirely. When pdfManager returns no bytes, the caller gets an error
     * PageData instead of an exception.
     */
    override suspend fun getPageData(index: Int): PageData {
        m.a.a.a("getPageData: $index")
        getCachedPage(index)?.run {
            m.a.a.a("getPageData: Found page in cache")
            return this
        }
        m.a.a.a("getPageData: starting OCR")
        pdfManager.getPageAsByteArray(index)?.run {
            return ocrWrapper(this, index)
        }
        return PageData(error = IllegalArgumentException("Page not available"))
    }

    override fun getTotalCount(): Int {
        return pdfManager.totalPageCount
    }
}
