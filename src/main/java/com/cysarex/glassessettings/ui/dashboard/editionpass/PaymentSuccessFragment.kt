/*
 * Shows the payment-success screen with Compose, inside the same view-binding layout the
 * learn-more screen uses. onViewCreated reads the dark-mode preference once, then sets the Compose
 * content under EnvisionTheme. SuccessScreenUi draws the screen's background surface and places
 * the success content on it.
 */
package com.cysarex.glassessettings.ui.dashboard.editionpass

import android.os.Bundle
import android.view.View
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.ViewBindingFragment
import com.cysarex.common.theme.EnvisionTheme
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.FragmentGlassesEditionsBinding
import org.koin.android.ext.android.inject

class PaymentSuccessFragment : ViewBindingFragment<FragmentGlassesEditionsBinding>(
    R.layout.fragment_glasses_editions,
    FragmentGlassesEditionsBinding::bind
) {
    private val preferencesHelper: SharedPreferencesHelper by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The value is null when the key is absent, so "never chosen" stays separate from an
        // explicit false.
        val darkTheme = if (preferencesHelper.contains(SharedPreferencesHelper.KEY.DARK_MODE)) {
            preferencesHelper.getBoolean(SharedPreferencesHelper.KEY.DARK_MODE, false)
        } else {
            null
        }

        binding.composeHost.apply {
            // The composition is disposed with the view lifecycle, so it does not outlive the view
            // when the fragment is kept but its view is destroyed.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                EnvisionTheme(darkTheme = darkTheme) {
                    SuccessScreenUi()
                }
            }
        }
    }

    @Composable
    private fun SuccessScreenUi() {
        Surface(
            color = MaterialTheme.colorScheme.background
        ) {
            // The visible content is the successLambda held by
            // ComposableSingletonsPaymentSuccessFragmentKt. This method adds only the surface and
            // background colour around it.
            ComposableSingletonsPaymentSuccessFragmentKt.successLambda()
        }
    }
}
