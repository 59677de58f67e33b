/*
 * Loads DOCX, EPUB and saved library documents, and builds paged lists of OCR pages for library
 * documents, PDFs, external images and scanned images. The load methods work on the IO dispatcher.
 * Each checks DocumentRealmManager for stored pages under the document id; when none are found it
 * parses the file, caches the pages, then posts a PdfLoadResult. Each paged-list method rewires
 * allPagesLiveData, allPagesExportProgressLiveData and loadingStateLiveData to its factory's
 * current data source and records that source in dataSource. It must run before those properties
 * are read, and before reloadPage or exportAllPages are used.
 */
package com.cysarex.envisionai.capture.text.document.reader

import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.cysarex.common.analytics.AnalyticsWrapper
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.envisionai.EnvisionApplication
import com.cysarex.envisionai.capture.text.DocxManager
import com.cysarex.envisionai.capture.text.EpubManager
import com.cysarex.envisionai.capture.text.document.paging.AbstractDataSource
import com.cysarex.envisionai.capture.text.document.paging.AbstractDataSource.LoadState as LoadingState
import com.cysarex.envisionai.util.realm.DocumentRealmManager
import app.common.ConsumableEvent
import app.common.OcrPojo
import app.common.OcrTextBlock
import app.document.DocumentCache
import app.document.PdfManager
import app.document.WordParagraph
import externalimages.ExternalImagesDataSourceFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import app.document.paging.DocumentDataSourceFactory
import loading.PdfLoadResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pdf.paging.PdfDataSourceFactory
import app.scanpaging.ScannedImageDataSourceFactory
import app.push.review.ImageRepository
import app.language.LocaleSpans
import app.resources2.StyleIds
import timber.log.Timber

class DocumentReaderViewModel : ViewModel(), KoinComponent {

    private val analyticsWrapper: AnalyticsWrapper by inject()
    private val mixpanelWrapper: MixpanelWrapper by inject()
    /**
     * The ML Kit client used by getLanguage; identifyLanguage returns a Task that is awaited
     * through the coroutines Play Services bridge.
     */
    private val languageIdentifier = LanguageIdentification.getClient()
    /**
     * Holds the Job returned by the data source's getAllPages in exportAllPages, so cancelCacheJob
     * can stop it later.
     */
    private var cacheJob: Job? = null

    /**
     * Returns the detected language code for one paragraph. Any exception from the identifier is
     * logged and turned into null, so one failed detection does not stop caching.
     */
    private suspend fun getLanguage(text: String): String? {
        return try {
            languageIdentifier.identifyLanguage(text).await()
        } catch (e: Exception) {
            Timber.e(e, "DocumentLibraryDataSource.getLanguage: ")
            null
        }
    }

    // Splits the paragraphs into pages of DocxManager.getPageSize() and caches each page
    // together with the language detected for its last paragraph.
    private suspend fun cacheDocumentData(documentId: String, documentParagraphs: ArrayList<WordParagraph>?) {
        if (documentParagraphs.isNullOrEmpty()) return
        // One list is reused for every page: it is cleared at the start of each outer pass and
        // refilled with up to getPageSize() blocks.
        val page = ArrayList<OcrTextBlock>(DocxManager.getPageSize())
        var i = 0
        var key = 0

        while (i < documentParagraphs.size) {
            var language: String? = ConfigurationCompat.getLocales(
                EnvisionApplication.APP_CONTEXT.resources?.configuration!!
            ).get(0)?.language
            page.clear()
            // The range can run past the end of the list; the bounds check skips the missing
            // slots. If getPageSize() returned 10 and there were 25 paragraphs, keys 0, 1 and 2
            // would get paragraphs 0–9, 10–19 and 20–24.
            for (j in i until i + DocxManager.getPageSize()) {
                if (j < documentParagraphs.size) {
                    val block = documentParagraphs[j]
                    // Detection runs once per paragraph, and the result overwrites the page-level
                    // language, so the loop needs no separate pass for it.
                    language = getLanguage(block.paragraph)
                    val formattedText = LocaleSpans.createLocaleSpan(
                        block.paragraph,
                        language
                    )
                    page.add(
                        OcrTextBlock(
                            formattedText,
                            block.style.type,
                            language ?: ""
                        )
                    )
                }
            }
            // Pages are keyed from zero in paragraph order, so key n holds paragraphs n*pageSize
            // up to (n+1)*pageSize-1.
            DocumentCache.instance.cachePage(documentId, key, page, language, null)
            i += DocxManager.getPageSize()
            key++
        }
    }

