/*
 * Loads documents from plain text, PDF, bitmaps, DOCX or EPUB into one-item-per-page paged
 * LiveData, caches parsed pages, and saves documents to the document library. Each load*Pages call
 * builds a data source factory and derives its LiveData fields by switchMap on the factory's
 * current source, so they follow the latest source. The source is also kept in dataSource so
 * getExportAllPages can start an export that cancelExport can stop. loadDocx and loadEpub first
 * look up the document library, and only on a miss parse the file, fill DocumentPageCache and then
 * post a PageInfo. A load*Pages call must come before the lateinit fields are read.
 */
package com.cysarex.envisionai.capture.text.document

import android.graphics.Bitmap

import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.mlkit.nl.languageid.LanguageIdentification
import com.cysarex.common.Event
import com.cysarex.common.languageutils.LanguageSpanUtils
import com.cysarex.envisionai.EnvisionApplication
import com.cysarex.envisionai.R
import com.cysarex.envisionai.capture.text.DocxManager
import com.cysarex.envisionai.capture.text.EpubManager
import com.cysarex.envisionai.capture.text.PdfManager
import com.cysarex.envisionai.capture.text.DocumentPageCache
import com.cysarex.envisionai.capture.text.RenderedText
import com.cysarex.envisionai.capture.text.document.model.DocumentEntity
import com.cysarex.envisionai.capture.text.document.paging.AbstractDataSource
import com.cysarex.envisionai.capture.text.document.paging.BitmapDataSourceFactory
import com.cysarex.envisionai.capture.text.document.paging.DocumentPage
import com.cysarex.envisionai.capture.text.document.paging.PageInfo
import com.cysarex.envisionai.capture.text.document.paging.PdfDataSourceFactory
import com.cysarex.envisionai.capture.text.document.paging.TextDataSourceFactory
import com.cysarex.envisionai.capture.text.ParsedTextBlock
import com.cysarex.envisionai.util.AnalyticsWrapper
import com.cysarex.envisionai.util.library.DocumentLibrary

import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.tasks.await

import timber.log.Timber

import java.util.ArrayList

class DocumentCaptureViewModel : ViewModel() {
    private val documentInfoMutable = MutableLiveData<DocumentEntity>()
    val documentInfoLiveData: LiveData<DocumentEntity> = documentInfoMutable

    /**
     * Posted to by loadDocumentFromLibrary, loadDocx and loadEpub; loadPdfPages replaces
     * pagingInfoLiveData with a derived LiveData, so observers attached earlier keep watching only
     * this mutable one.
     */
    private var pagingInfoMutable = MutableLiveData<PageInfo>()
    var pagingInfoLiveData: LiveData<PageInfo> = pagingInfoMutable

    private val saveResultMutable = MutableLiveData<Event<Int>>()
    val saveResultLiveData: LiveData<Event<Int>> = saveResultMutable

    /**
     * Assigned by the load*Pages methods; reading any of these before one of them runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var allPagesLiveData: LiveData<ArrayList<DocumentPage>>
    lateinit var allPagesExportProgressLiveData: LiveData<Int>
    lateinit var loadingStateLiveData: LiveData<AbstractDataSource.LoadingState>
    /**
     * Set by getExportAllPages and stopped by cancelExport.
     */
    private var exportJob: Job? = null
    /**
     * Only assigned inside a switchMap lambda, which runs only while that derived LiveData is
     * observed and the factory emits a source, so it stays null until then.
     */
    private var dataSource: AbstractDataSource? = null

    /**
     * Page size 1 makes every paged item one document page; placeholders let the list report the
     * full count before pages load.
     */
    private val pagedListConfig =
        PagedList.Config.Builder()
            .setEnablePlaceholders(true)
            .setPageSize(1)
            .setInitialLoadSizeHint(1)
            .build()

