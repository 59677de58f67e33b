/*
 * Shows a full-screen, single-choice list of languages: an automatic entry followed by the codes
 * from the injected TranslationHelper. Callers set a listener and then call showDialog with the
 * current code, so that lang is set before the view is built and the matching row starts selected.
 * Row taps move the selection mark in the shared languages list, and adapter positions are used as
 * indexes into that list. Confirm passes the selected code to the listener and closes the dialog.
 */
package com.cysarex.envisionai.capture.text.document.language_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import databinding.LanguageListBinding
import com.cysarex.common.languageutils.TranslationHelper
import com.cysarex.envisionai.R
import org.koin.android.ext.android.inject
import java.util.Locale

class LanguageListDialogFragment : DialogFragment() {

    private lateinit var binding: LanguageListBinding
    private var lang: String? = null
    private val adapter = LanguageAdapter()
    /**
     * Holds -1 while no row is selected, and confirm then reports nothing.
     */
    private var selectedPosition = -1
    private val translationHelper by inject<TranslationHelper>()

    private val languages = mutableListOf<LanguageItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.fullScreenDialog)
        // A dialog restored by the system has lost lang and its listener, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    private var onLanguageSelected: ((String) -> Unit)? = null

    fun setOnLanguageSelectedListener(callback: (String) -> Unit) {
        this.onLanguageSelected = callback
    }

    fun showDialog(fragmentManager: FragmentManager, lang: String) {
        this.lang = lang
        show(fragmentManager, "LanguageListDialogFragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LanguageListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.confirmButton.setOnClickListener { onConfirmClicked(it) }
        loadLanguages()
        // A null lang, or a code not in the list, gives -1 and leaves every row unmarked, while
        // "auto" gives 0.
        selectedPosition = languages.findLanguagePosition(lang)
        if (selectedPosition >= 0) languages[selectedPosition].selected = true
        adapter.setItems(languages)
        adapter.setOnItemClickListener { v, position ->
            onLanguageItemClicked(v, position)
        }
        binding.languageRecyclerView.adapter = adapter
    }

    /**
     * Scans in order and returns the first row whose code equals lang exactly.
     */
    private fun List<LanguageItem>.findLanguagePosition(lang: String?): Int {
        lang ?: return -1
        this.forEachIndexed { index, languageListItem ->
            if (languageListItem.code == lang) return index
        }
        return -1
    }

    private fun onConfirmClicked(view: View) {
        if (selectedPosition >= 0) {
            onLanguageSelected?.invoke(languages[selectedPosition].code)
        }
        // Closes the dialog even when nothing was selected, without calling the listener.
        this.dialog?.dismiss()
    }

    private fun onLanguageItemClicked(view: View, position: Int) {
        val lastSelectedPosition = selectedPosition
        selectedPosition = position
        // Tapping the row that is already selected changes nothing. Moving from 2 to 5 clears row
        // 2, marks row 5 and refreshes just those two rows.
        if (lastSelectedPosition != position) {
            if (lastSelectedPosition >= 0) {
                languages[lastSelectedPosition].selected = false
            }
            languages[selectedPosition].selected = true
            adapter.notifyItemChanged(position)
            if (lastSelectedPosition >= 0) {
                adapter.notifyItemChanged(lastSelectedPosition)
            }
        }
    }

    private fun loadLanguages() {
        val languageCodes = translationHelper.getLanguageCodes()
        // Clearing first keeps entries from doubling when the view is created again.
        languages.clear()
        // First entry lets the language be detected automatically.
        languages += LanguageItem(getString(R.string.auto_detect), "auto")
        languageCodes.forEach { code ->
            val languageName = Locale(code).displayName
            languages += LanguageItem(languageName, code)
        }
    }

    companion object
}
