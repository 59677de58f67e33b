/*
 * Shows a full-screen bottom sheet whose toolbar names a feature and whose body is a
 * FeatureInfoFragment showing the content string. Both string resource ids are written to the
 * saved-state bundle and read back when the sheet is re-created. The content fragment's button
 * runs the caller's callback and then closes the sheet.
 */
package com.cysarex.envisionai.landing

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.cysarex.envisionai.viewutils.GenericBottomSheetFullScreenContainerFragment
import com.cysarex.envisionai.R

/**
 * The defaults serve the system's re-creation, which restores both ids from the saved state; the
 * caller's callback is not restored then, so the button only closes the sheet.
 */
class FeatureInfoBottomSheetFragment(
    private var headingTitle: Int = 0,
    private var contentString: Int = 0,
    onDismissCallback: () -> Unit = {},
) : GenericBottomSheetFullScreenContainerFragment() {

    // The callback runs before dismiss(), so the caller's action happens while the sheet is still
    // attached.
    private val dismissCallback: () -> Unit = {
        onDismissCallback()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle is null on first creation, so the constructor ids stay in place; a missing
        // key keeps the current id.
        savedInstanceState?.let {
            headingTitle = it.getInt(KEY_HEADING_TITLE, headingTitle)
            contentString = it.getInt(KEY_CONTENT_STRING, contentString)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_HEADING_TITLE, headingTitle)
        outState.putInt(KEY_CONTENT_STRING, contentString)
    }

    private companion object {
        const val KEY_HEADING_TITLE = "headingTitle"
        const val KEY_CONTENT_STRING = "contentString"
    }

    override fun onBackRequested() {
        dismiss()
    }

    override fun onMenuActionSelected() {
        TODO("not implemented")
    }

    override fun createContentFragment(): Fragment {
        // The toolbar title is the heading string, a space, then the doc_label string.
        setToolbarTitle("${getString(headingTitle)} ${getString(R.string.doc_label)}")
        return FeatureInfoFragment(dismissCallback, contentString)
    }
}
