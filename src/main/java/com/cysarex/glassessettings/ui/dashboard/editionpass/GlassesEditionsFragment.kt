/*
 * Shows which edition the connected glasses run, as a Compose screen hosted inside a view-binding
 * layout. onViewCreated reads the stored dark-mode choice, installs the Compose content that
 * renders viewModel.variantState, and then hands the variant from the navigation arguments to
 * viewModel.selectVariant. GlassesEditionsUi maps the edition string to a localized title, fills a
 * summary line with it, and offers a learn-more button. Only the HOME and READ editions also get a
 * shop button, which opens an external upgrade page.
 */
package com.cysarex.glassessettings.ui.dashboard.editionpass

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.ViewBindingFragment
import com.cysarex.common.theme.EnvisionTheme
import com.cysarex.glassessettings.databinding.FragmentGlassesEditionsBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.common.LinkOpener
import logging.AppLog
import res.ImageIds
import res.LayoutIds
import res.StringIds
import glasses.nav.GlassesEditionsFragmentArgs

class GlassesEditionsFragment :
    ViewBindingFragment<FragmentGlassesEditionsBinding>(
        LayoutIds.FRAGMENT_GLASSES_EDITIONS,
        FragmentGlassesEditionsBinding::bind
    ) {
    /**
     * Resolved lazily from Koin on first access, and used here only to read the dark-mode flag.
     */
    private val preferencesHelper: SharedPreferencesHelper by inject()
    /**
     * Koin-provided view model; it owns the edition state, and this fragment only reads
     * variantState and calls selectVariant.
     */
    private val viewModel: EditionPassViewModel by viewModel()
    /**
     * Safe Args wrapper over the fragment's arguments, read once in onViewCreated for the variant
     * to select.
     */
    private val navArgs by navArgs<GlassesEditionsFragmentArgs>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Builds a tri-state flag: null when the key was never stored, otherwise the stored
        // Boolean. So a user who never toggled the setting gives null rather than false, and
        // EnvisionTheme can tell "never chosen" from an explicit light mode.
        val isDarkMode = if (preferencesHelper.contains(SharedPreferencesHelper.KEY.DARK_MODE)) {
            preferencesHelper.getBoolean(SharedPreferencesHelper.KEY.DARK_MODE, false)
        } else {
            null
        }
        with(binding.composeHost) {
            // Ties disposal of the composition to the view's lifecycle, not the fragment's, so a
            // fragment kept on the back stack without a view does not keep a stale composition
            // alive.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                EnvisionTheme(isDarkMode) {
                    GlassesEditionsUi(viewModel.variantState)
                }
            }
        }

        // Runs after setContent, so the UI is first composed with whatever variantState held
        // before selectVariant is called.
        val currentVariant = navArgs.variant
        AppLog.d("GlassesEditionsFragment.onViewCreated: Variant=$currentVariant")
        when (currentVariant) {
            null -> TODO("null variant")
            else -> viewModel.selectVariant(currentVariant)
        }
    }

    @Composable
    private fun GlassesEditionsUi(state: EditionState) {
        // Defaults used when nothing below overrides them: an edition string that matches none of
        // the five known values still shows as raw text, but the title stays empty and no shop
        // button appears.
        var edition = ""
        var title = ""
        var showShop = false
        when (state) {
            is EditionState.GlassEdition -> {
                edition = state.edition
                // Matches by string equality against each GlassesEditions constant's edition
                // value; with no else branch, an unmatched string falls through silently.
                when (edition) {
                    GlassesEditions.PROFESSIONAL.edition -> {
                        title = stringResource(id = StringIds.PROFESSIONAL)
                    }

                    GlassesEditions.SUBSCRIPTION.edition -> {
                        title = stringResource(id = StringIds.SUBSCRIPTION)
                    }

                    GlassesEditions.DEMO.edition -> {
                        title = stringResource(id = StringIds.DEMO)
                    }

                    // HOME and READ are the only branches that set showShop, so only these
                    // editions see the upgrade button.
                    GlassesEditions.HOME.edition -> {
                        showShop = true
                        title = stringResource(id = StringIds.HOME)
                    }

                    GlassesEditions.READ.edition -> {
                        showShop = true
                        title = stringResource(id = StringIds.READ)
                    }
                }
            }

            EditionState.Idle -> TODO()
            EditionState.Unknown -> TODO()
        }
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .padding(16.dp)
                .fillMaxWidth()
                .fillMaxHeight(),
        ) {
            Text(
                text = stringResource(id = StringIds.TITLE),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(bottom = 16.dp)
            )
            // Card row that pairs an icon and a fixed label with the current edition string.
            Surface(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.surface)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                tonalElevation = 0.dp,
                shadowElevation = 4.dp,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(id = ImageIds.EDITION),
                        contentDescription = null,
                        modifier = Modifier.padding(16.dp)
                    )
                    // weight(1f) lets the label take all free width, which pushes the edition
                    // value to the row's end.
                    Text(
                        text = stringResource(id = StringIds.EDITION_LABEL),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleMedium,
                        modifier = Modifier.weight(1f)
                    )
                    // Shows the raw edition string, not the localized title, so the card and the
                    // summary can word the edition differently.
                    Text(
                        text = edition,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleMedium,
                        modifier = Modifier.padding(16.dp)
                    )
                }
            }
            // The localized title is passed as the format argument of the summary string; an
            // unmatched edition passes an empty title into it.
            Text(
                text = stringResource(id = StringIds.EDITION_SUMMARY, title),
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 28.dp)
            )
            // Navigates to the learn-more destination with the fixed argument "edition", whatever
            // the current variant is.
            Button(
                onClick = {
                    findNavController().navigate(
                        EditionsFragmentDirections.toLearnMore("edition")
                    )
                },
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.surface)
                    .shadow(4.dp, RoundedCornerShape(8.dp)),
                shape = RoundedCornerShape(8.dp),
                contentPadding = PaddingValues(16.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                    contentColor = MaterialTheme.colorScheme.onSurface
                )
            ) {
                Text(
                    text = stringResource(id = StringIds.BUTTON_LABEL),
                    style = MaterialTheme.typography.labelLarge,
                    modifier = Modifier.padding(8.dp)
                )
            }
            if (showShop) {
                Button(
                    onClick = { openUpgradeShop() },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.secondary,
                        contentColor = MaterialTheme.colorScheme.onSecondary
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.Transparent)
                        .padding(48.dp),
                ) {
                    Text(
                        text = stringResource(id = StringIds.BUTTON_SHOP),
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }
    }

    /**
     * Opens the upgrade page with the fragment's context. requireContext throws when the fragment
     * is not attached, which cannot happen while its view, and so this button, is on screen.
     */
    private fun openUpgradeShop() {
        LinkOpener.openUrl(
            requireContext(),
            "https://shop.company.example/products/upgrade-module"
        )
    }
}
