/*
 * Shows a single block of explanatory text about either an edition or a pass, in a Compose host
 * inside the view-binding layout. The "type" navigation argument picks which text appears.
 * onViewCreated reads the dark-mode preference and that argument once, then sets the Compose
 * content. The composable captures both as plain values, so later preference changes do not reach
 * the text while this view lives.
 */
package com.cysarex.glassessettings.ui.dashboard.editionpass

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.fragment.navArgs
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.ViewBindingFragment
import com.cysarex.common.theme.EnvisionTheme
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.FragmentGlassesEditionsBinding
import glasses.nav.LearnMoreFragmentArgs
import org.koin.android.ext.android.inject

class LearnMoreFragment : ViewBindingFragment<FragmentGlassesEditionsBinding>(
    R.layout.fragment_glasses_editions,
    FragmentGlassesEditionsBinding::bind
) {
    private val preferencesHelper: SharedPreferencesHelper by inject()
    private val navArgs: LearnMoreFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The result is null, not false, when the key was never stored. An unset preference
        // therefore reaches EnvisionTheme as distinct from an explicit light-mode choice.
        val darkTheme = if (preferencesHelper.contains(SharedPreferencesHelper.KEY.DARK_MODE)) {
            preferencesHelper.getBoolean(SharedPreferencesHelper.KEY.DARK_MODE, false)
        } else {
            null
        }
        val type = navArgs.type

        binding.composeHost.apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, not
            // when the fragment is. A recreated view then gets a fresh composition instead of one
            // tied to the old view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                EnvisionTheme(darkTheme = darkTheme) {
                    Surface(color = MaterialTheme.colorScheme.background) {
                        Text(
                            text = if (type == "edition") {
                                stringResource(R.string.edition_information)
                            } else {
                                stringResource(R.string.pass_information)
                            },
                            modifier = Modifier.padding(16.dp),
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
            }
        }
    }
}
