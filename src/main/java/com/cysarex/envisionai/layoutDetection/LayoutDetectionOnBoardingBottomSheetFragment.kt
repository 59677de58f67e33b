package com.cysarex.envisionai.layoutDetection

import androidx.fragment.app.Fragment
import com.cysarex.envisionai.viewutils.GenericBottomSheetFullScreenContainerFragment

class LayoutDetectionOnBoardingBottomSheetFragment : GenericBottomSheetFullScreenContainerFragment() {

    private val setHeaderTitle: (String) -> Unit = { title ->
        setToolbarTitle(title)
    }
    private val dismissBottomSheet: () -> Unit = {
        dismiss()
    }

    /**
     * The content fragment gets both callbacks, to set the toolbar title and to close the sheet.
     */
    override fun createContentFragment(): Fragment {
        return LayoutDetectionOnBoardingFragment(dismissBottomSheet, setHeaderTitle)
    }

    override fun onMenuActionSelected() {
        TODO("not implemented")
    }

    override fun onBackRequested() {
        p2()
    }
}
