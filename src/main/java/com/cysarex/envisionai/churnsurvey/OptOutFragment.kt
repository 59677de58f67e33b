/*
 * Runs the churn-survey opt-out screen, which offers a package from the WINBACK offering and has a
 * feedback button and a skip button. onViewCreated sets the texts from the stored network location
 * and remote config, wires the buttons, observes the three OptOutViewModel streams and then asks
 * for the offering. When the offering arrives it is stored, and checkPurchaseStatus asks
 * RevenueCat whether the selected package's SKU was already bought. updatePricing then shows
 * either the discount text or the no-pricing text. A successful purchase finishes the activity,
 * and a failed one shows a dialog that links to web payment.
 */
package com.cysarex.envisionai.churnsurvey

import android.os.Bundle
import android.view.View
import com.google.firebase.auth.FirebaseAuth
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.ViewBindingFragment
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.envisionai.DialogProvider
import com.cysarex.envisionai.R
import com.cysarex.envisionai.billing.billingrepo.RevenueCatRepo
import com.cysarex.envisionai.databinding.OptOutFragmentBinding
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.PurchaserInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener
import config.RemoteConfigManager
import extensions.setShowingText
import helpers.OnBackPressListener
import helpers.toPlanName
import nj.a_2
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import utils.LinkOpener

