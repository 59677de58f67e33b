/*
 * Holds the landing screen's state and keeps the feature order in FeatureDomainClass in step with
 * the order saved in FeatureOrderRepository. On creation it collects the saved order: each
 * non-empty result is copied onto the in-memory features, and an empty result is filled from the
 * current feature list. The selection and view state are Compose state, while one-shot feature and
 * landing events go to observers as ConsumableEvent values in LiveData. The camera timer flag is
 * read from and written to SharedPreferencesHelper.
 */
package com.cysarex.envisionai.landing

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.ConsumableEvent
import app.language.LanguagePojo
import com.cysarex.common.FeatureDomainClass
import com.cysarex.common.FeatureItem
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.envisionai.capture.text.document.library.remote.RemoteDocumentImporter
import feature.order.FeatureOrderEntity
import feature.order.FeatureOrderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLog

class LandingScreenViewModel(
    private val featureOrderRepo: FeatureOrderRepository,
    private val featureDomainClass: FeatureDomainClass,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) : ViewModel() {

    /**
     * Init blocks and property initializers run in the order they are written, so this runs before
     * the fields below exist; the coroutine it starts uses only constructor properties.
     */
    init {
        checkFeatureOrderDb()
    }

    private val currentIndex = mutableStateOf(0)
    private val selectedFeature = mutableStateOf<FeatureItem?>(null)
    private val mutableFeatureEvents = MutableLiveData<ConsumableEvent<FeatureItem>>()
    val featureEvents: LiveData<ConsumableEvent<FeatureItem>> = mutableFeatureEvents
    private val viewState = mutableStateOf<LandingState>(LandingState.Refresh)
    private val selectedLanguageState = MutableLiveData<LanguagePojo>()
    private val mutableLandingStateEvents = MutableLiveData<ConsumableEvent<LandingState>>()
    val landingStateEvents: LiveData<ConsumableEvent<LandingState>> = mutableLandingStateEvents

    private fun checkFeatureOrderDb() {
        viewModelScope.launch(Dispatchers.IO) {
            // collect keeps running for as long as viewModelScope lives, so every emission from
            // the repository is handled again.
            featureOrderRepo.getFeatureOrders().collect {
                AppLog.debug("LandingScreenViewModel.checkFeatureOrderDb: $it")
                if (it.isNotEmpty()) {
                    AppLog.debug("LandingScreenViewModel.checkFeatureOrderDb: $it")
                    updateFeaturesPlacement(it)
                    featureDomainClass.refresh()
                } else {
                    // An empty store is filled from the current list: features A, B and C with
                    // list type MAIN_FEATURES become (A.id, 0, "MAIN_FEATURES"), (B.id, 1, ...)
                    // and (C.id, 2, ...).
                    featureDomainClass.features.forEachIndexed { index, item ->
                        featureOrderRepo.insertFeatureOrder(
                            FeatureOrderEntity(item.id, index, item.listType.name)
                        )
                    }
                }
            }
        }
    }

    /**
     * Each group is sorted by its saved index, and each feature's index is then set to its
     * position in that group, so saved indexes 0, 2 and 5 become 0, 1 and 2. Entities with any
     * other list type are skipped.
     */
    private fun updateFeaturesPlacement(it: List<FeatureOrderEntity>) {
        it.filter { feature ->
            feature.listType == "MAIN_FEATURES"
        }.sortedWith(MainFeatureComparator()).forEachIndexed { index, featureOrderEntity ->
            val listType = FeatureDomainClass.ListType.valueOf(featureOrderEntity.listType)
            val feature = featureDomainClass.features.firstOrNull {
                it.id == featureOrderEntity.id
            }!!
            feature.listType = listType
            feature.index = index
        }
        it.filter { feature ->
            feature.listType == "MORE_FEATURES"
        }.sortedWith(MoreFeatureComparator()).forEachIndexed { index, featureOrderEntity ->
            val listType = FeatureDomainClass.ListType.valueOf(featureOrderEntity.listType)
            val feature = featureDomainClass.features.firstOrNull {
                it.id == featureOrderEntity.id
            }!!
            feature.listType = listType
            feature.index = index
        }
        AppLog.debug("LandingScreenViewModel.updateFeaturesPlacement: updated coreFeatureList ${featureDomainClass.features}")
    }

    /**
     * Setting value directly means this must be called on the main thread.
     */
    fun postFeatureEvent(feature: FeatureItem) {
        mutableFeatureEvents.value = ConsumableEvent(feature)
    }

    fun getSelectedFeature(): FeatureItem? = selectedFeature.value

    fun getFeatureDomain(): FeatureDomainClass = featureDomainClass
    fun getCurrentIndex() = currentIndex
    fun getViewState(): LandingState = viewState.value
    fun getSelectedLanguageState() = selectedLanguageState

    /**
     * Returns true if the camera timer is enabled. Defaults to false.
     */
    fun isCameraTimerEnabled(): Boolean =
        sharedPreferencesHelper.getBoolean(SharedPreferencesHelper.KEY.CAMERA_TIMER_ENABLED, false)

    /**
     * Selection changes do not touch any feature's featureState; toggleFeature and deselectFeature
     * handle that.
     */
    fun setSelectedFeature(feature: FeatureItem?) {
        selectedFeature.value = feature
    }

    fun setViewState(state: LandingState) {
        viewState.value = state
    }

    fun postLandingState(landingScreenViewState: LandingState) {
        mutableLandingStateEvents.value = ConsumableEvent(landingScreenViewState)
    }

    /**
     * The import runs on IO, and the state updates then move back to the main thread.
     */
    fun syncFromGlasses(uid: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val documentImporter = RemoteDocumentImporter()
            documentImporter.syncFromGlasses(uid)
            withContext(Dispatchers.Main) {
                setViewState(LandingState.Refresh)
                // Deselects the selected feature, if one is still selected at this point.
                getSelectedFeature()?.let { deselectFeature(it) }
            }
        }
    }

    fun deselectFeature(feature: FeatureItem) {
        // deselect feature
        featureDomainClass.state.value.find { it == feature }?.featureState?.value = false
        setSelectedFeature(null)
    }

    /**
     * Flips the feature's state without posting a feature event: a feature that opened another
     * screen, or stopped by itself, is switched off again here. It becomes the selected feature
     * when switched on and stops being it when switched off.
     */
    fun toggleFeature(feature: FeatureItem) {
        // When the feature is not in the domain list, the argument itself is flipped.
        val item = featureDomainClass.features.find { it == feature } ?: feature
        item.featureState.value = !item.featureState.value
        if (item.featureState.value) {
            setSelectedFeature(item)
        } else if (getSelectedFeature() == item) {
            setSelectedFeature(null)
        }
    }

    fun setCameraTimerEnabled(enabled: Boolean) {
        sharedPreferencesHelper.putBoolean(
            SharedPreferencesHelper.KEY.CAMERA_TIMER_ENABLED,
            enabled
        )
    }

    fun setSelectedLanguage(selectedLang: LanguagePojo) {
        selectedLanguageState.value = selectedLang
    }

    /**
     * Both comparators order entities by ascending saved index. sortedWith is stable, so entities
     * with equal indexes keep their stored order.
     */
    private class MainFeatureComparator : Comparator<FeatureOrderEntity> {
        override fun compare(o1: FeatureOrderEntity, o2: FeatureOrderEntity): Int {
            return compareValues(o1.index, o2.index)
        }
    }

    private class MoreFeatureComparator : Comparator<FeatureOrderEntity> {
        override fun compare(o1: FeatureOrderEntity, o2: FeatureOrderEntity): Int {
            return compareValues(o1.index, o2.index)
        }
    }
}