    /**
     * Splits the blocks into pages of getCharactersPerPage() blocks each and stores every page in
     * DocumentPageCache. With 5 blocks and a chunk of 2, pages 0, 1 and 2 get blocks 0–1, 2–3 and
     * 4. A null or empty list caches nothing.
     */
    private suspend fun cacheDocumentData(
        documentId: String,
        list: ArrayList<ParsedTextBlock>?
    ) {
        if (list.isNullOrEmpty()) {
            return
        }
        val renderedTextList = ArrayList<RenderedText>(DocxManager.getCharactersPerPage())
        var page = 0
        var i = 0
        while (i < list.size) {
            // Starts with the device language; each block then sets the language detected for it
            var language: String? = ConfigurationCompat.getLocales(
                EnvisionApplication.getInstance().resources?.configuration!!
            ).get(0).language
            // The same list is cleared and refilled for every page.
            renderedTextList.clear()
            // The range can run past the end on the last page; the check below skips those
            // indices.
            for (j in i until (i + DocxManager.getCharactersPerPage())) {
                if (j < list.size) {
                    language = getLanguageCode(list[j].content)
                    val localizedString = LanguageSpanUtils.createSpannable(list[j].content, language)
                    renderedTextList.add(
                        RenderedText(
                            spannable = localizedString,
                            type = list[j].type.type,
                            imageDescription = ""
                        )
                    )
                }
            }
            // Page numbers start at 0 and increase by one per chunk.
            DocumentPageCache.putRenderedPage(documentId, page, renderedTextList, language)
            i += DocxManager.getCharactersPerPage()
            page++
        }
    }

    /**
     * Uses a fresh ML Kit client per call and closes it in finally, whether identification
     * succeeds or throws. Any failure is logged and returns null, which the caller passes on as
     * the language.
     */
    private suspend fun getLanguageCode(text: String): String? {
        val languageIdentifier = LanguageIdentification.getClient()
        return try {
            languageIdentifier.identifyLanguage(text).await()
        } catch (e: Exception) {
            Timber.d(e, "DocumentLibraryDataSource.getLanguage: ")
            null
        } finally {
            languageIdentifier.close()
        }
    }

    /**
     * Does not touch pagingInfoLiveData; page info comes only through the factory's own LiveData.
     */
    fun loadTextPages(id: Int, text: String?): LiveData<PagedList<DocumentPage>> {
        val livePageInfoDataFactory = TextDataSourceFactory(id, text, viewModelScope)
        val liveData =
            Transformations.switchMap(livePageInfoDataFactory.sourceLiveData) { pageSource ->
                dataSource = pageSource
                pageSource.allPagesLiveData
            }
        allPagesLiveData = liveData
        allPagesExportProgressLiveData =
            Transformations.switchMap(livePageInfoDataFactory.sourceLiveData) { pageSource -> pageSource.exportProgressLiveData }
        loadingStateLiveData =
            Transformations.switchMap(livePageInfoDataFactory.sourceLiveData) { pageSource -> pageSource.loadingStateLiveData }
        // Each call builds a new factory and a new paged LiveData.
        return LivePagedListBuilder(livePageInfoDataFactory, pagedListConfig).build()
    }

    fun loadPdfPages(
        uri: String,
        pdfManager: PdfManager
    ): LiveData<PagedList<DocumentPage>> {
        val livePageInfoDataFactory =
            PdfDataSourceFactory(uri, pdfManager, viewModelScope)
        val liveData =
            Transformations.switchMap(livePageInfoDataFactory.sourceLiveData) { pageSource -> // Pass infoLiveData to the caller
                dataSource = pageSource
                pageSource.documentInfoLiveData
            }
        pagingInfoLiveData = liveData
        allPagesLiveData =
            Transformations.switchMap(livePageInfoDataFactory.sourceLiveData) { pageSource ->
                pageSource.allPagesLiveData
            }
        allPagesExportProgressLiveData =
            Transformations.switchMap(livePageInfoDataFactory.sourceLiveData) { pageSource ->
                pageSource.exportProgressLiveData
            }
        loadingStateLiveData =
            Transformations.switchMap(livePageInfoDataFactory.sourceLiveData) { pageSource ->
                pageSource.loadingStateLiveData
            }

        return LivePagedListBuilder(livePageInfoDataFactory, pagedListConfig).build()
    }

