package com.cysarex.envisionai.landing

/**
 * Several states below hold lambdas, and data-class equality compares them by reference. Two such
 * states built with fresh lambdas are never equal, even when every other field matches.
 */
sealed class LandingState {
    object Loading : LandingState()
    object Ready : LandingState()
    data class ImportFiles(
        val onGlassesImportClick: () -> Unit,
        val onDocImportClick: () -> Unit,
        val onImageImportClick: () -> Unit
    ) : LandingState()

    data class DescribeSceneActivated(
        val onShortDescClick: () -> Unit,
        val onDetailedDescClick: () -> Unit,
        val onAskEnvisionClick: () -> Unit,
    ) : LandingState()

    data class InstantText(
        val onZoomSliderValueChange: (Float) -> Unit,
        val onLanguageBtnClick: () -> Unit,
        val onFlashToggle: (Boolean) -> Unit,
        val onSettingsBtnClick: () -> Unit,
    ) : LandingState()

    object Empty : LandingState()

    object Refresh : LandingState()

    object Retry : LandingState()

    data class ZapScanResult(
        val result: String,
        val isInfoButtonVisible: Boolean,
        val onBtnClick: () -> Unit
    ) : LandingState()

    data class BarcodeScanResult(
        val result: String,
        val isInfoButtonVisible: Boolean,
        val onBtnClick: () -> Unit
    ) : LandingState()

    data class FindObject(val info: String) : LandingState()

    data class ExploreFeatureResult(
        val info: String,
    ) : LandingState()

    object Dismissed : LandingState()

    object Back : LandingState()

    object Closed : LandingState()
}
