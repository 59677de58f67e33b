/*
 * Defines a closed set of states for the landing screen. States with no data are singleton
 * objects. The data class states carry either result text or the click and capture callbacks that
 * a screen can wire to its buttons.
 */
package com.cysarex.envisionai.landing

sealed class LandingState {
    object Loading : LandingState()
    object Ready : LandingState()
    /**
     * Data class equality compares the callback references. Two instances built with separate
     * lambdas are therefore unequal, even if the lambdas behave the same.
     */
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
        val onLanguageBtnClick: () -> Unit,
        val onStopSpeech: () -> Unit,
        val onPause: () -> Unit,
        val onCaptureClick: () -> Unit,
        val onFlashToggle: (Boolean) -> Unit,
    ) : LandingState()

    object BarcodeScan : LandingState()
    object Color : LandingState()
    object DescribeSceneInfo : LandingState()
    /**
     * DescribeScene and ReadDocument have the same shape: a capture callback that takes an
     * AskEnvisionType, an open-image action and a stop-speech action.
     */
    data class DescribeScene(
        val onCapture: (com.cysarex.envisionai.ask_envision.AskEnvisionType) -> Unit,
        val onOpenImage: () -> Unit,
        val onStopSpeech: () -> Unit,
    ) : LandingState()
    object FindPeople : LandingState()
    data class ReadDocument(
        val onCapture: (com.cysarex.envisionai.ask_envision.AskEnvisionType) -> Unit,
        val onOpenImage: () -> Unit,
        val onStopSpeech: () -> Unit,
    ) : LandingState()
    object CrossButtonClick : LandingState()
    object ZapScan : LandingState()
    data class ObjectDetected(val label: String) : LandingState()
    object Explore : LandingState()

    object Empty : LandingState()

    object Refresh : LandingState()

    object Retry : LandingState()

    /**
     * The result text comes with a flag saying whether the info button should be visible, and a
     * callback for that button.
     */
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