class OptOutFragment : ViewBindingFragment<OptOutFragmentBinding>(
    R.layout.opt_out_fragment, OptOutFragmentBinding::bind
), OnBackPressListener {

    private val viewModel by viewModel<OptOutViewModel>()
    private val sharedPreferencesHelper by inject<SharedPreferencesHelper>()
    private val mixpanelWrapper by inject<MixpanelWrapper>()
    /**
     * Assigned in onViewCreated before fetchOffering uses it; reading it earlier throws because it
     * is lateinit.
     */
    private lateinit var offeringName: RevenueCatRepo.OfferingName

    /**
     * Stays null until the offering observer stores the fetched offering; getSelectedPackage
     * dereferences it with !!.
     */
    private var currentOffering: Offering? = null
    lateinit var dialogProvider: DialogProvider
    /**
     * Read once in onViewCreated with an empty-string default; the initial texts and openFeedback
     * both compare it with "in", so they pick the same feedback path.
     */
    private lateinit var networkLocation: String

    /**
     * An error falls back to showing the discount (updatePricing(true)). Otherwise the discount is
     * shown only when the selected SKU is absent from allPurchasedSkus; if that set contains it,
     * the unpriced variant is shown.
     */
    private fun checkPurchaseStatus() {
        Purchases.sharedInstance.getPurchaserInfo(object : ReceivePurchaserInfoListener {
            override fun onError(error: PurchasesError) {
                a_2.b(error.message, "OptOutFragment.onError: ")
                updatePricing(true)
            }

            override fun onReceived(purchaserInfo: PurchaserInfo) {
                val purchasedSkus = purchaserInfo.allPurchasedSkus
                a_2.a("OptOutFragment.onReceived: Purchased SKUs: $purchasedSkus")
                // currentOffering was set by the offering observer just before this check was
                // started.
                val selectedSku = getSelectedPackage().product.sku
                if (purchasedSkus.contains(selectedSku)) {
                    a_2.a("OptOutFragment.onReceived: Found $selectedSku already purchased")
                    updatePricing(false)
                } else {
                    updatePricing(true)
                }
            }
        })
    }

    /**
     * networkLocation must be read before the text branch, and offeringName set and all observers
     * registered before fetchOffering runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogProvider = DialogProvider(requireContext())
        networkLocation = sharedPreferencesHelper.getString(SharedPreferencesHelper.KEY.NETWORK_LOCATION, "")

        // Both conditions must hold for the chat-link variant; otherwise the default section text
        // and feedback label are used.
        if (networkLocation == "in" && RemoteConfigManager.current.isWhatsappFeedbackEnabled()) {
            binding.tvAfterFirstMonth.visibility = View.GONE
            binding.tvGoodbyeCheckPlan.text = getString(R.string.opted_section2_whatsapp)
            binding.btnFeedbackCheckPlan.text = getString(R.string.contact_via_whatsapp)
        } else {
            binding.tvGoodbyeCheckPlan.setShowingText(R.string.opted_section2)
            binding.btnFeedbackCheckPlan.text = getString(R.string.voiceOver_Feedback)
        }
        offeringName = RevenueCatRepo.OfferingName.WINBACK

        // showSeeAllPlans overwrites the texts set just above and shows skip; without feedback,
        // skip stays hidden.
        if (isFeedbackGiven()) {
            showSeeAllPlans()
        } else {
            hideSeeAllPlans()
        }

        // The feedback flag is re-read on each click, so the same button either returns a result
        // or opens feedback.
        binding.btnFeedbackCheckPlan.setOnClickListener {
            if (isFeedbackGiven()) {
                finishWithResult()
            } else {
                mixpanelWrapper.trackEvent("Give Churn Feedback")
                openFeedback()
            }
        }
        binding.btnPurchaseOffer.setOnClickListener {
            val selectedPackage = getSelectedPackage()
            val skuName = selectedPackage.product.sku
            mixpanelWrapper.trackEventWithProperties("Purchase Subscriptions", mapOf("plan" to skuName.toPlanName()))
            viewModel.purchasePackage(requireActivity(), selectedPackage.product)
        }
        // The failure payload is the SKU string posted by the view model; a null from
        // getContentIfNotHandled shows no dialog.
        viewModel.failureLiveData.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { showFailedPaymentDialog(it) }
        }
        viewModel.successLiveData.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled() ?: return@observe
            a_2.a("onPurchaseSuccess: ")
            requireActivity().finish()
        }
        // currentOffering must be stored before checkPurchaseStatus, because its callback reads it
        // through getSelectedPackage.
        viewModel.offeringLiveData.observe(viewLifecycleOwner) { event ->
            val offering = event?.getContentIfNotHandled() ?: return@observe
            currentOffering = offering
            checkPurchaseStatus()
        }
        viewModel.fetchOffering(offeringName)
        binding.btnSkip.setOnClickListener { skip() }
    }

    override fun onStart() {
        super.onStart()
        mixpanelWrapper.trackEvent("Churn Screen Open")
    }

    override fun onResume() {
        super.onResume()
        a_2.h("onResume: ")
    }

    override fun onBackPress() {
        a_2.h("onBackPress: ")
    }

    private fun skip() {
        mixpanelWrapper.trackEvent("Skip Churn Flow")
        requireActivity().finish()
    }

    /**
     * Chooses by the remote config bfcm value: "annual" takes the annual package when present,
     * else monthly; "monthly" and any other value take monthly. For example, bfcm "annual" with no
     * annual package yields the monthly one.
     */
    private fun getSelectedPackage(): com.revenuecat.purchases.Package {
        val monthlyid = RemoteConfigManager.current.bfcm
        val pack = when (monthlyid) {
            "monthly" -> {
                if (currentOffering?.monthly != null) {
                    currentOffering?.monthly!!
                } else {
                    currentOffering?.monthly!!
                }
            }
            "annual" -> {
                if (currentOffering?.annual != null) {
                    currentOffering?.annual!!
                } else {
                    currentOffering?.monthly!!
                }
            }
            else -> {
                currentOffering?.monthly!!
            }
        }
        return pack
    }

    /**
     * The result code is set before finish so the calling activity receives 2001.
     */
    private fun finishWithResult() {
        requireActivity().setResult(2001)
        requireActivity().finish()
    }

    /**
     * Uses the same condition as onViewCreated. The other branch casts the host to
     * ChurnSurveyActivity, so this fragment must be hosted there.
     */
    private fun openFeedback() {
        if (networkLocation == "in" && RemoteConfigManager.current.isWhatsappFeedbackEnabled()) {
            mixpanelWrapper.trackEvent("Churn Whatsapp Feedback Screen")
            LinkOpener.openLink(requireContext(), getString(R.string.whatsapp_contact_link))
        } else {
            (requireActivity() as ChurnSurveyActivity).showFragment(FeedbackFormFragment())
        }
    }

    private fun isFeedbackGiven(): Boolean {
        return sharedPreferencesHelper.getBoolean(SharedPreferencesHelper.KEY.IS_FEEDBACK_GIVEN, false)
    }

    /**
     * The message is picked by re-reading the network location. "Failed Payments Alert" is logged
     * when the dialog is shown. The click event and web-payment link fire only from the positive
     * button. Email is null when no user is signed in.
     */
    private fun showFailedPaymentDialog(plan: String) {
        dialogProvider.showGenericTwoButtonDialogWithTitle(
            R.string.error,
            if (sharedPreferencesHelper.getString(SharedPreferencesHelper.KEY.NETWORK_LOCATION, "") == "in") R.string.web_payment_msg_india else R.string.web_payment_msg_international,
            R.string.voiceOver_Cancel,
            R.string.purchase_subscription
        ) {
            mixpanelWrapper.trackEventWithProperty(
                "Failed Payment Alert Clicked",
                "email", FirebaseAuth.getInstance().currentUser?.email
            )
            LinkOpener.openLink(requireContext(), getString(R.string.envision_web_payment_url))
        }
        mixpanelWrapper.trackEventWithProperties(
            "Failed Payments Alert",
            mapOf("plan" to plan, "email" to FirebaseAuth.getInstance().currentUser?.email)
        )
    }

    /**
     * Argument order follows the format strings: section one gets annual, introductory price,
     * year; the follow-up line gets year, price, year.
     */
    private fun setPricingText(
        annual: String,
        year: String,
        introductoryPrice: String,
        price: String
    ) {
        binding.tvOptedSection1.text = getString(
            R.string.opted_section1_experiment, annual, introductoryPrice, year
        )
        binding.tvAfterFirstMonth.text = getString(
            R.string.after_first_month_experiment, year, price, year
        )
    }

    private fun showSeeAllPlans() {
        binding.tvGoodbyeCheckPlan.setShowingText(R.string.see_all_plans)
        binding.btnFeedbackCheckPlan.setShowingText(R.string.voiceOver_Subscription)
        binding.btnSkip.visibility = View.VISIBLE
    }

    private fun hideSeeAllPlans() {
        binding.btnSkip.visibility = View.GONE
    }

    /**
     * Both branches hide the progress bar and enable the purchase button. Only the unpriced branch
     * hides the after-first-month line.
     */
    private fun updatePricing(canPurchase: Boolean) {
        binding.progressBar.visibility = View.GONE
        binding.btnPurchaseOffer.isEnabled = true

        if (canPurchase) {
            // The discount label is a fixed "30%", not computed from the package prices.
            binding.btnPurchaseOffer.text = getString(R.string.percent_off, "30%")
            val annual = getString(R.string.annual)
            val year = getString(R.string.year)
            val introductoryPrice = getSelectedPackage().product.introductoryPrice
            val price = getSelectedPackage().product.price
            setPricingText(annual, year, introductoryPrice, price)
        } else {
            binding.btnPurchaseOffer.text = getString(R.string.purchase_annual_subscription)
            binding.tvOptedSection1.text = getString(R.string.opted_section1_no_pricing)
            binding.tvAfterFirstMonth.visibility = View.GONE
        }
    }
}
