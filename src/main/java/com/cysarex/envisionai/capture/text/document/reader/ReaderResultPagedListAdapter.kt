/*
 * Shows OCR results in a paged RecyclerView, one page per item, with each page's header and text
 * blocks drawn as TextViews and optionally translated. The adapter keeps the display settings
 * (text size, translation flag, language codes) and gives each ViewHolder a copy of them when the
 * holder is created, so later setter calls reach only holders created afterwards. Each bind
 * launches a coroutine in the lifecycle scope that calls bindTo, which builds the views and awaits
 * translateText for each piece of text. The coroutine then reports any page exception, with its
 * position, through exceptionCallback. When translation is on, processingCallback is called with
 * true before the bind and false after it.
 */
package com.cysarex.envisionai.capture.text.document.reader

import android.graphics.Typeface
import android.text.SpannableString
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.cysarex.common.exceptions.NoTextFoundException
import com.cysarex.common.exceptions.RateLimitExceededException
import com.cysarex.common.languageutils.TranslationHelper

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

import app.language.LocaleSpans

import app.common.OcrPojo
import app.common.OcrTextBlock

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import app.resources2.ColorIds
import app.resources2.DimenIds
import app.resources2.LayoutIds2
import app.resources2.StyleIds
import app.resources2.ViewIds

import retrofit2.HttpException

import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale

