package com.cysarex.envisionai.landing

import androidx.fragment.app.Fragment
import com.cysarex.envisionai.viewutils.GenericBottomSheetFullScreenContainerFragment
import com.cysarex.envisionai.R

class FeatureInfoBottomSheetFragment(
    private val headingTitle: Int,
    private val contentString: Int,
    onDismissCallback: () -> Unit,
) : GenericBottomSheetFullScreenContainerFragment() {

    /**
     * The caller's callback runs first, then the sheet closes. The content fragment's action
     * button triggers both.
     */
    private val dismissCallback: () -> Unit = {
        onDismissCallback()
        dismiss()
    }

    override fun onBackRequested() {
        dismiss()
    }

    override fun onMenuActionSelected() {
        TODO("not implemented")
    }

    override fun createContentFragment(): Fragment {
        // The title joins the heading and the doc label with one space.
        setToolbarTitle("${getString(headingTitle)} ${getString(R.string.doc_label)}")
        return FeatureInfoFragment(dismissCallback, contentString)
    }
}
