package com.cysarex.envisionai.layoutDetection

import androidx.fragment.app.Fragment
import com.cysarex.envisionai.viewutils.GenericBottomSheetFullScreenContainerFragment

class LayoutDetectionOnBoardingBottomSheetFragment : GenericBottomSheetFullScreenContainerFragment() {

    private lateinit var setHeaderTitle: (String) -> Unit
    private lateinit var dismissBottomSheet: () -> Unit

    /**
     * Reads both lateinit callbacks, so both must be assigned before the content fragment is
     * created. Otherwise Kotlin throws UninitializedPropertyAccessException.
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
