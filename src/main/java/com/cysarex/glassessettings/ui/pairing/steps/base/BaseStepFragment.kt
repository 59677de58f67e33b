package com.cysarex.glassessettings.ui.pairing.steps.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.common.LinkOpener
import app.pairing.ui.WifiListAdapter
import app.ui.binding.PairingListBinding
import com.cysarex.bluetooth_library.Wifi
import com.cysarex.bluetooth_library.WifiDiscoveryResponse
import com.cysarex.glassessettings.R
import com.cysarex.glassessettings.ui.pairing.views.PairingIndicatorView
import navigation.PairingNavigator

/**
 * One page of the pairing flow: indicator, heading, title, subtitle, illustration, progress, the glasses'
 * networks, a password field and four buttons (next, back, help, refresh), each routed to the step's handler.
 */
open class BaseStepFragment : Fragment() {
    protected lateinit var binding: PairingListBinding
    private lateinit var subtitle: android.widget.TextView
    protected val adapter = WifiListAdapter()

    /** The activity hosting the pager. */
    protected val viewPagerActivity: PairingNavigator
        get() = requireActivity() as PairingNavigator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.pairing_list, container, false)
        binding = PairingListBinding.bind(view)
        subtitle = view.findViewById(R.id.pairing_subtitle)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter
        binding.firstButton.setOnClickListener { onPrimaryButtonClicked() }
        binding.secondButton.setOnClickListener { onBackRequested() }
        binding.thirdButton.setOnClickListener { onHelpClick() }
        binding.fourthButton.setOnClickListener { onRefreshWifiBtnClick() }
    }

    /** The primary button: Next unless the step gives it another meaning. */
    open fun onPrimaryButtonClicked() = onNextClick()

    open fun onNextClick() = viewPagerActivity.goToNextStep()

    open fun onBackRequested() = viewPagerActivity.goBack()

    open fun onHelpClick() {}

    open fun onRefreshWifiBtnClick() {}

    protected fun openLink(url: Int) = LinkOpener.openUrl(requireContext(), getString(url))

    protected fun setHeading(text: Int) = binding.headingText.setText(text)

    protected fun setTitle(text: Int) = binding.label.setText(text)

    protected fun setTitleText(text: String) {
        binding.label.text = text
    }

    /** The help button's text; tapping it opens the step's help. */
    protected fun setHelpText(text: Int) = binding.thirdButton.setText(text)

    protected fun showMessage(text: Int) {
        subtitle.setText(text)
        subtitle.visibility = View.VISIBLE
    }

    protected fun hideSubtitle() {
        subtitle.visibility = View.GONE
    }

    protected fun setIllustration(drawable: Int) = binding.gifView.setImageResource(drawable)

    protected fun setIndicatorState(step: Int, state: PairingIndicatorView.State = PairingIndicatorView.State.ACTIVE) =
        binding.indicator.setState(step, state)

    protected fun showProgress() { binding.progressBar.isVisible = true }
    protected fun hideProgress() { binding.progressBar.isVisible = false }
    protected fun showProgressView() = showProgress()
    protected fun hideProgressView() = hideProgress()

    /** Waiting for the glasses: progress instead of the list and the password. */
    protected fun showLoadingState() {
        showProgress()
        hideWifiList()
        hidePasswordInput()
    }

    protected fun showPrimaryButton() { binding.firstButton.isVisible = true }
    protected fun showRefreshButton() { binding.fourthButton.isVisible = true }
    protected fun hideRefreshButton() { binding.fourthButton.isVisible = false }
    protected fun showWifiList() { binding.recyclerView.isVisible = true }
    protected fun hideWifiList() { binding.recyclerView.isVisible = false }
    protected fun showPasswordInput() { binding.passwordInputLayout.isVisible = true }
    protected fun hidePasswordInput() { binding.passwordInputLayout.isVisible = false }

    /** The networks the glasses see, in the order given, the one they are on marked. */
    protected fun showDiscoveredNetworks(data: WifiDiscoveryResponse, networks: List<Wifi>) {
        adapter.scanResults.clear()
        adapter.scanResults.addAll(networks)
        adapter.setSelectedSsid(data.currentWifi ?: "")
        adapter.notifyDataSetChanged()
        hideProgress()
        showWifiList()
    }

    /** A step still open (true) can be stepped back from; a finished one (false) hides Back. */
    protected fun setResumed(resumed: Boolean) { binding.secondButton.isVisible = resumed }
}