    /**
     * dataSource is set only when allPagesLiveData is observed.
     */
    fun loadBitmapPages(bitmapList: ArrayList<Bitmap>): LiveData<PagedList<DocumentPage>> {
        val livePageInfoDataFactory = BitmapDataSourceFactory(bitmapList, viewModelScope)
        val liveData =
            Transformations.switchMap(livePageInfoDataFactory.sourceLiveData) { pageSource ->
                dataSource = pageSource
                pageSource.allPagesLiveData
            }
        allPagesLiveData = liveData
        Transformations.map(livePageInfoDataFactory.sourceLiveData) {
            // Ignoring paging info for now
        }
        allPagesExportProgressLiveData =
            Transformations.switchMap(livePageInfoDataFactory.sourceLiveData) { pageSource ->
                pageSource.exportProgressLiveData
            }
        loadingStateLiveData =
            Transformations.switchMap(livePageInfoDataFactory.sourceLiveData) { pageSource ->
                pageSource.loadingStateLiveData
            }

        return LivePagedListBuilder(livePageInfoDataFactory, pagedListConfig).build()
    }

    /**
     * Does nothing when no export was started or the job has already finished.
     */
    fun cancelExport() {
        exportJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
    }

    /**
     * A page's list index is used as its page number. Pages whose renderedText is null are
     * skipped, but later pages keep their original index.
     */
    fun cachePages(documentId: String, renderedList: ArrayList<DocumentPage>?) {
        renderedList?.forEachIndexed { index, page ->
            page.renderedText?.let {
                DocumentPageCache.putPage(documentId, index, page)
            }
        }
    }

    /**
     * Opens and closes a library for each call; a null id or a missing document gives false.
     */
    fun isInLibrary(id: String?): Boolean {
        val documentLibrary = DocumentLibrary()
        val inLibrary = documentLibrary.getDocument(id)?.isInLibrary ?: false
        documentLibrary.close()
        return inLibrary
    }

    /**
     * Runs on the IO dispatcher and waits for it, so the caller suspends until the result is
     * posted. postValue is used because the work runs off the main thread.
     */
    suspend fun loadDocumentFromLibrary(it: String) {
        viewModelScope.async(Dispatchers.IO) {
            val documentLibrary = DocumentLibrary()
            val documentEntity = documentLibrary.getDocument(it)
            if (documentEntity != null) {
                val pages = documentEntity.pages
                // An entry with a null or empty page list counts as not found and leads to the
                // error event.
                if (pages.isNullOrEmpty().not()) {
                    Timber.a("DocumentLibraryDataSource.Init: Document Found in cache: ${documentEntity.downloadLink}")
                    pagingInfoMutable.postValue(
                        PageInfo(
                            cacheKey = it,
                            downloadLink = documentEntity.downloadLink,
                            pageCount = documentEntity.pages!!.size,
                            null
                        )
                    )
                    documentLibrary.close()
                    // The library is closed before this early return because the close after the
                    // if block is skipped.
                    return@async
                }
            }
            documentLibrary.close()
            Timber.d(Throwable("Document not found"), "DocumentCaptureViewModel.loadDocumentFromLibrary: ")
            saveResultMutable.postValue(Event(R.string.errorLoadingDocument))
        }.await()

    }

    /**
     * If no source has been set yet, the failure is only logged and exportJob becomes null, so
     * cancelExport then has nothing to stop.
     */
    fun getExportAllPages() {
        exportJob = if (dataSource != null) {
            dataSource!!.exportAllPages()
        } else {
            Timber.d(
                IllegalStateException("Datasource cannot be null"),
                "DocumentCaptureViewModel.exportAllPages: "
            )
            null
        }
    }

