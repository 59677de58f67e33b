package com.cysarex.envisionai.capture.text.document.reader

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.OcrPojo
import app.push.review.CreateDocumentContract
import app.document.PdfManager
import app.push.review.ImageRepository
import app.resources2.DialogHelper
import app.resources2.StyleIds
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.analytics.AnalyticsWrapper
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.exceptions.RateLimitExceededException
import com.cysarex.common.languageutils.TranslationHelper
import com.cysarex.common.tts.TtsHelper
import com.cysarex.envisionai.R
import com.cysarex.envisionai.capture.text.MIME_TYPES
import com.cysarex.envisionai.capture.text.document.language_list.LanguageListDialogFragment
import resources.StringIds
import com.cysarex.envisionai.feature_feedback.FeatureFeedbackActionCounter
import com.cysarex.envisionai.feature_feedback.FeatureFeedbackDialogFragment
import com.cysarex.envisionai.capture.text.document.ratelimit.RateLimitReachedBottomSheetFragment
import databinding.FragmentDocumentReaderBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.scope.activityScope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Reads a document page by page: each page comes from the paging source of the reader's mode,
 * shows as one item of a list that turns a page at a time, and is read aloud block by block
 * ([speakCurrentBlock]), going on to the next page at the end of one. A page can be chosen by
 * number and read again; a page over the online reading limit shows the rate-limit screen.
 */
class DocumentReaderFragment : Fragment(R.layout.fragment_document_reader) {

    enum class DocumentReaderMode { SCANNED_IMAGE, EXTERNAL_IMAGE, FILE, LIBRARY }

    enum class DocumentProcessActions { SAVE_TXT, SAVE_PDF, SHARE, COPY }

    /** A page that could not be read, at its position in the document. */
    data class PageExceptionPojo(val position: Int, val exception: Exception)

    val viewModel: DocumentReaderViewModel by lazy(
        ResolveDocumentReaderViewModel(this, null, FragmentSelfLambda(this), null, null)
    )
    val mixpanel: MixpanelWrapper by lazy(InjectMixpanelWrapper(this, null, null))
    val preferencesHelper: SharedPreferencesHelper by lazy(InjectSharedPreferencesHelper(this, null, null))
    val analyticsWrapper: AnalyticsWrapper by lazy(InjectAnalyticsWrapper(this, null, null))
    val translationHelper: TranslationHelper by lazy(InjectTranslationHelper(this, null, null))
    private val args by lazy { DocumentReaderFragmentArgs.fromBundle(FragmentArgumentsLambda(this).invoke()) }
    private lateinit var binding: FragmentDocumentReaderBinding
    private lateinit var ttsHelper: TtsHelper
    lateinit var pagedListAdapter: ReaderResultPagedListAdapter

    /** The document's address, as the picker gave it. */
    val uri: String get() = args.uri

    var pageCount = 0
    @set:JvmName("setIsLoading")
    var isLoading = false
    var translateFromLang = "auto"
    var translateToLang = ""
    private var translationEnabled = false
    private var ttsPlaying = false
    private var ttsSentenceIndex = 0
    private var currentPage = 0
    private var rateLimitShown = false

    /** The document's text as the reader shows it, made when an export action runs. */
    var convertedText: String? = null

    /** The storage picker's new file for Save as TXT / Save as PDF, written with the text as shown. */
    private val saveTxtLauncher = registerForActivityResult(CreateDocumentContract("text/plain")) { uri ->
        uri?.let { lifecycleScope.launch(Dispatchers.IO) { saveContentToTextFileUri(this@DocumentReaderFragment, openForWriting(it)) } }
    }
    private val savePdfLauncher = registerForActivityResult(CreateDocumentContract("application/pdf")) { uri ->
        uri?.let { lifecycleScope.launch(Dispatchers.IO) { SaveContentToPdfFileUri(openForWriting(it), this@DocumentReaderFragment).saveContent() } }
    }

