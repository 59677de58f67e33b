/*
 * Shows paged document capture results in a RecyclerView, one item per page, where each page
 * becomes a vertical stack of TextViews that can be translated. The adapter keeps a translation
 * flag and a language pair and copies them into each holder at every bind. Each bind runs in a
 * coroutine in the lifecycle scope, and that coroutine renders the page. startTranslation,
 * stopTranslation and setLanguages change this state and then rebind every shown page.
 * processingCallback reports true before a bind that translates and false after it.
 */
package com.cysarex.envisionai.capture.text.document

import android.graphics.Typeface
import android.text.SpannableString
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.cysarex.common.languageutils.LanguageSpanUtils
import com.cysarex.common.languageutils.TranslationHelper
import com.cysarex.envisionai.R
import com.cysarex.envisionai.capture.text.RenderedText
import com.cysarex.envisionai.capture.text.document.paging.DocumentPage
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber

class CaptureResultPagedListAdapter(
    private val scaledUi: Boolean,
    private val coroutineScope: LifecycleCoroutineScope,
    private val processingCallback: (Boolean) -> Unit
) : PagedListAdapter<DocumentPage, CaptureResultPagedListAdapter.ViewHolder>(diffCallback), KoinComponent {
    /**
     * Injected lazily through Koin and handed to every holder that is created.
     */
    private val translationHelper by inject<TranslationHelper>()

    /**
     * Empty languages make translateText return the text as it is, because blank languages skip
     * translation.
     */
    private var sourceLang: String = ""
    private var targetLang: String = ""

    /**
     * Read at each bind and at each coroutine run, so a change shows up after the rebind that
     * notifyDataSetChanged starts.
     */
    private var translating: Boolean = false

    /**
     * Clearing the flag and rebinding brings back the original, untranslated text on every shown
     * page.
     */
    fun stopTranslation() {
        translating = false
        notifyDataSetChanged()
    }

    /**
     * The flag is set before setLanguages because that call starts the rebind, and the rebind must
     * see translating as true.
     */
    fun startTranslation(translateFromLangCode: String, translateToLangCode: String) {
        translating = true
        setLanguages(translateFromLangCode, translateToLangCode)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val page = getItem(position)
        holder.doTranslation = translating
        holder.srcLang = sourceLang
        holder.targetLang = targetLang
        // Cancels the holder's previous bind so that a slower earlier translation cannot fill a
        // recycled holder with another page's text.
        holder.bindJob?.cancel()
        holder.bindJob = coroutineScope.launch {
            // Checks the adapter flag when the coroutine runs, not when it was launched.
            if (translating)
                processingCallback.invoke(true)
            holder.bindTo(page)
            if (translating)
                processingCallback.invoke(false)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Translation flag and languages are given to the holder at each bind, and startTranslation,
        // stopTranslation and setLanguages rebind the shown pages.
        return ViewHolder(parent, scaledUi, translating, sourceLang, targetLang, translationHelper)
    }

    fun setLanguages(srcLang: String, targetLang: String) {
        this.sourceLang = srcLang
        this.targetLang = targetLang
        notifyDataSetChanged()
    }

    class ViewHolder(
        private val parent: ViewGroup, scaledUi: Boolean,
        var doTranslation: Boolean,
        var srcLang: String,
        var targetLang: String,
        private val translationHelper: TranslationHelper
    ) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.document_capture_list_item,
            parent,
            false
        )
    ) {
        /**
         * One LayoutParams instance is shared by every TextView this holder creates.
         */
        private val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        private val padding: Int = parent.context.resources.getDimension(R.dimen.text_padding).toInt()
        var bindJob: Job? = null
        /**
         * Holds pixels from a dimension resource, which is why setTextSize below uses
         * COMPLEX_UNIT_PX.
         */
        private val textSize: Float = if (scaledUi) {
            parent.context.resources.getDimension(R.dimen.text_size_scaled)
        } else {
            parent.context.resources.getDimension(R.dimen.text_size)
        }

        private val pageContainer: LinearLayout = itemView.findViewById(R.id.ll_page)

        /**
         * Chooses what to show: the page's texts if there are any, otherwise the error message as
         * a single item, otherwise a "Loading" placeholder when the page is null. It clears old
         * views before adding one TextView per text.
         */
        suspend fun bindTo(page: DocumentPage?) {
            val texts: List<RenderedText> = when {
                page?.texts != null -> page.texts
                page?.error != null -> listOf(RenderedText(SpannableString(page.error.message.orEmpty())))
                else -> listOf(RenderedText(SpannableString("Loading")))
            }
            pageContainer.removeAllViews()
            texts.forEach {
                pageContainer.addView(TextView(parent.context).apply {
                    layoutParams = this@ViewHolder.layoutParams
                    setPadding(padding, padding, padding, padding)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, this@ViewHolder.textSize)
                    // With "auto", each text's own detected language is used as the source
                    // language.
                    val originalLangCode = if (srcLang == "auto") it.language else srcLang
                    Timber.d(
                        "DocumentCaptureFragment.convertRenderedTextToString: Translation: enableTranslation-$doTranslation, translateFromLangCode-$srcLang, translateToLangCode-$targetLang, finalLangCode-$originalLangCode"
                    )
                    val translatedText = translateText(
                        it.spannable,
                        originalLangCode,
                        targetLang
                    )
                    text = translatedText
                    // Any style containing "heading" gives bold text and marks the view as an
                    // accessibility heading.
                    if (it.style?.contains("heading") == true) {
                        setTypeface(Typeface.DEFAULT_BOLD)
                        ViewCompat.setAccessibilityHeading(this, true)
                    }
                    setTextColor(this@ViewHolder.parent.context.resources.getColor(R.color.colorText))
                })
            }
        }

        suspend fun translateText(
            spannable: SpannableString,
            originalLanguage: String,
            targetLanguage: String
        ): SpannableString {
            // Returns the input unchanged when translation is off, when either language is blank,
            // or when both are equal; for example, "auto" with an undetected text language gives a
            // blank source.
            if (!doTranslation || originalLanguage.isBlank() || targetLanguage.isBlank() || originalLanguage == targetLanguage) return spannable
            val text = spannable.toString()
            val translatedText = translationHelper.translate(text, originalLanguage, targetLanguage)
            // Apply spans according to the target language
            return LanguageSpanUtils.applySpans(translatedText, targetLanguage)
        }

    }

    companion object {
        /**
         * Two pages count as the same item only when they are equal.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<DocumentPage>() {
            override fun areItemsTheSame(
                oldItem: DocumentPage,
                newItem: DocumentPage
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: DocumentPage,
                newItem: DocumentPage
            ): Boolean {
                // Contents match only when both text lists are non-empty, have the same size and
                // are equal element by element. Pages with null or empty texts, such as error
                // pages, always compare as different. For example, two equal lists of 3 texts give
                // true, while a null old list gives false.
                if ((!oldItem.texts.isNullOrEmpty() && !newItem.texts.isNullOrEmpty()) && (oldItem.texts.size == newItem.texts.size)) {
                    Timber.d("areContentsTheSame: $oldItem $newItem")
                    return oldItem.texts.toTypedArray()
                        .contentEquals(newItem.texts.toTypedArray())
                }
                return false
            }

        }
    }
}