    /**
     * Checks the library first, and on a miss parses the DOCX, caches its pages and posts its page
     * count, all on the IO dispatcher, which the caller waits for.
     */
    suspend fun loadDocx(docxUrl: String) {
        val docxManager = DocxManager(docxUrl)
        // The key is the URL's hashCode in decimal, so the same URL always maps to the same key. A
        // negative hash keeps its minus sign, for example "-1234".
        val cacheKey = docxUrl.hashCode().toString()
        var parsedDocument: ArrayList<ParsedTextBlock>? = null
        Timber.a("DocumentLibraryDataSource.Init: Started")
        viewModelScope.async(Dispatchers.IO) {
            Timber.a("DocumentLibraryDataSource.Init: Starting Docx loading")
            val downloadLink = docxManager.downloadLink
            val documentLibrary = DocumentLibrary()
            val documentEntity = documentLibrary.getDocument(cacheKey)
            if (documentEntity != null) {
                val pages = documentEntity.pages
                // A cached entry posts only its page count, so this path does no parsing and no
                // caching.
                if (pages.isNullOrEmpty().not()) {
                    Timber.a("DocumentLibraryDataSource.Init: Document Found in cache: $downloadLink")
                    pagingInfoMutable.postValue(
                        PageInfo(
                            cacheKey = cacheKey,
                            downloadLink = downloadLink,
                            pageCount = documentEntity.pages!!.size,
                            null
                        )
                    )
                    documentLibrary.close()
                    return@async
                }
            }
            documentLibrary.close()
            Timber.a("DocumentLibraryDataSource.Init: Starting Parsing")

            // if the document is not in the cache, parse the document
            docxManager.parse()
            parsedDocument = docxManager.parsedBlocks
            Timber.a("DocumentLibraryDataSource.Init: Parsing Done. Starting caching")
            // Caching happens before PageInfo is posted, so observers that then request pages find
            // them already in DocumentPageCache.
            cacheDocumentData(cacheKey, parsedDocument)
            pagingInfoMutable.postValue(
                PageInfo(
                    cacheKey,
                    downloadLink,
                    pageCount = docxManager.pageCount,
                    null
                )
            )
            Timber.a("DocumentLibraryDataSource.Init: CachingDone")
        }.await()
        Timber.a("DocumentLibraryDataSource.Init: Finished")
    }

    /**
     * Follows the same library-check, parse, cache and post order as loadDocx, using EpubManager.
     */
    suspend fun loadEpub(epubUrl: String) {
        val epubManager = EpubManager(epubUrl)
        // Same key scheme as loadDocx, so an EPUB and a DOCX with the same URL string would share
        // a key.
        val cacheKey = epubUrl.hashCode().toString()
        var parsedDocument: ArrayList<ParsedTextBlock>? = null
        Timber.a("EpubDataSource.Init: Started")
        viewModelScope.async(Dispatchers.IO) {
            Timber.a("EpubDataSource.Init: Starting Epub loading")
            val downloadLink = epubManager.downloadLink
            val documentLibrary = DocumentLibrary()
            val documentEntity = documentLibrary.getDocument(cacheKey)
            if (documentEntity != null) {
                val pages = documentEntity.pages
                if (pages.isNullOrEmpty().not()) {
                    Timber.a("EpubDataSource.Init: Document Found in cache: $downloadLink")
                    pagingInfoMutable.postValue(
                        PageInfo(
                            cacheKey = cacheKey,
                            downloadLink = downloadLink,
                            pageCount = documentEntity.pages!!.size,
                            null
                        )
                    )
                    documentLibrary.close()
                    return@async
                }
            }
            documentLibrary.close()
            Timber.a("EpubDataSource.Init: Starting Parsing")

            // if the document is not in the cache, parse the document
            epubManager.parse()
            parsedDocument = epubManager.parsedBlocks
            Timber.a("EpubDataSource.Init: Parsing Done. Starting caching")
            // Must finish before the PageInfo below is posted, for the same reason as in loadDocx.
            cacheDocumentData(cacheKey, parsedDocument)
            pagingInfoMutable.postValue(
                PageInfo(
                    cacheKey,
                    downloadLink,
                    pageCount = epubManager.pageCount,
                    null
                )
            )
            Timber.a("EpubDataSource.Init: CachingDone")
        }.await()
        Timber.a("EpubDataSource.Init: Finished")
    }

    /**
     * Runs on the calling thread; postValue lets it be called from any thread.
     */
    fun saveToLibrary(documentId: String, documentName: String) {
        Timber.a("DocumentCaptureViewModel.saveToLibrary: $documentId $documentName")
        val documentLibrary = DocumentLibrary()
        val result = documentLibrary.saveDocument(documentId, documentName)
        documentLibrary.close()
        // The same result picks both the analytics label and the message resource posted below.
        if (result)
            AnalyticsWrapper().saveToLibraryEvent("success")
        else
            AnalyticsWrapper().saveToLibraryEvent("failure")

        if (result) saveResultMutable.postValue(Event(R.string.document_saved))
        else saveResultMutable.postValue(Event(R.string.error_saving_document))
    }
}