    /**
     * The three factories are created on the first call to their paged-list method and reused on
     * every later call in this ViewModel, even when the later call passes different arguments.
     */
    private lateinit var pdfDataSourceFactory: PdfDataSourceFactory
    private lateinit var externalImagesDataSourceFactory: ExternalImagesDataSourceFactory
    private lateinit var scannedImagesDataSourceFactory: ScannedImageDataSourceFactory
    /**
     * The data source most recently emitted through a switchMap lambda. It stays null until one of
     * the paged LiveData values is observed, because switchMap only runs its lambda while it has
     * an active observer.
     */
    private var dataSource: AbstractDataSource? = null

    private val pagesMutableLiveData =
        MutableLiveData<Pair<String, String>>()
    val pagesLiveData: LiveData<Pair<String, String>> = pagesMutableLiveData

    private val documentLiveData = MutableLiveData<PdfLoadResult>()
    /**
     * Starts out pointing at documentLiveData, where the load methods post results.
     * getPdfDataPagedList replaces it with the PDF source's initialPages, so observers must read
     * it again after that call.
     */
    var pdfPagedList: LiveData<PdfLoadResult> = documentLiveData
        private set

    /**
     * These three are only assigned by the paged-list methods. Reading them earlier throws
     * UninitializedPropertyAccessException, and each call swaps in new LiveData objects that
     * earlier observers do not see.
     */
    lateinit var allPagesLiveData: LiveData<ConsumableEvent<ArrayList<OcrPojo>>>
    lateinit var loadingStateLiveData: LiveData<LoadingState>
    lateinit var allPagesExportProgressLiveData: LiveData<Int>

    /**
     * Carries one-shot StyleIds values: save results from saveToLibrary, and the not-found result
     * from loadDocumentFromLibrary.
     */
    private val saveToLibraryLiveData =
        MutableLiveData<ConsumableEvent<Int>>()
    val saveToLibraryLiveDataView: LiveData<ConsumableEvent<Int>> =
        saveToLibraryLiveData

    private val reloadPageLiveData = MutableLiveData<ConsumableEvent<ReloadPagePojo?>>()
    val reloadPageLiveDataView: LiveData<ConsumableEvent<ReloadPagePojo?>> = reloadPageLiveData

    /**
     * Each PagedList page holds exactly one document page, and the initial load fetches just one.
     * Placeholders are enabled, so positions not yet loaded appear as null items whenever the data
     * source reports a total count.
     */
    private val pagedListConfig = PagedList.Config.Builder()
        .setEnablePlaceholders(true)
        .setPageSize(1)
        .setInitialLoadSizeHint(1)
        .build()

