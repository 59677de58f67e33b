/*
 * Shows a searchable list of languages and reports the one the user picks to an activity-scoped
 * view model. Each list from the view model goes to setLanguageList, which keeps a full copy and
 * loads the adapter. Typing in the search box replaces the adapter items with matches from that
 * copy. A click marks the new item, clears the old one in both lists and sends the code back to
 * the view model. The selection is tracked by language code rather than by position, because
 * filtering changes positions.
 */
package com.cysarex.envisionai.capture.text.language_list

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.cysarex.common.ViewBindingFragment
import com.cysarex.resmodule.databinding.SearchableLanguageListBinding
import languagelist.LanguageListAdapter
import language.list.LanguageListViewModel
import app.language.LanguagePojo
import layouts.LayoutIds
import logging.AppLog
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.Locale

class LanguageListFragment : ViewBindingFragment<SearchableLanguageListBinding>(
    LayoutIds.searchableLanguageList,
    SearchableLanguageListBinding::bind
) {
    private val adapter = LanguageListAdapter()
    /**
     * Unfiltered copy of the latest list; the search filters this, never the adapter's current
     * items.
     */
    private var languageList = mutableListOf<LanguagePojo>()
    /**
     * Code of the selected language, matched by value to find the old selection, so it is cleared
     * only if it equals some item's languageCode.
     */
    private var selectedLangCode: String = ""
    private val viewModel: LanguageListViewModel by activityViewModel()

    private fun onLanguageListItemSelection(view: View, position: Int) {
        val langCode = adapter.items[position].languageCode
        AppLog.info("LanguageListFragment.onLanguageListItemSelection: New language code $langCode")
        // Clicking the already selected language skips the flag changes but still sends the code
        // to the view model again.
        if (selectedLangCode != langCode) {
            adapter.items[position].isSelected = true
            adapter.notifyItemChanged(position)
            // Clear the previous selection in the full list and in the shown items
            languageList.find { it.languageCode == selectedLangCode }?.isSelected = false
            val oldSelectedIndex = adapter.items.indexOfFirst { it.languageCode == selectedLangCode }
            if (oldSelectedIndex >= 0) {
                adapter.items[oldSelectedIndex].isSelected = false
                adapter.notifyItemChanged(oldSelectedIndex)
            }
        }
        selectedLangCode = langCode
        viewModel.setSelectedLanguageCode(selectedLangCode)
    }

    private fun setLanguageList(langList: List<LanguagePojo>) {
        languageList.clear()
        languageList.addAll(langList)
        // If no item is flagged, this falls back to the device locale's language code, e.g. "en"
        // on an English device; if that matches no item, the first click clears nothing.
        val currentSelectedLangCode = langList.firstOrNull { it.isSelected }
            ?.languageCode ?: Locale.getDefault().language
        selectedLangCode = currentSelectedLangCode
        AppLog.info("LanguageListFragment.setLanguageList: currentSelectedLangCode $currentSelectedLangCode")
        adapter.items.clear()
        adapter.items.addAll(languageList)
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.languageList.observe(viewLifecycleOwner) {
            if (it != null) setLanguageList(it.languageList)
            else AppLog.error(
                IllegalStateException("LanguageListPojo cannot bt null"),
                "LanguageListFragment.onViewCreated: "
            )
        }
        adapter.setOnItemClickListener { v, position ->
            onLanguageListItemSelection(v, position)
        }

        binding.recyclerView.adapter = adapter

        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(c: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(c: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // An empty term matches every name, so clearing the box shows the full list again.
                val searchTerm = s.toString().lowercase()
                AppLog.info("LanguageListFragment.afterTextChanged: search term $searchTerm")
                val filteredList = languageList.filter {
                    it.name.contains(searchTerm, ignoreCase = true) || it.localName.contains(
                        searchTerm,
                        ignoreCase = true
                    )
                }
                // Later clicks index by position into these filtered items.
                adapter.setItems(filteredList.toMutableList())
                adapter.notifyDataSetChanged()
            }
        })
    }
}
