/*
 * Shows the user's features in two ordered lists, main and more, and lets them reorder each list
 * or move an entry to the other list. The view model owns both lists as mutable lists of
 * FeatureOrderEntity. Each button callback first edits a list in place. It then calls
 * updateFeatureOrder once for every entry whose position or list changed, passing the feature id,
 * its new index and a list type. Rows look up their display data by feature id in the injected
 * feature catalogue. The screen theme follows the stored dark-mode preference, or gets null when
 * none has been saved.
 */
package com.cysarex.envisionai.preferences.more_features

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.cysarex.common.FeatureDomainClass
import com.cysarex.common.FeatureItem
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.ViewBindingFragment
import com.cysarex.common.theme.EnvisionTheme
import com.cysarex.envisionai.databinding.FragmentMoreFeaturesSettingBinding
import feature.order.FeatureOrderEntity
import java.util.Collections
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.resources2.DrawableIds
import resources.LayoutIds
import resources.StringIds

/**
 * Fragment whose layout holds a single ComposeView; all visible content is built in Compose inside
 * it.
 */
class MoreFeaturesSettingsFragment : ViewBindingFragment<FragmentMoreFeaturesSettingBinding>(
    LayoutIds.fragmentMoreFeaturesSetting,
    FragmentMoreFeaturesSettingBinding::bind,
) {
    /**
     * Used only once, in onViewCreated, to read the dark-mode choice.
     */
    private val sharedPreferencesHelper: SharedPreferencesHelper by inject()
    /**
     * Catalogue of known features; rows use it to turn a stored feature id into a name.
     */
    private val featureDomainClass: FeatureDomainClass by inject()
    /**
     * Holds mainFeatures and moreFeatures, which the callbacks below mutate directly, and persists
     * each new position through updateFeatureOrder.
     */
    private val viewModel: MoreFeatureSettingsViewModel by viewModel()

    /**
     * Resolves the theme choice before composition starts, then hosts the Compose tree in the
     * binding's composeView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The contains check keeps "never chosen" apart from "chosen light": only a stored value
        // becomes true or false, and an absent key gives null, so EnvisionTheme is not handed a
        // false the user never picked.
        val darkMode: Boolean? = if (sharedPreferencesHelper.contains(SharedPreferencesHelper.KEY.DARK_MODE)) {
            sharedPreferencesHelper.getBoolean(SharedPreferencesHelper.KEY.DARK_MODE, false)
        } else {
            null
        }
        binding.composeView.apply {
            // Ties disposal to the view tree's lifecycle, so the composition is released when the
            // fragment's view is destroyed, even if the fragment instance itself is kept on the
            // back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                EnvisionTheme(darkTheme = darkMode) {
                    MoreFeaturesComposeUi(viewModel)
                }
            }
        }
    }

    /**
     * Builds one scrollable column with a heading and a row list for each section. Every row
     * callback captures its own index from forEachIndexed, so a callback always acts on the slot
     * it was composed for.
     */
    @Composable
    private fun MoreFeaturesComposeUi(
        model: MoreFeatureSettingsViewModel,
    ) {
        Surface(
            color = MaterialTheme.colorScheme.background,
            content = {
                Column(
                    Modifier.verticalScroll(rememberScrollState())
                ) {
                    // Marking the title as a heading lets screen readers jump between the two
                    // sections.
                    Text(
                        text = getString(StringIds.mainFeaturesTitle),
                        modifier = Modifier
                            .padding(16.dp)
                            .semantics { heading() },
                        color = MaterialTheme.colorScheme.primary
                    )
                    Column() {
                        // The up and down callbacks swap two neighbours, then rewrite both of them
                        // with their new indexes and keep each entity's listType. For example,
                        // moving index 2 up swaps slots 2 and 1; the entity now at 2 is saved with
                        // position 2, and the one now at 1 with position 1. The buttons are
                        // disabled at the list ends, so index - 1 and index + 1 stay in range.
                        model.mainFeatures.forEachIndexed { index, featureFromDatabase ->
                            MainListItem(
                                index = index,
                                size = model.mainFeatures.size,
                                featureDbData = featureFromDatabase,
                                onMoveUp = {
                                    Collections.swap(model.mainFeatures, index, index - 1)
                                    val currentFeature = model.mainFeatures[index]
                                    model.updateFeatureOrder(
                                        FeatureOrderEntity(
                                            currentFeature.featureId,
                                            index,
                                            currentFeature.listType
                                        )
                                    )
                                    val previousFeature = model.mainFeatures[index - 1]
                                    model.updateFeatureOrder(
                                        FeatureOrderEntity(
                                            previousFeature.featureId,
                                            index - 1,
                                            previousFeature.listType
                                        )
                                    )
                                },
                                onMoveDown = {
                                    Collections.swap(model.mainFeatures, index, index + 1)
                                    val currentFeature = model.mainFeatures[index]
                                    model.updateFeatureOrder(
                                        FeatureOrderEntity(
                                            currentFeature.featureId,
                                            index,
                                            currentFeature.listType
                                        )
                                    )
                                    val nextFeature = model.mainFeatures[index + 1]
                                    model.updateFeatureOrder(
                                        FeatureOrderEntity(
                                            nextFeature.featureId,
                                            index + 1,
                                            nextFeature.listType
                                        )
                                    )
                                },
                                onMoveToMore = {
                                    model.mainFeatures.removeAt(index)
                                    for (i in index until model.mainFeatures.size) {
                                        // After removeAt, every later entry has shifted down by
                                        // one, so only those entries are re-saved, with list type
                                        // MAIN_FEATURES. Entries before index keep their stored
                                        // position. Example: main [A, B, C, D] and B moved gives
                                        // [A, C, D], with C saved at 1 and D at 2. B is then
                                        // rebuilt as a new entity at the end of moreFeatures: its
                                        // position is moreFeatures.size read before add, and its
                                        // type is MORE_FEATURES.
                                        model.updateFeatureOrder(
                                            FeatureOrderEntity(model.mainFeatures[i].featureId, i, "MAIN_FEATURES")
                                        )
                                    }
                                    val movedFeature = FeatureOrderEntity(
                                        featureFromDatabase.featureId,
                                        model.moreFeatures.size,
                                        "MORE_FEATURES"
                                    )
                                    model.moreFeatures.add(movedFeature)
                                    model.updateFeatureOrder(movedFeature)
                                }
                            )
                        }
                    }
                    // Second section heading, with the same accessibility heading semantics as the
                    // first.
                    Text(
                        text = getString(StringIds.moreFeaturesTitle),
                        modifier = Modifier
                            .padding(16.dp)
                            .semantics { heading() },
                        color = MaterialTheme.colorScheme.primary
                    )
                    Column() {
                        // Mirrors the main list with the roles swapped: swaps keep listType, and
                        // moving out appends to mainFeatures.
                        model.moreFeatures.forEachIndexed { index, featureFromDatabase ->
                            MoreListItem(
                                index = index,
                                size = model.moreFeatures.size,
                                featureDbData = featureFromDatabase,
                                onMoveUp = {
                                    Collections.swap(model.moreFeatures, index, index - 1)
                                    val currentFeature = model.moreFeatures[index]
                                    model.updateFeatureOrder(
                                        FeatureOrderEntity(
                                            currentFeature.featureId,
                                            index,
                                            currentFeature.listType
                                        )
                                    )
                                    val previousFeature = model.moreFeatures[index - 1]
                                    model.updateFeatureOrder(
                                        FeatureOrderEntity(
                                            previousFeature.featureId,
                                            index - 1,
                                            previousFeature.listType
                                        )
                                    )
                                },
                                onMoveDown = {
                                    Collections.swap(model.moreFeatures, index, index + 1)
                                    val currentFeature = model.moreFeatures[index]
                                    model.updateFeatureOrder(
                                        FeatureOrderEntity(
                                            currentFeature.featureId,
                                            index,
                                            currentFeature.listType
                                        )
                                    )
                                    val nextFeature = model.moreFeatures[index + 1]
                                    model.updateFeatureOrder(
                                        FeatureOrderEntity(
                                            nextFeature.featureId,
                                            index + 1,
                                            nextFeature.listType
                                        )
                                    )
                                },
                                onMoveToMain = {
                                    model.moreFeatures.removeAt(index)
                                    for (i in index until model.moreFeatures.size) {
                                        // Re-indexes the entries that followed the removed one,
                                        // with type MORE_FEATURES. Example: more [X, Y, Z] and X
                                        // moved gives [Y, Z], with Y saved at 0 and Z at 1. X is
                                        // appended to mainFeatures at the old main size.
                                        model.updateFeatureOrder(
                                            FeatureOrderEntity(model.moreFeatures[i].featureId, i, "MORE_FEATURES")
                                        )
                                    }
                                    val movedFeature = FeatureOrderEntity(
                                        featureFromDatabase.featureId,
                                        model.mainFeatures.size,
                                        "MAIN_FEATURES"
                                    )
                                    model.mainFeatures.add(movedFeature)
                                    model.updateFeatureOrder(movedFeature)
                                }
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * Resolves a stored entry to its catalogue item by id. When no item matches, it returns before
     * emitting anything, so that entry shows no row. It still counts in index and size for the
     * rows around it.
     */
    @Composable
    private fun MainListItem(
        index: Int,
        size: Int,
        featureDbData: FeatureOrderEntity,
        onMoveUp: () -> Unit,
        onMoveDown: () -> Unit,
        onMoveToMore: () -> Unit,
    ) {
        // Get feature data from id
        val feature = featureDomainClass.features.find { it.id == featureDbData.featureId } ?: return
        // Passes the resolved item and the unchanged callbacks to the stateless row layout.
        MainListItemUi(
            index = index,
            size = size,
            feature = feature,
            onMoveUp = onMoveUp,
            onMoveDown = onMoveDown,
            onMoveToMore = onMoveToMore,
        )
    }

    /**
     * One main-list row: the feature name fills the free width, and up, down and move-to-more
     * buttons follow on the right.
     */
    @Composable
    private fun MainListItemUi(
        index: Int,
        size: Int,
        feature: FeatureItem,
        onMoveUp: () -> Unit,
        onMoveDown: () -> Unit,
        onMoveToMore: () -> Unit,
    ) {
        Surface(
            color = MaterialTheme.colorScheme.surface,
            content = {
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) lets the name take all width the three buttons leave, keeping the
                    // buttons at the row's end.
                    Text(
                        text = getString(feature.name),
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    // Disabled on the first row, so onMoveUp never swaps with index -1.
                    IconButton(onClick = onMoveUp, enabled = index != 0) {
                        Icon(
                            painter = painterResource(id = DrawableIds.moveUp),
                            contentDescription = getString(StringIds.moveUp)
                        )
                    }
                    // Disabled on the last row, so index + 1 stays in range. With one entry, size
                    // - 1 is 0 and both arrows are off.
                    IconButton(onClick = onMoveDown, enabled = index < size - 1) {
                        Icon(
                            painter = painterResource(id = DrawableIds.moveDown),
                            contentDescription = getString(StringIds.moveDown)
                        )
                    }

                    // Fixed at 40dp with 8dp padding, unlike the arrow buttons. Its description
                    // inserts the feature's name into the move-to-more text, so a screen reader
                    // says which feature moves.
                    IconButton(
                        onClick = onMoveToMore,
                        modifier = Modifier
                            .width(40.dp)
                            .height(40.dp)
                            .padding(8.dp),
                        content = {
                            Icon(
                                painter = painterResource(id = DrawableIds.moveToMore),
                                contentDescription = getString(StringIds.moveToMoreFeatures, getString(feature.name)),
                                tint = MaterialTheme.colorScheme.onSurface
                            )
                        }
                    )
                }
            }
        )
    }

    /**
     * Same lookup as MainListItem for the more list; an id missing from the catalogue composes
     * nothing.
     */
    @Composable
    private fun MoreListItem(
        index: Int,
        size: Int,
        featureDbData: FeatureOrderEntity,
        onMoveUp: () -> Unit,
        onMoveDown: () -> Unit,
        onMoveToMain: () -> Unit,
    ) {
        // Get feature data from id
        val feature = featureDomainClass.features.find { it.id == featureDbData.featureId } ?: return
        // Hands the resolved item and callbacks to the more-list row layout.
        MoreListItemUi(
            index = index,
            size = size,
            feature = feature,
            onMoveUp = onMoveUp,
            onMoveDown = onMoveDown,
            onMoveToMain = onMoveToMain,
        )
    }

    /**
     * One more-list row: same layout as the main row, but the last button moves the feature back
     * to the main list.
     */
    @Composable
    private fun MoreListItemUi(
        index: Int,
        size: Int,
        feature: FeatureItem,
        onMoveUp: () -> Unit,
        onMoveDown: () -> Unit,
        onMoveToMain: () -> Unit,
    ) {
        Surface(
            color = MaterialTheme.colorScheme.surface,
            content = {
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = getString(feature.name),
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    // Same first-row guard as the main list, keeping index - 1 non-negative.
                    IconButton(onClick = onMoveUp, enabled = index != 0) {
                        Icon(
                            painter = painterResource(id = DrawableIds.moveUp),
                            contentDescription = getString(StringIds.moveUp)
                        )
                    }
                    // Same last-row guard, keeping index + 1 inside moreFeatures.
                    IconButton(onClick = onMoveDown, enabled = index < size - 1) {
                        Icon(
                            painter = painterResource(id = DrawableIds.moveDown),
                            contentDescription = getString(StringIds.moveDown)
                        )
                    }

                    // Always enabled and uses the default IconButton size. Its description names
                    // the feature being moved to the main list.
                    IconButton(onClick = onMoveToMain) {
                        Icon(
                            painter = painterResource(id = DrawableIds.moveToMain),
                            contentDescription = getString(StringIds.moveToMainFeatures, getString(feature.name)),
                            tint = MaterialTheme.colorScheme.onSurface
                        )
                    }
                }

            }
        )
    }
}