    private fun openForWriting(uri: Uri) = requireContext().contentResolver.openFileDescriptor(uri, "wt")

    /** Pages read again by a rescan, which replace what the paged list holds at their position. */
    private val rescannedPages = HashMap<Int, OcrPojo>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DocumentReaderFragmentBinder(view)
        ttsHelper = requireActivity().activityScope().value.get()
        pagedListAdapter = ReaderResultPagedListAdapter(viewLifecycleOwner.lifecycleScope, ::setLoading, ::onPageException)
        binding.recyclerView.layoutManager = NonScrollingLayoutManager(requireContext())
        binding.recyclerView.adapter = pagedListAdapter
        binding.playButton.setOnClickListener { if (ttsPlaying) stopTts() else startTts() }
        binding.nextPageButton.setOnClickListener { goToPage(currentPage + 1) }
        binding.previousPageButton.setOnClickListener { goToPage(currentPage - 1) }
        binding.goToPageButton.setOnClickListener { UpdateCurrentPageCallback(this).invoke() }
        binding.rescanButton.setOnClickListener { rescanCurrentPage() }
        binding.translateButton.setOnClickListener { showTargetLanguageList() }
        binding.exportButton.setOnClickListener {
            DocumentExportBottomSheetFragment(ProcessActionCallback(this)).show(childFragmentManager, "export")
        }
        binding.readerSettingsButton.setOnClickListener { showReaderSettings() }
        binding.saveToLibraryButton.setOnClickListener { showSaveToLibraryDialog() }
        pagedListAdapter.setTextSizeLevel(preferencesHelper.getInt(SharedPreferencesHelper.KEY.TEXT_SIZE, 1))
        binding.askButton.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch { navigateToAskEnvision(convertRenderedText()) }
        }
        when (DocumentReaderMode.valueOf(args.readerMode)) {
            DocumentReaderMode.SCANNED_IMAGE -> {
                pageCount = ImageRepository.instance.images.size
                setLoading(true)
                viewModel.scannedImagesPagedList(ImageRepository.instance.images, args.invocationSource)
                    .observe(viewLifecycleOwner, ::submitPagedList)
                observeViewModel()
            }
            DocumentReaderMode.EXTERNAL_IMAGE -> {
                val image = requireContext().contentResolver.openInputStream(Uri.parse(args.uri))
                    ?.use(BitmapFactory::decodeStream) ?: return showToast(getString(StyleIds.genericError))
                pageCount = 1
                setLoading(true)
                viewModel.externalImagesPagedList(arrayListOf(ImageRepository.ImageEntry(image, "import")), args.invocationSource)
                    .observe(viewLifecycleOwner, ::submitPagedList)
                observeViewModel()
            }
            DocumentReaderMode.FILE -> {
                setLoading(true)
                when (val type = MIME_TYPES.entries.find { it.type == args.mimeType }) {
                    MIME_TYPES.PDF -> readPdf()
                    MIME_TYPES.DOCX, MIME_TYPES.EPUB -> whenViewStarted { captureDocxTextFromUri(type) }
                    null -> showToast(getString(StyleIds.genericError))
                }
            }
            DocumentReaderMode.LIBRARY -> {
                setLoading(true)
                whenViewStarted { loadDocumentFromLibrary(args.documentId) }
            }
        }
        updatePageLabel()
    }

    /**
     * Runs [load] once the view is started: the document's page count, which the load posts, reaches
     * [observeDocumentInfo]'s observer only then.
     */
    private fun whenViewStarted(load: suspend () -> Unit) = viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.lifecycle.withStarted {}
        load()
    }

    /** A PDF's pages are drawn one at a time and read by text recognition. */
    private fun readPdf() {
        val pdfManager = PdfManager(uri, lifecycle)
        try {
            pdfManager.loadPdfDocument()
        } catch (e: SecurityException) {
            return askPdfPassword(pdfManager)
        } catch (e: Exception) {
            return showToast(getString(StyleIds.genericError))
        }
        showPdf(pdfManager)
    }

    /** A password-protected PDF opens once its password is given (PdfManager removes the protection). */
    private fun askPdfPassword(pdfManager: PdfManager) {
        setLoading(false)
        DialogHelper(requireContext()).showPasswordDialog(
            getString(R.string.reader_pdf_password), getString(R.string.reader_pdf_password_message),
            getString(R.string.reader_open), getString(android.R.string.cancel)
        ) { password ->
            try {
                pdfManager.authenticate(password)
                setLoading(true)
                showPdf(pdfManager)
            } catch (e: Exception) {
                showToast(getString(R.string.reader_pdf_wrong_password))
                askPdfPassword(pdfManager)
            }
        }
    }

    private fun showPdf(pdfManager: PdfManager) {
        analyticsWrapper.importFilesEvent("pdf")
        viewModel.getPdfDataPagedList(uri, pdfManager, args.invocationSource).observe(viewLifecycleOwner, ::submitPagedList)
        observeDocumentInfo()
        observeViewModel()
    }

    /** The opened document's page count; one that could not be opened shows an error. */
    fun observeDocumentInfo() {
        viewModel.pdfPagedList.observe(viewLifecycleOwner) { info ->
            if (info.error != null) return@observe showToast(getString(StyleIds.genericError))
            pageCount = info.pageCount
            updatePageLabel()
        }
    }

    fun observeViewModel() {
        // Observed so that the view model keeps the paging source, which reloadPage reads a document's page from.
        viewModel.allPagesLiveData.observe(viewLifecycleOwner) {}
        viewModel.reloadPageLiveDataView.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { reloaded ->
                rescannedPages[reloaded.position] = reloaded.ocrPojo
                setLoading(false)
                showPage(reloaded.position)
                // A rescanned page is read aloud from its start; one that failed shows its error.
                reloaded.ocrPojo.exception?.let { onPageException(PageExceptionPojo(reloaded.position, it)) } ?: startTts()
            }
        }
        viewModel.saveToLibraryLiveDataView.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { showToast(getString(it)) }
        }
    }

    fun submitPagedList(pagedList: PagedList<OcrPojo>) {
        pagedListAdapter.submitList(pagedList)
        pagedList.addWeakCallback(null, pagesCallback)
        onPagesLoaded(0, pagedList.size)
    }

    /** Held here: a paged list keeps its callbacks weakly. */
    private val pagesCallback = object : PagedList.Callback() {
        override fun onChanged(position: Int, count: Int) = onPagesLoaded(position, count)
        override fun onInserted(position: Int, count: Int) = onPagesLoaded(position, count)
        override fun onRemoved(position: Int, count: Int) {}
    }

    /** Reading starts once the current page has come; until then the page shows as loading. */
    private fun onPagesLoaded(position: Int, count: Int) {
        if (currentPage !in position until position + count || getPage(currentPage) == null) return
        setLoading(false)
        if (!ttsPlaying && ttsSentenceIndex == 0) startTts() else if (ttsPlaying) speakCurrentPage()
    }

    private fun onPageException(pageException: PageExceptionPojo) {
        if (pageException.exception is RateLimitExceededException && !rateLimitShown) {
            rateLimitShown = true
            stopTts()
            RateLimitReachedBottomSheetFragment(DismissCallback(this)).show(childFragmentManager, "rateLimit")
        }
    }

    fun getPages(): List<OcrPojo?>? = pagedListAdapter.currentList?.indices?.map(::getPage)

    private fun getPage(position: Int): OcrPojo? =
        rescannedPages[position] ?: pagedListAdapter.currentList?.takeIf { position in it.indices }?.get(position)

    fun setLoading(loading: Boolean) {
        isLoading = loading
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun updatePageLabel() {
        binding.pageText.text = getString(R.string.reader_page_of, currentPage + 1, pageCount)
    }

    private fun showPage(position: Int) {
        currentPage = position
        updatePageLabel()
        binding.recyclerView.scrollToPosition(position)
        pagedListAdapter.currentList?.loadAround(position)
        rescannedPages[position]?.let { page ->
            (binding.recyclerView.findViewHolderForAdapterPosition(position) as? ReaderResultPagedListAdapter.ViewHolder)
                ?.let { holder -> viewLifecycleOwner.lifecycleScope.launch { holder.bindTo(page) } }
        }
    }

    private fun goToPage(position: Int) {
        if (position !in 0 until pageCount) return
        ttsHelper.stop()
        ttsSentenceIndex = 0
        showPage(position)
        if (ttsPlaying) speakCurrentPage()
    }

    fun showGoToPageDialog(pageCount: Int) {
        val input = EditText(requireContext()).apply {
            id = R.id.pageNumberInput
            inputType = InputType.TYPE_CLASS_NUMBER
            hint = "1 – $pageCount"
        }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.reader_go_to_page)
            .setView(input)
            .setPositiveButton(R.string.reader_go_to_page) { _, _ ->
                input.text.toString().toIntOrNull()?.let { goToPage(it - 1) }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** After the last page there is none to go on to, and reading stops. */
    fun scrollToNextPage() {
        if (currentPage + 1 < pageCount) showPage(currentPage + 1) else pauseTtsUi()
    }

    /** Reads the current page again, a picture's through text recognition, in place of what it held. */
    fun rescanCurrentPage() {
        resetTtsAndSetLoading(this)
        rateLimitShown = false
        if (args.readerMode == DocumentReaderMode.EXTERNAL_IMAGE.name) viewModel.refreshExternalImagePage(currentPage, args.documentId)
        else if (args.mimeType == MIME_TYPES.PDF.type) viewModel.refreshPdfPage(currentPage, args.documentId)
        else if (args.readerMode == DocumentReaderMode.SCANNED_IMAGE.name) viewModel.refreshScannedImagePage(currentPage, args.documentId)
        else viewModel.reloadPage(currentPage)
    }

    private fun startTts() {
        ttsPlaying = true
        binding.playButton.setText(R.string.reader_pause)
        speakCurrentPage()
    }

    fun speakCurrentPage() {
        val page = getPage(currentPage) ?: return
        if (page.textBlocks.isNullOrEmpty()) return if (currentPage + 1 < pageCount) goToPage(currentPage + 1) else pauseTtsUi()
        viewLifecycleOwner.lifecycleScope.launch { speakCurrentBlock(this@DocumentReaderFragment, page) }
    }

    fun pauseTtsUi() {
        ttsPlaying = false
        if (view != null) binding.playButton.setText(R.string.reader_play)
    }

    fun stopTts() {
        ttsHelper.stop()
        pauseTtsUi()
    }

    fun resetTts() {
        stopTts()
        ttsSentenceIndex = 0
    }

    fun getTtsHelper(): TtsHelper = ttsHelper

    fun getTtsSentenceIndex(): Int = ttsSentenceIndex

    fun setTtsSentenceIndex(index: Int) {
        ttsSentenceIndex = index
    }

    fun isTtsPlaying(): Boolean = ttsPlaying

    fun getLayoutManager(): LinearLayoutManager = binding.recyclerView.layoutManager as LinearLayoutManager

    fun isTranslationEnabled(): Boolean = translationEnabled

    /** The target language's list; the chosen language translates the pages from then on. */
    private fun showTargetLanguageList() {
        LanguageListDialogFragment().apply { setOnLanguageSelectedListener(TargetLanguageSelectedCallback(this@DocumentReaderFragment)) }
            .showDialog(childFragmentManager, translateToLang)
    }

    fun updateTargetLanguageLabel() {
        binding.translateButton.text = getString(R.string.reader_translate_to, Locale(translateToLang).displayName)
    }

    /**
     * Shows the pages again with the adapter's new language codes (its holders take them when
     * they are made) at the current page, and reads it again from its start.
     */
    fun restoreRecyclerState() {
        translationEnabled = translateToLang.isNotBlank()
        if (translationEnabled) pagedListAdapter.enableTranslation(translateFromLang, translateToLang) else pagedListAdapter.disableTranslation()
        binding.recyclerView.adapter = pagedListAdapter
        showPage(currentPage)
        resetTts()
        startTts()
    }

    /** The reader's settings; the text size chosen there shows once the sheet closes, the reading rate from the next block read. */
    private fun showReaderSettings() {
        ReaderSettingsBottomSheetFragment().apply {
            setDismissCallback {
                pagedListAdapter.setTextSizeLevel(preferencesHelper.getInt(SharedPreferencesHelper.KEY.TEXT_SIZE, 1))
                binding.recyclerView.adapter = pagedListAdapter
                showPage(currentPage)
            }
        }.show(childFragmentManager, "readerSettings")
    }

    /** The document's id in the store: the one it was opened with, else one made for this reading. */
    private val libraryDocumentId by lazy { args.documentId.ifEmpty { UUID.randomUUID().toString() } }

    /** Asks the document's name; a name already in the library is refused. */
    private fun showSaveToLibraryDialog() {
        DialogHelper(requireContext()).showFileNameDialog(
            getString(R.string.reader_save_to_library), getString(StringIds.renameHint),
            getString(R.string.reader_save), getString(StringIds.renameNegative), ""
        ) { name ->
            if (viewModel.isDocumentNameSaved(name)) showToast(getString(R.string.reader_save_name_taken, name))
            else saveToLibrary(name)
        }
    }

    /** The pages read so far are stored under the document's id, a paragraph a block, and the document shown in the library. */
    private fun saveToLibrary(name: String) {
        viewModel.saveDocumentPages(libraryDocumentId, ArrayList(getPages().orEmpty()))
        viewModel.saveToLibrary(libraryDocumentId, name)
    }

    suspend fun translateText(text: SpannableString, from: String, to: String): SpannableString =
        if (!translationEnabled || from == to) text else SpannableString(translationHelper.translate(text.toString(), from, to))

    /** The pages' text as shown, translated when translation is on; a page's blocks a line each. */
    suspend fun convertRenderedText(): String = getPages().orEmpty().filterNotNull().map { page ->
        page.textBlocks.orEmpty().map { block ->
            translateText(block.text, if (translateFromLang == "auto") block.languageCode else translateFromLang, translateToLang)
        }.joinToString("\n")
    }.joinToString("\n\n")

    /** Runs an export action on the document's text as it is shown. */
    fun processWithCreditCheck(action: DocumentProcessActions) {
        viewLifecycleOwner.lifecycleScope.launch {
            convertedText = convertRenderedText()
            val name = "Envision " + SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US).format(Date())
            when (action) {
                DocumentProcessActions.SAVE_TXT -> saveTxtLauncher.launch("$name.txt")
                DocumentProcessActions.SAVE_PDF -> savePdfLauncher.launch("$name.pdf")
                DocumentProcessActions.SHARE -> shareProcessedText(this@DocumentReaderFragment)
                DocumentProcessActions.COPY -> copyProcessedText()
            }
        }
    }

    val isAutoLangSelected: Boolean get() = translateFromLang == "auto"

    /** A page is exported as the reader shows it. */
    fun applyOcrFormatting(ocrPojo: OcrPojo): OcrPojo = ocrPojo

    /** A block's text laid out across the PDF page between its side margins. */
    fun createStaticLayoutFor(text: String, paint: TextPaint, canvas: Canvas): StaticLayout =
        StaticLayout.Builder.obtain(text, 0, text.length, paint, canvas.width - 2 * PDF_SIDE_MARGIN).build()

    fun drawTextLayoutFor(canvas: Canvas, y: Float, layout: StaticLayout) {
        canvas.save()
        canvas.translate(PDF_SIDE_MARGIN.toFloat(), y)
        layout.draw(canvas)
        canvas.restore()
    }

    fun saveTextFileCompletion() = SaveContentToTextFileUriSuccess(this).report()

    fun getAnalyticsWrapperFor() = analyticsWrapper

    fun getPreferencesHelperFor() = preferencesHelper

    fun getMixpanelFor() = mixpanel

    fun showToastFor(message: String) = showToast(message)

    fun maybeShowFeedbackFor(action: FeatureFeedbackActionCounter.Actions, onDismiss: () -> Unit) = maybeShowFeedback(action, onDismiss)

    /** The feature survey after an export, when the user has not opted out of it. */
    fun maybeShowFeedback(action: FeatureFeedbackActionCounter.Actions, onDismiss: () -> Unit) {
        get<FeatureFeedbackActionCounter>().incrementCounter()
        FeatureFeedbackDialogFragment().showIfEnabled(childFragmentManager, action, onDismiss)
    }

    fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        ttsHelper.stop()
        super.onDestroyView()
    }
}

