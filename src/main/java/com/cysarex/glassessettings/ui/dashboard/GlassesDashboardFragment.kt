/*
 * Shows the dashboard screen for connected glasses by hosting a Compose UI inside the fragment's
 * bound layout. onViewCreated reads the stored dark-mode choice once, then sets the Compose
 * content inside EnvisionTheme. GlassesDashboardUi stacks a heading above three grouped columns:
 * device info, applications and settings. ClickableListItem supplies the row layout those groups
 * share: icon, weighted title, subtitle and trailing chevron.
 */
package com.cysarex.glassessettings.ui.dashboard

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.navGraphViewModels
import colors.green
import com.cysarex.bluetooth_library.DeviceInfoRequest
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.theme.EnvisionTheme
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.FragmentGlassesDashboardBinding
import com.cysarex.glassessettings.ui.utils.BaseGlassesFragment
import dashboard.DashboardViewModel
import glasses.NavGraphViewModel
import org.koin.android.ext.android.inject
import timer.RepeatingTimer
import v2.t

/**
 * Passes the layout resource and the generated bind function to BaseGlassesFragment, which
 * supplies the binding read in onViewCreated.
 */
class GlassesDashboardFragment : BaseGlassesFragment<FragmentGlassesDashboardBinding>(
    R.layout.fragment_glasses_dashboard,
    FragmentGlassesDashboardBinding::bind,
) {

    /**
     * Koin's inject() is lazy, so the view model is only resolved when setContent first reads it
     * during composition.
     */
    private val dashboardViewModel: DashboardViewModel by inject()
    /**
     * lateinit because it needs a Context; it is assigned at the start of onViewCreated, and
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreferencesHelper: SharedPreferencesHelper

    private val navViewModel: NavGraphViewModel by navGraphViewModels(R.id.nav_graph)

    private val handler = Handler()

    private val disconnectRunnable = Runnable {
        glassesConnection.disconnect()
        onGlassesDisconnected()
    }

    // Sends a device info request to the glasses on a 10 second timer
    private val deviceInfoTimer = RepeatingTimer(10000L, {
        glassesConnection.sendMessage(DeviceInfoRequest())
    }, true)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireContext is valid here because the fragment is attached by the time its view is
        // created.
        sharedPreferencesHelper = SharedPreferencesHelper(requireContext())
        // Yields a tri-state value so an unset preference stays distinct from an explicit off. For
        // example, a key that was never written gives null, while a stored false gives false. The
        // false default passed to getBoolean is only reached when the key exists.
        val isDarkMode: Boolean? = if (sharedPreferencesHelper.isKeySet(SharedPreferencesHelper.KEY.DARK_MODE)) {
            sharedPreferencesHelper.getBoolean(SharedPreferencesHelper.KEY.DARK_MODE, false)
        } else {
            null
        }

        // composeHost is the Compose view declared in fragment_glasses_dashboard and exposed
        // through the binding.
        binding.composeHost.apply {
            // Dispose the Composition when viewLifecycleOwner is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // isDarkMode is a plain captured val, not Compose state. Changing the preference while
            // this view is alive does not recompose the screen; only the next onViewCreated reads
            // the new value.
            setContent {
                EnvisionTheme(isDarkMode = isDarkMode) {
                    GlassesDashboardUi(dashboardViewModel)
                }
            }
        }
    }

    /**
     * Each group Column repeats the same pattern: a background, 16dp padding and 8dp spacing. New
     * groups should copy it to keep the spacing consistent.
     */
    @Composable
    @Suppress("LongMethod")
    private fun GlassesDashboardUi(viewModel: DashboardViewModel) {
        Column(
            modifier = Modifier
                .background(color = MaterialTheme.colorScheme.a)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.k),
            horizontalAlignment = Alignment.j
        ) {
            // stringResource with a second argument formats device_connected_caps, inserting the
            // device_name string as its format argument. The caps string therefore needs a
            // placeholder to show the name.
            Text(
                text = stringResource(
                    id = R.string.device_connected_caps,
                    stringResource(id = R.string.device_name)
                ),
                modifier = Modifier
                    .padding(16.dp)
                    .semantics {
                        t()
                    },
                color = MaterialTheme.colorScheme.m,
                fontSize = 28.sp,
                fontWeight = FontWeight(700),
                lineHeight = 37.8.sp,
            )

            // Device info
            Column(
                modifier = Modifier
                    .background(color = MaterialTheme.colorScheme.N)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.k),
                horizontalAlignment = Alignment.j
            ) {
                // The Bluetooth status row builds its layout inline instead of using
                // ClickableListItem, so it has no subtitle slot and no chevron.
                Row(
                    horizontalArrangement = Arrangement.e,
                    verticalAlignment = Alignment.h,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.bluetooth),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 16.dp),
                    )
                    // weight(1f) lets the label take all leftover width, which pushes the status
                    // text to the row's right edge.
                    Text(
                        text = stringResource(id = R.string.bluetooth_connection),
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.t,
                        fontSize = 17.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 22.sp,
                    )
                    // Uses the fixed green colour rather than a theme colour, so it does not
                    // change with dark mode.
                    Text(
                        text = stringResource(id = R.string.connected),
                        color = green,
                        fontSize = 17.sp,
                        fontWeight = FontWeight(800),
                        lineHeight = 22.sp,
                    )
                }
                // Follows the same icon, weighted label and trailing value layout as the Bluetooth
                // row above.
                Row(
                    horizontalArrangement = Arrangement.e,
                    verticalAlignment = Alignment.h,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.battery_unknown),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 16.dp),
                    )
                    Text(
                        text = stringResource(id = R.string.battery),
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.t,
                        fontSize = 17.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 22.sp,
                    )
                    Text(
                        text = "50%",
                        color = MaterialTheme.colorScheme.u,
                        fontSize = 17.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 22.sp,
                    )
                }
                ClickableListItem(
                    icon = R.drawable.settings,
                    title = R.string.device_settings,
                    subtitle = "funky hs"
                )
            }

            // Applications
            Column(
                modifier = Modifier
                    .background(color = MaterialTheme.colorScheme.E)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.k),
                horizontalAlignment = Alignment.j
            ) {
                // Each application entry passes its own icon, title resource and subtitle text
                // into the shared row layout.
                ClickableListItem(
                    icon = R.drawable.app_image_reader,
                    title = R.string.image_read,
                    subtitle = "Sample Read",
                )
                ClickableListItem(
                    icon = R.drawable.app_scene_description,
                    title = R.string.scene_description,
                    subtitle = "Sample 2023",
                )
            }

            // Settings
            Column(
                modifier = Modifier
                    .background(color = MaterialTheme.colorScheme.E)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.k),
                horizontalAlignment = Alignment.j
            ) {
                // With an empty subtitle the Text is still composed, so its 4dp end padding keeps
                // the chevron's gap the same as in rows that have a subtitle.
                ClickableListItem(
                    icon = R.drawable.settings_app,
                    title = R.string.application_settings,
                    subtitle = ""
                )
                ClickableListItem(
                    icon = R.drawable.settings_help,
                    title = R.string.help,
                    subtitle = ""
                )
            }
        }
    }

    /**
     * Every image in the row has a null contentDescription, so accessibility services read only
     * the title and subtitle texts.
     */
    @Composable
    private fun ClickableListItem(@DrawableRes icon: Int, @StringRes title: Int, subtitle: String) {
        Row(
            horizontalArrangement = Arrangement.e,
            verticalAlignment = Alignment.h,
        ) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier.padding(end = 16.dp),
            )
            // Compose measures unweighted children first. A long subtitle therefore claims its
            // width before this weighted title, and the title shrinks to whatever is left.
            Text(
                text = stringResource(id = title),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.t,
                fontSize = 17.sp,
                fontWeight = FontWeight(400),
                lineHeight = 22.sp,
            )
            Text(
                modifier = Modifier.padding(end = 4.dp),
                text = subtitle,
                color = MaterialTheme.colorScheme.u,
                fontSize = 17.sp,
                fontWeight = FontWeight(400),
                lineHeight = 22.sp,
            )
            // The chevron has no padding of its own; its spacing comes from the subtitle's 4dp end
            // padding.
            Image(
                painter = painterResource(id = R.drawable.ic_chevron_right),
                contentDescription = null,
            )
        }
    }
}
