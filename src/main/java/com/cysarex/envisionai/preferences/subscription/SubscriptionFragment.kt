/*
 * Shows the subscription plans from RevenueCat offerings and starts purchases, upgrades or
 * restores through SubscriptionViewModel. onViewCreated registers LiveData observers for purchase
 * results, errors and offerings, picks one of two promotional banners at random, and reads the
 * user status label from MainActivity before asking the view model for offerings. Each offerings
 * emission is stored and handed to renderOfferings, which rebuilds the option rows. Tapping a row
 * runs initiatePurchaseFlow, which chooses between a plain purchase and an upgrade using the
 * purchaser info captured when the fragment was built. Failed payments open a dialog that links to
 * subscription management, and both showing and clicking it are tracked in Mixpanel.
 */
package com.cysarex.envisionai.preferences.subscription

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.common.LinkOpener
import billing.getActiveEntitlement
import com.google.firebase.auth.FirebaseAuth
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.common.ViewBindingFragment
import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.envisionai.DialogProvider
import com.cysarex.envisionai.MainActivity
import com.cysarex.envisionai.R
import com.cysarex.envisionai.billing.billingrepo.BillingClientLifecycle
import com.cysarex.envisionai.billing.billingrepo.RevenueCatRepo
import com.cysarex.envisionai.billing.billingrepo.RevenueCatRepo.OfferingName
import com.cysarex.envisionai.databinding.FragmentSubscriptionBinding
import com.cysarex.envisionai.databinding.SubscriptionOptionBinding
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaserInfo
import com.revenuecat.purchases.UpgradeInfo
import com.revenuecat.purchases.models.StoreProduct
import kotlin.random.Random
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SubscriptionFragment : ViewBindingFragment<FragmentSubscriptionBinding>(
    layoutId = R.layout.fragment_subscription,
    viewBindingFactory = FragmentSubscriptionBinding::bind
) {
    /**
     * Read once at construction, so later changes in RevenueCatRepo reach neither the upgrade
     * check nor the winback check.
     */
    private val purchaserInfo: PurchaserInfo? = RevenueCatRepo.purchaserInfo
    private val billingLifecycle: BillingClientLifecycle = get()
    private lateinit var dialogProvider: DialogProvider
    private val viewModel: SubscriptionViewModel by viewModel()
    private val mixpanelWrapper: MixpanelWrapper by inject()
    private val preferencesHelper: SharedPreferencesHelper by inject()
    /**
     * Assigned in onViewCreated before the offerings observer is registered; renderOfferings reads
     * it, so any render before that assignment would throw.
     */
    private lateinit var userStatusLabel: String
    /**
     * Latest offerings from the view model. While it is null, renderOfferings adds no rows and
     * hasWinbackBeenPurchased returns false.
     */
    private var offerings: Offerings? = null
    private var networkLocation: String? = null

    private fun initiatePurchaseFlow(
        skuDetails: StoreProduct,
        activity: FragmentActivity
    ) {
        val oldSKU =
            purchaserInfo?.let { getActiveEntitlement(it) }?.productIdentifier

        val isPlayBillingVerified = (activity as MainActivity).isPlayBillingVerified()
        Timber.d("SubscriptionFragment.initiatePurchaseFlow: purchase SKU:${skuDetails.sku}, oldSKU:$oldSKU, isPlayBillingVerified $isPlayBillingVerified")
        // The upgrade path is taken only for an active entitlement whose product id starts with
        // "com.cysarex" and only when Play Billing is verified; every other case is a plain
        // purchase with no UpgradeInfo.
        if (oldSKU != null && oldSKU.startsWith("com.cysarex") && isPlayBillingVerified) {
            val purchase: String =
                oldSKU
            val newSku = skuDetails.sku
            // Tapping the product that is already active, for example the same SKU as old and new,
            // shows the already-subscribed dialog and makes no purchase call.
            if (purchase == newSku) {
                Timber.d("SubscriptionFragment.insertSubscriptionView: oldSku $purchase same as newSku")
                dialogProvider.showAlreadySubscribedDialog()
            } else {
                // The active SKU is passed in UpgradeInfo so the purchase replaces that
                // subscription instead of adding another.
                val info2 = UpgradeInfo(purchase, 1)
                viewModel.purchaseProduct(
                    activity,
                    skuDetails,
                    info2
                )
            }
        } else {
            viewModel.purchaseProduct(activity, skuDetails, null)
        }
    }

    /**
     * Adds one row to optionsContainer and skips a package with no product. The introductory price
     * is shown only when the chip is requested and that price is non-blank; otherwise the regular
     * price is shown. chipText is used only when the chip is visible.
     */
    private fun addProductOption(skuDetails: Package, isPromoChipVisible: Boolean, chipText: Int) {
        val product = skuDetails.product ?: return
        val optionBinding = SubscriptionOptionBinding.inflate(LayoutInflater.from(context))
        optionBinding.titleText.text = product.title
        if (!product.introductoryPrice.isNullOrBlank() && isPromoChipVisible) {
            optionBinding.priceText.text = product.introductoryPrice
        } else {
            optionBinding.priceText.text = product.price
        }

        if (isPromoChipVisible) {
            optionBinding.discountChip.visibility = View.VISIBLE
            optionBinding.discountChip.text = getString(chipText)
        }

        optionBinding.root.setOnClickListener {
            onProductClicked(product, it)
        }

        // Rows are appended in call order, so the call order in renderOfferings sets the on-screen
        // order.
        binding.optionsContainer.addView(optionBinding.root)
    }

    private fun onProductClicked(skuDetails: StoreProduct, view: View) {
        // After the fragment detaches, activity is null and the tap is ignored.
        val activity = activity ?: return
        initiatePurchaseFlow(skuDetails, activity)
    }

    private fun isTrialExpiredOrChurned(): Boolean {
        // Exact string match. Any other label, including an empty one, gives false and leads to
        // the standard annual plan.
        return userStatusLabel == "trial_expired" || userStatusLabel == "churned"
    }

    private fun restorePurchases() {
        // The events observer is what hides this bar again, when it receives an error message.
        binding.progressBar.isVisible = true
        viewModel.restorePurchase(billingLifecycle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is not invoked and the restore action never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_subscription_activity, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_restore -> {
                restorePurchases()
                true
            }
            else -> {
                // Returning false lets other handlers process items this fragment does not own.
                false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mixpanelWrapper.track("Enter Check Subscriptions Screen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogProvider = DialogProvider(requireContext())
        networkLocation =
            preferencesHelper.getString(SharedPreferencesHelper.KEY.NETWORK_LOCATION, "")

        // Observers are bound to viewLifecycleOwner so they stop when the view is destroyed, and
        // each dialog opens only when listen() returns true.
        viewModel.purchaseStatus.observe(viewLifecycleOwner) { event ->
            if (event?.listen() == true) {
                dialogProvider.showPurchaseSuccessDialog()
            }
        }
        viewModel.subscribed.observe(viewLifecycleOwner) { event ->
            if (event?.listen() == true) {
                dialogProvider.showAlreadySubscribedDialog()
            }
        }

        viewModel.events.observe(viewLifecycleOwner) { event ->
            event?.listen()
                ?.let { msg ->
                    binding.progressBar.isVisible = false
                    // The payload is cast to Int and used as a string resource id.
                    dialogProvider.showErrorDialog(getString(msg as Int))
                }
        }

        viewModel.error.observe(viewLifecycleOwner) { event ->
            event?.listen()?.let {
                // Only the text before the first dot is reported as the plan, so "annual.x"
                // becomes "annual". Without a dot, the whole string is kept.
                val name = it.substringBefore(".")
                showFailedPaymentDialog(name)
            }
        }

        // The upper bound is exclusive, so the result is 1 or 2 and each banner appears about half
        // the time.
        when (Random.nextInt(1, 3)) {
            1 -> {
                val str = SpannableStringBuilder()
                val boldStyle = StyleSpan(Typeface.BOLD)
                // The span runs from 0 to the end of the heading, so a 10-character heading is
                // bold over 0..10. Text appended afterwards stays plain because the span end is
                // exclusive.
                var length = str.length
                str.append(resources.getString(R.string.restricted_offer))
                str.setSpan(boldStyle, length, str.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                val spannableText =
                    str.append(resources.getString(R.string.limited_times_offer)).append(
                        resources.getString(R.string.in_app_discount_info)
                    )
                binding.offerText.text = spannableText
            }
            2 -> {
                val str = SpannableStringBuilder()
                var length: Int
                val boldStyle = StyleSpan(Typeface.BOLD)
                length = str.length
                str.append(resources.getString(R.string.exclusive_offer))
                str.setSpan(boldStyle, length, str.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                val spannableText =
                    str.append(resources.getString(R.string.limited_time_discount)).append(
                        resources.getString(R.string.discount_details)
                    )
                binding.offerText.text = spannableText
            }
        }

        // The host must be MainActivity; with any other activity this cast throws.
        val mainActivity = requireActivity() as MainActivity
        userStatusLabel = mainActivity.getUserStatusLabel()
        viewModel.offerings.observe(viewLifecycleOwner) {
            offerings = it
            renderOfferings()
        }

        // The rows appear only after the offerings LiveData emits in response to this request.
        viewModel.getAllOfferings()
    }

    private fun renderOfferings() {
        // Clearing first stops repeated offerings emissions from duplicating rows.
        binding.optionsContainer.removeAllViews()

        // Standard monthly plan
        offerings
            ?.getOffering(OfferingName.STANDARD.offeringName)
            ?.monthly
            ?.let { addProductOption(it, false, R.string.limited_time) }

        // Annual plan: winback offer for trial-expired or churned users, standard otherwise
        val hasWinbackTaken = hasWinbackBeenPurchased()
        // Only in the winback case can the chip be shown, and only while the winback product has
        // not yet been bought.
        if (isTrialExpiredOrChurned()) {
            offerings
                ?.getOffering(OfferingName.WINBACK.offeringName)
                ?.annual
                ?.let { addProductOption(it, !hasWinbackTaken, R.string.limited_time) }
        } else {
            offerings
                ?.getOffering(OfferingName.STANDARD.offeringName)
                ?.annual
                ?.let { addProductOption(it, false, R.string.limited_time) }
        }

        // Lifetime plan
        offerings
            ?.getOffering(OfferingName.STANDARD.offeringName)
            ?.lifetime
            ?.let { addProductOption(it, false, R.string.limited_time) }
    }

    private fun showFailedPaymentDialog(plan: String) {
        // The preference is read again here; the value "in" selects the alternate message text.
        val link = preferencesHelper.getString(SharedPreferencesHelper.KEY.NETWORK_LOCATION, "")
        val message = if (link == "in") R.string.payment_issue_dialog_message_in else {
            R.string.payment_issue_dialog_message
        }
        dialogProvider.showGenericTwoButtonDialogWithTitle(
            titleRes = R.string.payment_issue_dialog_title,
            messageRes = message,
            negativeBtnRes = R.string.cancel,
            positiveBtnRes = R.string.ok
        ) {
            // Runs when the positive button is pressed. It logs the click with the signed-in
            // email, which may be null, and then opens the subscriptions page.
            mixpanelWrapper.trackProperty(
                "Failed Payment Alert Clicked",
                "email",
                FirebaseAuth.getInstance().currentUser?.email
            )
            LinkOpener.openUrl(
                requireContext(),
                getString(R.string.mysubscriptions_url)
            )
        }
        // Logged every time the dialog is shown, whichever button is later pressed.
        mixpanelWrapper.trackProperties(
            "Failed Payments Alert",
            mapOf(
                "plan" to plan,
                "email" to FirebaseAuth.getInstance().currentUser?.email
            )
        )
    }

    private fun hasWinbackBeenPurchased(): Boolean {
        val allPurchasedSkus = purchaserInfo?.getAllPurchasedSkus()
        Timber.d("SubscriptionFragment.checkWinbackTaken: AllPurchasedSku $allPurchasedSkus")
        val winbackSku = offerings?.getOffering(OfferingName.WINBACK.offeringName)
            ?.annual
            ?.product
            ?.sku
        // True only when the purchase list is non-empty, the winback SKU is non-blank and that SKU
        // is in the list. For example, a purchase list of ["a","w"] with winback SKU "w" gives
        // true, which hides the winback chip.
        return !allPurchasedSkus.isNullOrEmpty() &&
                winbackSku?.isNotBlank() == true &&
                allPurchasedSkus.contains(winbackSku)
    }
}