private const val PDF_SIDE_MARGIN = 60

internal fun getAnalyticsWrapperFor(fragment: DocumentReaderFragment) = fragment.analyticsWrapper

internal fun getMixpanelFor(fragment: DocumentReaderFragment) = fragment.mixpanel

internal fun showToastFor(fragment: DocumentReaderFragment, message: String) = fragment.showToast(message)

internal fun preparePdfExportFor(fragment: DocumentReaderFragment) = fragment.setLoading(true)

internal fun afterPdfWritten(fragment: DocumentReaderFragment) = showExportSuccess(fragment)

internal fun reportPdfFailureFor(fragment: DocumentReaderFragment) = showExportError(fragment)

internal fun cleanupPdfFor(fragment: DocumentReaderFragment) = fragment.setLoading(false)

internal fun isAutoLanguageFor(fragment: DocumentReaderFragment) = fragment.isAutoLangSelected

internal fun getTranslateFromLang(fragment: DocumentReaderFragment) = fragment.translateFromLang

internal fun getTranslateToLang(fragment: DocumentReaderFragment) = fragment.translateToLang

internal fun isTranslationEnabled(fragment: DocumentReaderFragment) = fragment.isTranslationEnabled()

internal fun isTtsPlaying(fragment: DocumentReaderFragment) = fragment.isTtsPlaying()