    /**
     * Pairs a reloaded page with its adapter position. Equality and hashing use both fields, so
     * events for the same page at different positions are not equal.
     */
    class ReloadPagePojo(val ocrPojo: OcrPojo, val position: Int) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ReloadPagePojo) return false
            if (ocrPojo != other.ocrPojo) return false
            if (position != other.position) return false
            return true
        }

        override fun hashCode(): Int {
            return ocrPojo.hashCode() * 31 + position
        }

        override fun toString(): String {
            return "ReloadPagePojo(ocrPojo=$ocrPojo, position=$position)"
        }
    }

    /**
     * Opens and closes its own Realm manager on the caller's thread. A missing document counts as
     * not in the library.
     */
    fun isDocumentInLibrary(documentId: String?): Boolean {
        val realmManager = DocumentRealmManager()
        val inLibrary = realmManager.getDocument(documentId)?.showInLibrary ?: false
        realmManager.close()
        return inLibrary
    }

    /**
     * Runs synchronously on the caller's thread; the name lookup is left entirely to
     * hasDocumentWithName.
     */
    fun isDocumentNameSaved(name: String): Boolean {
        val realmManager = DocumentRealmManager()
        val exists = realmManager.hasDocumentWithName(name)
        realmManager.close()
        return exists
    }

    /**
     * The async block is awaited at once, so the caller suspends until a result or error has been
     * posted. A missing document, or one without pages, is reported as a documentNotFound event on
     * saveToLibraryLiveData; documentLiveData receives nothing in that case.
     */
    suspend fun loadDocumentFromLibrary(documentId: String) {
        val job = viewModelScope.async(Dispatchers.IO) {
            val realmManager = DocumentRealmManager()
            val document = realmManager.getDocument(documentId)
            if (document == null || document.pages.isNullOrEmpty()) {
                Timber.e(
                    Throwable("Document not found"),
                    "DocumentReaderViewModel.loadDocumentFromLibrary: "
                )
                saveToLibraryLiveData.postValue(ConsumableEvent(StyleIds.documentNotFound))
                realmManager.close()
            } else {
                Timber.d("DocumentLibraryDataSource.Init: Document Found in cache: ${document.name}")
                // postValue is required here because this block runs on an IO thread, not the main
                // thread.
                documentLiveData.postValue(
                    PdfLoadResult(
                        documentId,
                        document.name,
                        document.pages!!.size,
                        error = null,
                        lastReadIndex = document.lastReadIndex
                    )
                )
                realmManager.close()
            }
        }

        job.await()
    }

    suspend fun loadDocx(docxUri: String) {
        val docxManager = DocxManager(docxUri)
        Timber.d("DocumentLibraryDataSource.Init: Started")
        val job = viewModelScope.async(Dispatchers.IO) {
            Timber.d("DocumentLibraryDataSource.Init: Starting Docx loading")
            // The id comes from the URI string's hash code, so opening the same URI again finds
            // the pages cached under it.
            val documentId = docxUri.hashCode().toString()
            // The file name is read before the cache check because both branches post it.
            val fileName = docxManager.loadFileName()

            val realmManager = DocumentRealmManager()
            val document = realmManager.getDocument(documentId)

            // No record, or a record without pages, counts as a cache miss. The Realm manager is
            // closed before the parse, which may be long, and is not used again in this branch.
            if (document == null || document.pages.isNullOrEmpty()) {
                realmManager.close()
                Timber.d("DocumentLibraryDataSource.Init: Starting Parsing")
                // Parsing must finish first: docxManager.paragraphs is only read afterwards, when
                // caching.
                docxManager.parseDocxDocument()
                Timber.d("DocumentLibraryDataSource.Init: Parsing Done. Starting caching")
                cacheDocumentData(
                    documentId = documentId,
                    documentParagraphs = docxManager.paragraphs
                )
                // A freshly parsed document starts at read index 0; only the cached branch
                // restores the stored lastReadIndex.
                documentLiveData.postValue(
                    PdfLoadResult(
                        documentId,
                        fileName,
                        docxManager.getPageCount(),
                        error = null,
                        lastReadIndex = 0
                    )
                )
                Timber.d("DocumentLibraryDataSource.Init: CachingDone")
            } else {
                Timber.d("DocumentLibraryDataSource.Init: Document Found in cache: $fileName")
                documentLiveData.postValue(
                    PdfLoadResult(
                        documentId,
                        fileName,
                        document.pages!!.size,
                        error = null,
                        lastReadIndex = document.lastReadIndex
                    )
                )
                realmManager.close()
            }
        }
        job.await()
        Timber.d("DocumentLibraryDataSource.Init: Finished")
    }

    suspend fun loadEpub(epubUri: String) {
        val epubManager = EpubManager(epubUri)
        Timber.d("EpubDataSource.Init: Started")
        val job = viewModelScope.async(Dispatchers.IO) {
            Timber.d("EpubDataSource.Init: Starting Epub loading")
            val documentId = epubUri.hashCode().toString()
            // Unlike the DOCX path, loading the EPUB itself yields the file name;
            // parseEpubDocument then fills contents for caching.
            val fileName = epubManager.loadEpubDocument()

            val realmManager = DocumentRealmManager()
            val document = realmManager.getDocument(documentId)

            if (document == null || document.pages.isNullOrEmpty()) {
                realmManager.close()
                Timber.d("EpubDataSource.Init: Starting Parsing")
                epubManager.parseEpubDocument()
                Timber.d("EpubDataSource.Init: Parsing Done. Starting caching")
                cacheDocumentData(
                    documentId = documentId,
                    documentParagraphs = epubManager.contents
                )
                // The page count comes from the EpubManager, not from the number of pages just
                // cached.
                documentLiveData.postValue(
                    PdfLoadResult(
                        documentId,
                        fileName,
                        epubManager.pageCount,
                        error = null,
                        lastReadIndex = 0
                    )
                )
                Timber.d("EpubDataSource.Init: CachingDone")
            } else {
                Timber.d("EpubDataSource.Init: Document Found in cache: $fileName")
                documentLiveData.postValue(
                    PdfLoadResult(
                        documentId,
                        fileName,
                        document.pages!!.size,
                        error = null,
                        lastReadIndex = document.lastReadIndex
                    )
                )
                realmManager.close()
            }
        }
        job.await()
        Timber.d("EpubDataSource.Init: Finished")
    }


    /**
     * Creates a new factory on every call, unlike the PDF and image variants, which keep their
     * first factory.
     */
    fun getLibraryDataPagedList(
        documentLibraryCode: Int,
        documentId: String
    ): LiveData<PagedList<OcrPojo>> {
        val factory = DocumentDataSourceFactory(
            documentLibraryCode,
            documentId,
            viewModelScope
        )
        val sourceLiveData = factory.sourceLiveData

        // All three outputs follow sourceLiveData, so whenever it emits a new data source they
        // switch to that source's streams. Only this lambda records the source into dataSource.
        allPagesLiveData = sourceLiveData.switchMap { dataSource ->
            this.dataSource = dataSource
            dataSource.pages
        }

        allPagesExportProgressLiveData = sourceLiveData.switchMap { dataSource ->
            return@switchMap dataSource.progress
        }

        loadingStateLiveData = sourceLiveData.switchMap { dataSource ->
            return@switchMap dataSource.state
        }

        // The returned LiveData builds pages from the same factory whose sourceLiveData was wired
        // above.
        val builder = LivePagedListBuilder(factory, pagedListConfig)
        return builder.build()
    }

    /**
     * Runs synchronously on the caller's thread and stores the page the reader should resume from.
     */
    fun updateDocumentPage(documentId: String, lastReadPage: Int) {
        val realmManager = DocumentRealmManager()
        realmManager.updateDocumentLastReadIndex(documentId, lastReadPage)
        realmManager.close()
    }


    fun getPdfDataPagedList(
        uri: String,
        pdfManager: PdfManager,
        invocationSource: String,
    ): LiveData<PagedList<OcrPojo>> {
        if (!::pdfDataSourceFactory.isInitialized) {
            pdfDataSourceFactory = PdfDataSourceFactory(
                uri,
                pdfManager,
                viewModelScope,
                invocationSource
            )
        }

        val sourceLiveData = pdfDataSourceFactory.sourceLiveData
        // In the PDF path, dataSource is recorded only through pdfPagedList, so it stays null
        // until that LiveData is observed.
        pdfPagedList = sourceLiveData.switchMap { pdf ->
            dataSource = pdf
            pdf.initialPages
        }
        // The lambda parameter shadows the dataSource property, so this mapping does not update
        // the property.
        allPagesLiveData = sourceLiveData.switchMap { dataSource -> dataSource.pages }
        allPagesExportProgressLiveData = sourceLiveData.switchMap { dataSource ->
            return@switchMap dataSource.progress
        }
        loadingStateLiveData = sourceLiveData.switchMap { dataSource ->
            return@switchMap dataSource.state
        }
        val builder = LivePagedListBuilder(pdfDataSourceFactory, pagedListConfig)
        return builder.build()
    }

    fun externalImagesPagedList(
        bitmapList: ArrayList<ImageRepository.ImageEntry>,
        invocationSource: String
    ): LiveData<PagedList<OcrPojo>> {
        if (!::externalImagesDataSourceFactory.isInitialized) {
            externalImagesDataSourceFactory = ExternalImagesDataSourceFactory(
                bitmapList,
                viewModelScope,
                invocationSource
            )
        }

        val sourceLiveData = externalImagesDataSourceFactory.sourceLiveData
        // Same wiring as the library path, using the reused external-images factory.
        allPagesLiveData = sourceLiveData.switchMap { dataSource ->
            this.dataSource = dataSource
            dataSource.pages
        }

        allPagesExportProgressLiveData = sourceLiveData.switchMap { dataSource ->
            return@switchMap dataSource.progress
        }

        loadingStateLiveData = sourceLiveData.switchMap { dataSource ->
            return@switchMap dataSource.state
        }

        val builder = LivePagedListBuilder(externalImagesDataSourceFactory, pagedListConfig)
        return builder.build()
    }

    fun scannedImagesPagedList(
        bitmapList: ArrayList<ImageRepository.ImageEntry>,
        invocationSource: String
    ): LiveData<PagedList<OcrPojo>> {
        if (!::scannedImagesDataSourceFactory.isInitialized) {
            scannedImagesDataSourceFactory = ScannedImageDataSourceFactory(
                bitmapList,
                viewModelScope,
                invocationSource
            )
        }
        // This factory exposes its data sources as liveData rather than sourceLiveData.
        val liveData = scannedImagesDataSourceFactory.liveData

        allPagesLiveData = liveData.switchMap { dataSource ->
            this.dataSource = dataSource
            dataSource.pages
        }

        allPagesExportProgressLiveData = liveData.switchMap { dataSource ->
            return@switchMap dataSource.progress
        }

        loadingStateLiveData = liveData.switchMap { dataSource ->
            return@switchMap dataSource.state
        }

        val builder = LivePagedListBuilder(scannedImagesDataSourceFactory, pagedListConfig)
        return builder.build()
    }

    /**
     * Reads the factory's current source directly instead of dataSource, so it works even before
     * dataSource is set. It throws if getPdfDataPagedList has never been called, since the
     * lateinit factory is still unset. The coroutine uses viewModelScope's default dispatcher.
     */
    fun refreshPdfPage(index: Int, documentId: String) {
        viewModelScope.launch {
            val dataSourceFactory = this@DocumentReaderViewModel.pdfDataSourceFactory
            val dataSource = dataSourceFactory.source

            val reloadedPage = dataSource.fetchPageByKey(index, documentId)
            reloadPageLiveData.postValue(
                ConsumableEvent(
                    ReloadPagePojo(
                        reloadedPage,
                        index
                    )
                )
            )
        }
    }

    /**
     * Needs externalImagesPagedList to have run first; the result is posted as a ReloadPagePojo
     * for that index.
     */
    fun refreshExternalImagePage(index: Int, documentId: String) {
        viewModelScope.launch {
            val dataSourceFactory = this@DocumentReaderViewModel.externalImagesDataSourceFactory
            val dataSource = dataSourceFactory.source

            val reloadedPage = dataSource.fetchPageByKey(index, documentId)
            reloadPageLiveData.postValue(
                ConsumableEvent(
                    ReloadPagePojo(
                        reloadedPage,
                        index
                    )
                )
            )
        }
    }

    /**
     * Needs scannedImagesPagedList to have run first so the lateinit factory exists.
     */
    fun refreshScannedImagePage(index: Int, documentId: String) {
        viewModelScope.launch {
            val dataSourceFactory = this@DocumentReaderViewModel.scannedImagesDataSourceFactory
            val dataSource = dataSourceFactory.source

            val reloadedPage = dataSource.fetchPageByKey(index, documentId)
            reloadPageLiveData.postValue(
                ConsumableEvent(
                    ReloadPagePojo(
                        reloadedPage,
                        index
                    )
                )
            )
        }
    }

    /**
     * Runs on IO against whichever source dataSource holds. It does nothing when that is still
     * null or getSinglePage returns null.
     */
    fun reloadPage(position: Int) {
        Timber.i("DocumentReaderViewModel.reloadPage: trying to reload page $position")
        viewModelScope.launch(Dispatchers.IO) {

            val item = dataSource?.getSinglePage(position)

            if (item != null) {
                reloadPageLiveData.postValue(
                    ConsumableEvent(
                        ReloadPagePojo(
                            item,
                            position
                        )
                    )
                )
            }
        }
    }

    /**
     * The Realm write runs synchronously on the caller's thread before any event is posted.
     * AnalyticsWrapper records "success" or "failure", while Mixpanel records "success" or "fail".
     */
    fun saveToLibrary(documentId: String, documentName: String) {
        Timber.d("DocumentReaderViewModel.saveToLibrary: $documentId $documentName")
        var status = ""
        val realmManager = DocumentRealmManager()
        val saved = realmManager.saveDocToLibrary(documentId, documentName)
        realmManager.close()
        if (saved) {
            analyticsWrapper.saveToLibraryEvent("success")
            saveToLibraryLiveData.postValue(ConsumableEvent(StyleIds.savedToLibrary))
            status = "success"
        } else {
            analyticsWrapper.saveToLibraryEvent("failure")
            saveToLibraryLiveData.postValue(ConsumableEvent(StyleIds.saveToLibraryFailed))
            status = "fail"
        }
        mixpanelWrapper.trackWithProperty(
            "Save to Library",
            "status",
            status
        )
    }

    /**
     * Only an active job is cancelled. The reference is kept afterwards, so calling this again is
     * harmless.
     */
    fun cancelCacheJob() {
        if (cacheJob != null && cacheJob?.isActive == true) {
            cacheJob?.cancel()
        }
    }

    /**
     * With no data source yet, the error is logged and cacheJob becomes null, which leaves
     * cancelCacheJob with nothing to cancel.
     */
    fun exportAllPages() {
        cacheJob = dataSource?.getAllPages() ?: run {
            Timber.e(
                IllegalStateException("Datasource cannot be null"),
                "DocumentReaderViewModel.exportAllPages: "
            )
            null
        }
    }

    /**
     * The list index becomes the page key. Null entries and pages without a result are skipped
     * without shifting later indices: for [A, null, C] with results, keys 0 and 2 are cached.
     */
    fun saveDocumentPages(documentId: String, list: ArrayList<OcrPojo?>?) {
        list?.forEachIndexed { index, pojoToDisplay ->
            if (pojoToDisplay?.result != null) {
                DocumentCache.instance.cacheOcrResult(
                    documentId,
                    index,
                    pojoToDisplay
                )
            }
        }
    }

    /**
     * Returns 0 both for a missing document and for one whose pages are null.
     */
    fun getDocumentPageCount(documentId: String): Int {
        val realmManager = DocumentRealmManager()
        val count = realmManager.getDocument(documentId)?.pages?.size ?: 0
        realmManager.close()
        return count
    }
}