class ReaderResultPagedListAdapter(
    private val coroutineScope: LifecycleCoroutineScope,
    private val processingCallback: (processing: Boolean) -> Unit,
    val exceptionCallback: (DocumentReaderFragment.PageExceptionPojo) -> Unit
) : PagedListAdapter<OcrPojo, ReaderResultPagedListAdapter.ViewHolder>(DIFF_CALLBACK),
    KoinComponent {

    companion object {
        /**
         * Two pages are the same item only when they are equal. Their contents match only when
         * both have non-empty block lists of the same size whose blocks are pairwise equal. So two
         * pages without blocks, such as an error page and a placeholder, always count as changed
         * and are bound again.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<OcrPojo>() {
            override fun areItemsTheSame(oldItem: OcrPojo, newItem: OcrPojo): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: OcrPojo, newItem: OcrPojo): Boolean {
                return oldItem.contentsMatch(newItem)
            }

            private fun OcrPojo.contentsMatch(other: OcrPojo): Boolean {
                if (!blocks.isNullOrEmpty() && !other.blocks.isNullOrEmpty() &&
                    blocks!!.size == other.blocks!!.size
                ) {
                    Timber.d("ReaderResultPagedListAdapter.areContentsTheSame: checking $this $other")

                    // Compares element by element with equals: blocks [a, b] and [a, b] match, but
                    // [a, b] and [b, a] do not.
                    return blocks!!.toTypedArray().contentEquals(other.blocks!!.toTypedArray())
                }
                Timber.d("ReaderResultPagedListAdapter.areContentsTheSame: false")
                return false
            }
        }
    }

    /**
     * These values are read when holders are created; translationEnabled is also read at each bind
     * to decide whether to signal processing.
     */
    private var translationEnabled: Boolean = false
    private var textSizeLevel: Int = 1
    private var targetLangCode: String = ""
    private var srcLangCode: String = ""
    private val translationHelper: TranslationHelper by inject()

    fun disableTranslation() {
        translationEnabled = false
    }

    fun enableTranslation(translateFromLangCode: String, translateToLangCode: String) {
        translationEnabled = true
        setLanguageCodes(translateFromLangCode, translateToLangCode)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(
            parent,
            translationEnabled,
            srcLangCode,
            targetLangCode,
            translationHelper,
            textSizeLevel
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binding can suspend while translating, so it runs in the lifecycle scope; the item is
        // read before launching at the position given to this call, and any earlier bind of this
        // holder is cancelled.
        val pojo = getItem(position)
        holder.bindJob?.cancel()
        holder.bindJob = coroutineScope.launch {
            if (translationEnabled) {
                processingCallback(true)
            }
            holder.bindTo(pojo)
            // This runs after bindTo, which has already shown the error message for an exception
            // page without blocks; position is the value passed to this bind call.
            pojo?.exception?.let {
                exceptionCallback(
                    DocumentReaderFragment.PageExceptionPojo(
                        position,
                        it
                    )
                )
            }
            if (translationEnabled) {
                processingCallback(false)
            }
        }
    }

    fun setTextSizeLevel(fontSize: Int) {
        textSizeLevel = fontSize
    }

    fun setLanguageCodes(srcLangCode: String, targetLangCode: String) {
        this.srcLangCode = srcLangCode
        this.targetLangCode = targetLangCode
    }

    /**
     * Settings are fixed per holder: the values passed in here are used for every page it binds,
     * even after the adapter's setters change them.
     */
    class ViewHolder(
        private val parent: ViewGroup,
        private val translationEnabled: Boolean,
        private val srcLangCode: String,
        private val targetLangCode: String,
        private val translationHelper: TranslationHelper,
        private val textSizeLevel: Int,
    ) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(LayoutIds2.readerResultItem, parent, false)
        ) {
        private val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        )
        private val paddingPx = parent.context.resources.getDimension(DimenIds.textPadding).toInt()
        var bindJob: Job? = null
        /**
         * Pixel size before the level step: text size is 54 + level × 6 px, so level 1 gives 60 px
         * and level 3 gives 72 px.
         */
        private var baseTextSize = 54
        private val contentLayout: LinearLayout = itemView.findViewById(ViewIds.contentLayout)

        private fun createTextView(): TextView {
            return TextView(parent.context).apply {
                layoutParams = this@ViewHolder.layoutParams
                setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, (baseTextSize + textSizeLevel * 6).toFloat())
                setTextColor(ContextCompat.getColor(this@ViewHolder.parent.context, ColorIds.readerText))
            }
        }

        /**
         * Maps a failure to a message resource. HTTP 401 gives the unauthorized message, 404 the
         * connection message, and any other code, such as 500, the generic one.
         * SocketTimeoutException is checked before the wider InterruptedIOException, but both give
         * the timeout message.
         */
        private fun getErrorMessage(e: Exception): String {
            return parent.context.getString(
                when (e) {
                    is SocketTimeoutException -> StyleIds.timeoutError
                    is InterruptedIOException -> StyleIds.timeoutError
                    is UnknownHostException -> StyleIds.connectionError
                    is HttpException ->
                        when (e.code()) {
                            401 -> StyleIds.unauthorizedError
                            404 -> StyleIds.connectionError
                            else -> StyleIds.genericError
                        }
                    is NoTextFoundException -> StyleIds.noTextFoundError
                    is RateLimitExceededException -> StyleIds.rateLimitError
                    else -> StyleIds.genericError
                }
            )
        }

        private fun makeBold(view: TextView) {
            view.typeface = Typeface.DEFAULT_BOLD
            // Marks bold text as a heading for accessibility services, so users can move between
            // headings.
            ViewCompat.setAccessibilityHeading(view, true)
        }

        suspend fun bindTo(pojo: OcrPojo?) {
            Timber.i("ViewHolder.bindTo: $pojo")
            // Blocks take precedence over an exception. With neither, a single placeholder block
            // is shown, so the page shows at least one block unless its block list is present but
            // empty.
            val ocrResults = when {
                pojo?.blocks != null -> pojo.blocks!!
                pojo?.exception != null -> arrayListOf(OcrTextBlock(SpannableString(getErrorMessage(pojo.exception!!))))
                else -> arrayListOf(OcrTextBlock(SpannableString(parent.context.getString(StyleIds.pagePlaceholder))))
            }
            // Holders are recycled, so the views of the page bound before are cleared before new
            // ones are added.
            contentLayout.removeAllViews()

            // Add the header section when the page has header text
            pojo?.headerText?.let { headerText ->
                val headerView = createTextView().apply {
                    makeBold(this)
                    setTextColor(ContextCompat.getColor(this@ViewHolder.parent.context, ColorIds.readerHeading))
                    text = this@ViewHolder.parent.context.getString(StyleIds.headerTitle)
                }
                val languageView = createTextView().apply {
                    // The header has no detected language of its own, so with "auto" the device
                    // locale's language is used as its source.
                    val code = if (srcLangCode == "auto") Locale.getDefault().language else srcLangCode
                    val languageText = LocaleSpans.createLocaleSpan(headerText, code)
                    text = translateText(
                        text = languageText,
                        sourceLang = code,
                        targetLang = targetLangCode
                    )
                }
                val headerDelim = createTextView().apply {
                    makeBold(this)
                    setTextColor(ContextCompat.getColor(this@ViewHolder.parent.context, ColorIds.readerHeading))
                    text = this@ViewHolder.parent.context.getString(StyleIds.headerEnd)
                }
                contentLayout.addView(headerView)
                contentLayout.addView(languageView)
                contentLayout.addView(headerDelim)
            }

            // Add text blocks
            ocrResults.forEach { ocrResult ->
                val blockView = createTextView()
                // With "auto", each block's own language is the source; otherwise the chosen
                // source applies to every block. For example, src "auto", block "de" and target
                // "en" translates the block from "de" to "en".
                val finalLangCode = ocrResult.language.let { block ->
                    if (srcLangCode == "auto") block else srcLangCode
                }
                Timber.d("DocumentReaderFragment.convertRenderedTextToString: Translation: enableTranslation-$translationEnabled, translateFromLangCode-$srcLangCode, translateToLangCode-$targetLangCode, finalLangCode-$finalLangCode")
                blockView.text = translateText(
                    text = ocrResult.text,
                    sourceLang = finalLangCode,
                    targetLang = targetLangCode
                )
                // Blocks whose type string contains "heading" are shown in bold and announced as
                // headings.
                if (ocrResult.type.contains("heading")) {
                    makeBold(blockView)
                }
                contentLayout.addView(blockView)
            }
        }

        suspend fun translateText(
            text: SpannableString,
            sourceLang: String,
            targetLang: String,
        ): CharSequence {
            // Returns the text unchanged, spans included, when translation is off, either code is
            // blank, or the source equals the target. So "en" to "en", or an empty target, never
            // reaches the translation helper.
            if (!translationEnabled || sourceLang.isBlank() || targetLang.isBlank() || sourceLang == targetLang)
                return text
            val translation = translationHelper.translate(
                text.toString(),
                sourceLang,
                targetLang
            )
            // The translated string loses the original spans and gets one locale span for the
            // target language instead.
            return LocaleSpans.createLocaleSpan(
                translation,
                targetLang
            )
        }
    }
}
