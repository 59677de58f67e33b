package com.cysarex.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.cysarex.common.FeatureDomainClass.ListType

/**
 * A landing feature the home screen's click handler knows: among the more features at first; the
 * More features settings move it to the home screen.
 */
data class AskEnvisionFeature(private val _index: Int = 13) : FeatureItem {
    override val id: String = "ask"
    override val name: Int = R.string.ask_envision
    override val icon: Int = R.drawable.ic_description_foreground
    override var listType: ListType = ListType.MORE_FEATURES
    override val featureState: MutableState<Boolean> = mutableStateOf(false)
    override var index: Int = _index
}