internal fun getOfflineLanguage(fragment: DocumentReaderFragment): String =
    fragment.preferencesHelper.getString(SharedPreferencesHelper.KEY.OFFLINE_LANGUAGE_CODE, Locale.getDefault().language)

internal fun showLanguageNotSupportedDialogFor(fragment: DocumentReaderFragment, languageName: String) {
    fragment.pauseTtsUi()
    fragment.showToast(fragment.getString(R.string.reader_language_not_supported, languageName))
}

internal fun pauseIfPlayingFor(fragment: DocumentReaderFragment) {
    if (fragment.isTtsPlaying()) fragment.pauseTtsUi()
}

internal fun speakTextAtIndexFor(fragment: DocumentReaderFragment, ocr: OcrPojo) {
    fragment.viewLifecycleOwner.lifecycleScope.launch { speakCurrentBlock(fragment, ocr) }
}

internal fun getLayoutManager(fragment: DocumentReaderFragment) = fragment.getLayoutManager()

internal fun scrollToNextPageFor(fragment: DocumentReaderFragment) = ScrollToNextPageCallback(fragment).invoke()

internal fun speakCurrentPageFor(fragment: DocumentReaderFragment) = fragment.speakCurrentPage()

internal fun pauseTtsUiFor(fragment: DocumentReaderFragment) = fragment.pauseTtsUi()
