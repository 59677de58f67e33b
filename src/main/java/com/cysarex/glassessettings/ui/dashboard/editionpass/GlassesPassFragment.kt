/*
 * Shows the edition pass the glasses hold and, for a Legacy state, lets the user pay for a new one
 * through a PaymentSheet. onViewCreated creates the sheet, asks the view model for the state of
 * the variant and pass key from the navigation arguments, and hosts a Compose tree themed by the
 * stored dark-mode choice. The Legacy button requests payment-sheet info for the serial number.
 * When the state given to PassUi is Ready, its effect presents the sheet with that response. A
 * completed payment navigates away. Any other result resets the sheet state and repeats the
 * edition request.
 */
package com.cysarex.glassessettings.ui.dashboard.editionpass

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.ViewBindingFragment
import com.cysarex.common.theme.EnvisionTheme
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.databinding.FragmentGlassesEditionsBinding
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import glasses.nav.GlassesPassFragmentArgs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.StringIds

/**
 * The glasses' edition pass: the pass they hold, and for a Home or Read edition with an older pass, buying the
 * current one through the payment sheet the payments backend opens for their serial number.
 */
class GlassesPassFragment : ViewBindingFragment<FragmentGlassesEditionsBinding>(
    R.layout.fragment_glasses_editions,
    FragmentGlassesEditionsBinding::bind
) {
    private val preferencesHelper: SharedPreferencesHelper by inject()
    private val viewModel: GlassesPassesViewModel by viewModel()
    private val navArgs by navArgs<GlassesPassFragmentArgs>()
    private lateinit var paymentSheet: PaymentSheet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // present reads this lateinit field, so the sheet must exist before any Ready state
        // reaches PassUi.
        paymentSheet = PaymentSheet(this, ::onPaymentSheetResult)
        // Absent navigation arguments are passed as empty strings, not null.
        viewModel.onEditionSelected(navArgs.variant.orEmpty(), navArgs.passKey.orEmpty())
        // darkTheme has three values: true or false from a stored choice, or null when none was
        // stored. EnvisionTheme receives it unchanged.
        val darkTheme = if (preferencesHelper.contains(SharedPreferencesHelper.KEY.DARK_MODE)) {
            preferencesHelper.getBoolean(SharedPreferencesHelper.KEY.DARK_MODE, false)
        } else {
            null
        }
        binding.composeHost.apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it does not
            // outlive the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                EnvisionTheme(darkTheme = darkTheme) {
                    PassUi(viewModel.getPassState())
                }
            }
        }
    }

    @Composable
    private fun PassUi(state: EditionPassState2) {
        // Keyed on state, so the effect restarts only when a different state arrives.
        // Recompositions with the same Ready state do not present the sheet again.
        LaunchedEffect(state) {
            if (state is EditionPassState2.Ready) present(state.response)
        }
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .padding(16.dp)
                .fillMaxSize()
        ) {
            Surface(color = MaterialTheme.colorScheme.primary, shape = RoundedCornerShape(8.dp)) {
                Column {
                    ComposableSingletonsGlassesPassFragmentKt.passLambda3()
                    when (state) {
                        is EditionPassState2.Current -> PassKeyText(state.passKey)
                        is EditionPassState2.Legacy -> {
                            PassKeyText(state.passKey)
                            // An absent serial number is sent as an empty string.
                            Button(
                                onClick = { viewModel.getPaymentSheetInfo(navArgs.serialNo.orEmpty()) },
                                modifier = Modifier.fillMaxWidth().padding(16.dp),
                                content = ComposableSingletonsGlassesPassFragmentKt.passLambda2
                            )
                        }
                        is EditionPassState2.Loading, is EditionPassState2.Ready ->
                            CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                        EditionPassState2.Idle -> {}
                    }
                }
            }
            // This button is shown in every state, including Idle.
            OutlinedButton(
                onClick = { findNavController().navigate(PassFragmentDirections.toLearnMore("pass")) },
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                content = ComposableSingletonsGlassesPassFragmentKt.passLambda1
            )
        }
    }

    @Composable
    private fun PassKeyText(passKey: String) {
        Text(
            text = stringResource(R.string.default_pass_key_format, passKey),
            modifier = Modifier.padding(start = 16.dp, bottom = 16.dp),
            color = MaterialTheme.colorScheme.onPrimary,
            style = MaterialTheme.typography.bodyLarge
        )
    }

    private fun present(response: GlassesPaymentSheetResponse) {
        // The sheet is opened for the response's payment intent, with a customer built from the
        // response's customer id and ephemeral key.
        paymentSheet.presentWithPaymentIntent(
            response.paymentIntent,
            PaymentSheet.Configuration(
                getString(StringIds.passName),
                PaymentSheet.CustomerConfiguration(response.customerId, response.ephemeralKey.secret)
            )
        )
    }

    private fun onPaymentSheetResult(result: PaymentSheetResult) {
        if (result is PaymentSheetResult.Completed) {
            findNavController().navigate(PassFragmentDirections.toLearnMoreDefault())
        } else {
            // Cancels and failures land here. After the reset, the same edition request as in
            // onViewCreated runs again with the same arguments.
            viewModel.setSheetState(EditionPassState.Unselected)
            viewModel.onEditionSelected(navArgs.variant.orEmpty(), navArgs.passKey.orEmpty())
        }
    }
}
