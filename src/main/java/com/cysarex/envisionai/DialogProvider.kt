/*
 * Creates and shows alert dialogs for trial, subscription, purchase, account and text-input
 * prompts, all built against one weakly held Context. Most public methods send their building and
 * showing through the private runOnUiThread extension at the bottom. That extension runs the block
 * right away on the main looper and otherwise posts it to a main-thread Handler, so a call from a
 * background thread returns before the dialog exists. Choices come back through caller-supplied
 * callbacks run from button listeners, and the input dialogs pass text back only when it is not
 * blank. The only shared state is the Context reference and the trial dialog field, which stops
 * later trial-dialog calls once it has been assigned.
 */
package com.cysarex.envisionai

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputEditText
import java.lang.ref.WeakReference

/**
 * Builds and shows the app's dialogs against one Context. Almost every method posts its work
 * through runOnUiThread (below), so it may be called from a background thread. Inside those blocks
 * `this` is the Context, so getString, resources, startActivity and getSystemService all resolve
 * against it.
 */
class DialogProvider(context: Context) {
    /**
     * Held weakly so this provider does not keep the Context alive. The getter below dereferences
     * it with !!, so the Context must still be reachable whenever a method or posted block reads
     * it.
     */
    private val contextRef = WeakReference(context)
    /**
     * Holds only the trial-started dialog and is never set back to null, so once assigned,
     * showTrialStartedDialog does nothing on any later call, even after the dialog has been
     * dismissed.
     */
    private var dialog: AlertDialog? = null

    /**
     * Read again on every access, so a posted block gets the reference when the block runs, not
     * when it was posted.
     */
    private val context get() = contextRef.get()!!

    fun showResetPasswordDialog() {
        context.runOnUiThread {
            val resetPasswordConfirmationDialog = AlertDialog.Builder(context)
                .setMessage(getString(R.string.voiceOver_resetPasswordMessage))
                .setPositiveButton(getString(R.string.voiceOver_ok)) { dialog, _ -> dialog?.dismiss() }.create()
            // The cast requires the Context to be an Activity; when that Activity is finishing,
            // the built dialog is dropped without being shown. The same guard recurs in most
            // methods below.
            if (!(this as Activity).isFinishing) {
                resetPasswordConfirmationDialog.show()
            }
        }
    }

    /**
     * The restore callback runs before the dialog is dismissed, so anything it shows appears while
     * this dialog is still closing.
     */
    fun showRestorePurchaseErrorDialog(restore: () -> Unit) {
        context.runOnUiThread {
            val errorRestoringPurchaseDialog = AlertDialog.Builder(context)
                .setMessage(getString(R.string.errorRestoringPurchase))
                .setPositiveButton(getString(R.string.voiceOver_RestorePurchase)) { dialog, _ ->
                    restore()
                    dialog?.dismiss()
                }.create()
            if (!(this as Activity).isFinishing) {
                errorRestoringPurchaseDialog.show()
            }
        }
    }

    /**
     * Shared by showAlreadySubscribedDialog and showPurchaseSuccessDialog, which pass resolved
     * strings as the message.
     */
    fun showSimplePromptDialog(msg: String) {
        context.runOnUiThread {
            val simplePromptDialog = AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton(getString(R.string.voiceOver_ok)) { dialog, _ ->
                    dialog?.dismiss()
                }.create()
            if (!(this as Activity).isFinishing) {
                simplePromptDialog.show()
            }
        }
    }

    fun showSubscriptionPlanDialog() {
        context.runOnUiThread {
            val parallelSubcriptionCheckAlert = AlertDialog.Builder(context)
                .setMessage(resources.getString(R.string.voiceOver_parallelSubCheck))
                .setPositiveButton(resources.getString(R.string.voiceOver_manageSubscriptions)) { _, _ ->
                    try {
                        // Asks any app that handles a view intent to open the store's subscription
                        // management page. If no app can handle it, the ActivityNotFoundException
                        // is caught and printed, and the click does nothing else.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/account/subscriptions")))
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
                .setNeutralButton(R.string.voiceOver_ok) { dialog, _ ->
                    dialog?.dismiss()
                }.create()
            // Unlike the guarded methods, this shows whether or not the Context is a finishing
            // Activity.
            parallelSubcriptionCheckAlert.show()
            // remember that this dialog has been shown
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
            val editor = sharedPreferences.edit()
            // The flag is written right after show, whatever button the user later taps. commit
            // writes synchronously on the main thread, and its boolean result is ignored.
            editor.putBoolean("parallelSubscDialog", true)
            editor.commit()
        }
    }

    fun showTrialExtendedDialog() {
        context.runOnUiThread {
            val augSaleAlert = AlertDialog.Builder(context)
                .setTitle(resources.getString(R.string.voiceOver_augSaleAlertTitle))
                .setMessage(resources.getString(R.string.welcome_back_14day_extension))
                .setPositiveButton(R.string.voiceOver_ok) { dialog, _ -> dialog?.dismiss() }.create()
            augSaleAlert.show()
        }
    }

    fun showTrialStartedDialog() {
        // This check runs on the caller's thread, but the field is assigned inside the block. The
        // guard therefore only takes effect once that block has run.
        if (dialog == null) {
            context.runOnUiThread {
                // Inside the button lambda the name dialog means the DialogInterface parameter,
                // which shadows this field.
                dialog = AlertDialog.Builder(context)
                    .setMessage(resources.getString(R.string.voiceOver_TrialStart))
                    .setPositiveButton(R.string.voiceOver_ok) { dialog, _ -> dialog?.dismiss() }.create()
                if (!(this as Activity).isFinishing) {
                    dialog!!.show()
                }
            }
        }
    }

    /**
     * A null callback just closes the dialog. Otherwise the dialog is dismissed first and then the
     * callback runs.
     */
    fun showUserAccountSuspendedDialog(callback: (() -> Unit)?) {
        context.runOnUiThread {
            val userAccountSuspendedDialog = AlertDialog.Builder(context)
                .setMessage(getString(R.string.account_suspended))
                .setPositiveButton(resources.getString(R.string.voiceOver_ok)) { dialog, _ ->
                    dialog?.dismiss()
                    callback?.invoke()
                }.create()
            userAccountSuspendedDialog.show()
        }
    }

    /**
     * The positive button is labelled for resending confirmation, but the resend itself is left to
     * the callback.
     */
    fun showVerifyEmailDialogPreLogin(callback: (() -> Unit)?) {
        context.runOnUiThread {
            val verifyEmail = AlertDialog.Builder(context)
                .setMessage(resources.getString(R.string.voiceOver_verifyEmailDialogText))
                .setPositiveButton(
                    resources.getString(R.string.voiceOver_resendConfirmation)
                ) { dialog, _ ->
                    dialog?.dismiss()
                    callback?.invoke()
                }.create()
            verifyEmail.show()
        }
    }

    /**
     * Shows the same device-in-use message as showDeviceIdCheckFailedDialog, but with a plain OK
     * button and no callback.
     */
    fun deviceIdCheckFailedDialog() {
        context.runOnUiThread {
            val accountInUseDialog = AlertDialog.Builder(context)
                .setMessage(resources.getString(R.string.voiceOver_deviceAlreadyInUse))
                .setPositiveButton(resources.getString(R.string.voiceOver_ok)) { dialog, _ -> dialog?.dismiss() }.create()
            accountInUseDialog.show()
        }
    }

    /**
     * The text field is prefilled with fileName, which defaults to an empty string, so the user
     * can edit a suggested name or type a new one.
     */
    fun genericEditTextDialog(
        title: String,
        message: String,
        positiveBtn: String,
        negativeBtn: String,
        fileName: String? = "",
        fileNameCallback: (String) -> Unit
    ) {
        context.runOnUiThread {
            // Inflated with no parent, so the layout's root is attached only when setView places
            // it in the dialog.
            val view = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.dialog_file_name, null)
            val editText = view.findViewById<TextInputEditText>(R.id.et_filename)
            editText.setText(fileName)
            val fileNameDialog = AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(view)
                .setPositiveButton(positiveBtn) { dialog, _ ->
                    val enteredFileName = editText.text.toString()
                    // AlertDialog's standard buttons close the dialog after the click anyway, so
                    // blank or whitespace-only input just skips the callback. For example, "  " is
                    // dropped, while "notes" is passed on.
                    if (enteredFileName.isNotBlank()) {
                        fileNameCallback(enteredFileName)
                        dialog?.dismiss()
                    }
                }.setNegativeButton(negativeBtn) { dialog, _ -> dialog.dismiss() }
                .create()
            if (!(this as Activity).isFinishing) {
                fileNameDialog.show()
            }
        }
    }

    /**
     * Title, message and button text are resource ids that the builder resolves itself, so callers
     * pass R.string values rather than strings.
     */
    fun showGenericOneButtonDialog(
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        @StringRes positiveBtnRes: Int,
        confirmationCallback: () -> Unit
    ) {
        context.runOnUiThread {
            val confirmationDialog = AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(positiveBtnRes) { dialog, _ ->
                    confirmationCallback()
                    dialog?.dismiss()
                }.create()
            if (!(this as Activity).isFinishing) {
                confirmationDialog.show()
            }
        }
    }

    fun showGenericOneButtonDialogWithTitle(
        title: String,
        message: String,
        positiveBtn: String,
        confirmationCallback: () -> Unit
    ) {
        context.runOnUiThread {
            val confirmationDialog = AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveBtn) { dialog, _ ->
                    confirmationCallback()
                    dialog?.dismiss()
                }.create()
            if (!(this as Activity).isFinishing) {
                confirmationDialog.show()
            }
        }
    }

    fun genericPasswordDialog(
        title: String,
        message: String,
        positiveBtn: String,
        negativeBtn: String,
        passwordCallback: (String) -> Unit
    ) {
        context.runOnUiThread {
            val view = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.dialog_password, null)
            val editText = view.findViewById<TextInputEditText>(R.id.et_password)
            val passwordDialog = AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(view)
                .setPositiveButton(positiveBtn) { dialog, _ ->
                    val password = editText.text.toString()
                    // The same blank rule as the file-name dialog applies here: only non-blank
                    // text reaches passwordCallback, and the text is passed exactly as typed,
                    // without trimming.
                    if (password.isNotBlank()) {
                        passwordCallback(password)
                        dialog?.dismiss()
                    }
                }.setNegativeButton(negativeBtn) { dialog, _ -> dialog.dismiss() }
                .create()
            if (!(this as Activity).isFinishing) {
                passwordDialog.show()
            }
        }
    }

    /**
     * The second "positive" action is placed in the neutral slot, so each of the three buttons
     * maps to its own callback. Each callback runs before its dialog is dismissed.
     */
    fun genericThreeButtonDialogWithTitle(
        title: String,
        message: String,
        positiveBtn1: String,
        positiveBtn2: String,
        negativeButton: String,
        positiveBtn1Callback: () -> Unit,
        positiveBtn2Callback: () -> Unit,
        negativeBtnCallback: () -> Unit
    ) {
        context.runOnUiThread {
            val confirmationDialog = AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveBtn1) { dialog, _ ->
                    positiveBtn1Callback()
                    dialog?.dismiss()
                }.setNeutralButton(positiveBtn2) { dialog, _ ->
                    positiveBtn2Callback()
                    dialog?.dismiss()
                }.setNegativeButton(negativeButton) { dialog, _ ->
                    negativeBtnCallback()
                    dialog.dismiss()
                }.create()
            if (!(this as Activity).isFinishing) {
                confirmationDialog.show()
            }
        }
    }

    /**
     * Not routed through runOnUiThread, so it must be called on the main thread. It returns the
     * showing dialog so the caller can dismiss it in code.
     */
    fun showConfirmationDialog(
        message: String,
        positiveBtn: String,
        negativeButton: String,
        confirmationCallback: () -> Unit
    ): AlertDialog {
        val confirmationDialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(positiveBtn) { dialog, _ ->
                confirmationCallback()
                dialog?.dismiss()
            }.setNegativeButton(negativeButton) { dialog, _ -> dialog.dismiss() }
            .create()
        confirmationDialog.show()
        return confirmationDialog
    }

    /**
     * Only the positive button runs confirmationCallback; the negative button just dismisses.
     */
    fun showGenericTwoButtonDialog(
        message: String,
        @StringRes positiveBtnRes: Int,
        @StringRes negativeBtnRes: Int,
        confirmationCallback: () -> Unit
    ) {
        context.runOnUiThread {
            val genericDialog = AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveBtnRes) { dialog, _ ->
                    confirmationCallback()
                    dialog?.dismiss()
                }.setNegativeButton(negativeBtnRes) { dialog, _ -> dialog.dismiss() }
                .create()
            if (!(this as Activity).isFinishing) {
                genericDialog.show()
            }
        }
    }

    /**
     * The negative resource comes before the positive one in the parameter list, the reverse of
     * showGenericTwoButtonDialog.
     */
    fun showGenericTwoButtonDialogWithTitle(
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        @StringRes negativeBtnRes: Int,
        @StringRes positiveBtnRes: Int,
        confirmationCallback: () -> Unit
    ) {
        context.runOnUiThread {
            val genericDialog = AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(positiveBtnRes) { dialog, _ ->
                    confirmationCallback()
                    dialog?.dismiss()
                }.setNegativeButton(negativeBtnRes) { dialog, _ -> dialog.dismiss() }
                .create()
            if (!(this as Activity).isFinishing) {
                genericDialog.show()
            }
        }
    }

    /**
     * For example, showYesNoDialog("Delete file?", cb) shows a "yes" button that runs cb and a
     * Cancel button that only closes the dialog.
     */
    fun showYesNoDialog(message: String, confirmationCallback: () -> Unit) {
        showGenericTwoButtonDialog(
            message,
            R.string.yes,
            R.string.voiceOver_Cancel,
            confirmationCallback
        )
    }

    /**
     * The button carries the subscription label, and the optional callback runs after dismissal,
     * so the caller can react, for example by navigating.
     */
    fun showDeviceIdCheckFailedDialog(callback: (() -> Unit)?) {
        context.runOnUiThread {
            val accountInUse = AlertDialog.Builder(context)
                .setMessage(getString(R.string.voiceOver_deviceAlreadyInUse))
                .setPositiveButton(
                    resources.getString(
                        R.string.voiceOver_Subscription
                    )
                ) { dialog, _ ->
                    dialog?.dismiss()
                    callback?.invoke()
                }.create()
            accountInUse.show()
        }
    }

    fun showErrorDialog(msg: String) {
        context.runOnUiThread {
            val errorDialog = AlertDialog.Builder(context)
                .setTitle(R.string.error)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.voiceOver_ok)) { dialog, _ -> dialog?.dismiss() }.create()
            if (!(this as Activity).isFinishing) {
                errorDialog.show()
            }
        }
    }

    /**
     * The detected language fills two format arguments of the message string. The positive button
     * runs the function before closing; Cancel only closes.
     */
    fun showLanguageNotSupportedDialog(detectedLanguage: String, function: () -> Unit) {
        context.runOnUiThread {
            val languageNotSupportedDialog = AlertDialog.Builder(context)
                .setMessage(resources.getString(R.string.language_not_supported, detectedLanguage, detectedLanguage))
                .setPositiveButton(getString(R.string.select_tts)) { dialog, _ ->
                    function()
                    dialog?.dismiss()
                }.setNegativeButton(getString(R.string.voiceOver_Cancel)) { dialog, _ -> dialog?.dismiss() }.create()
            if (!(this as Activity).isFinishing) {
                languageNotSupportedDialog.show()
            }
        }
    }

    /**
     * Uses fixed literal text instead of string resources and shows without the finishing check.
     */
    fun showLifetimePlanDialog() {
        context.runOnUiThread {
            val modifySubscriptionDialog = AlertDialog.Builder(context)
                .setMessage("You already own the lifetime plan. Further transactions are not possible.")
                .setPositiveButton("ok") { dialog, _ ->
                    dialog?.dismiss()
                }.create()
            modifySubscriptionDialog.show()
        }
    }

    /** The plan chosen on the subscription page is one the user already holds. */
    fun showAlreadySubscribedDialog() = showSimplePromptDialog(context.getString(R.string.already_subscribed))

    /**
     * Resolves the string on the calling thread, then hands it to showSimplePromptDialog, which
     * posts the display if needed.
     */
    fun showPurchaseSuccessDialog() = showSimplePromptDialog(context.getString(R.string.purchase_success))

    /**
     * As with the other callback dialogs, a null callback only closes the dialog; otherwise the
     * dialog is dismissed and then the callback runs.
     */
    fun showNoInternetDialog(callback: (() -> Unit)?) {
        context.runOnUiThread {
            val noInternet = AlertDialog.Builder(context)
                .setMessage(getString(R.string.no_internet_connectivity))
                .setPositiveButton(getString(R.string.voiceOver_ok)) { dialog, _ ->
                    dialog?.dismiss()
                    callback?.invoke()
                }.create()
            noInternet.show()
        }
    }

    /**
     * The view supplies the only content: no title or message is set. A non-blank code goes to the
     * callback untrimmed.
     */
    fun showRedeemCodeDialog(redeemCodeCallback: (String) -> Unit) {
        context.runOnUiThread {
            val view = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.dialog_redeem_code, null)
            val editText = view.findViewById<TextInputEditText>(R.id.et_code)
            val redeemCodeDialog = AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(getString(R.string.redeem)) { dialog, _ ->
                    val code = editText.text.toString()
                    if (code.isNotBlank()) {
                        redeemCodeCallback(code)
                        dialog?.dismiss()
                    }
                }.setNegativeButton(getString(R.string.voiceOver_Cancel)) { dialog, _ -> dialog.dismiss() }
                .create()
            if (!(this as Activity).isFinishing) {
                redeemCodeDialog.show()
            }
        }
    }

    fun showResendConfirmationDialog() {
        context.runOnUiThread {
            val resendConfirmationDialog = AlertDialog.Builder(context)
                .setMessage(getString(R.string.voiceOver_verificationEmailSentMessage))
                .setPositiveButton(getString(R.string.voiceOver_ok)) { dialog, _ ->
                    dialog?.dismiss()
                }.create()
            resendConfirmationDialog.show()
        }
    }

    /** A loading dialog, shown; the caller dismisses it. */
    fun createDialog(): AlertDialog = showLoading()

    /** A progress dialog with a title and message, made but not shown. */
    fun createProgressDialog(title: String, message: String): AlertDialog =
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(ProgressBar(context)).create()

    /** A loading dialog that the user cannot cancel, shown; the caller dismisses it. */
    fun showLoading(): AlertDialog =
        AlertDialog.Builder(context).setView(ProgressBar(context)).setCancelable(false).create().apply { show() }

    /**
     * Only an alias: it forwards its arguments in the same order to
     * showGenericOneButtonDialogWithTitle.
     */
    fun showDialog(title: String, body: String, buttonText: String, callback: () -> Unit) =
        showGenericOneButtonDialogWithTitle(title, body, buttonText, callback)

    /** Runs the block at once on the main thread, else posts it there, with the Context as receiver. */
    private fun Context.runOnUiThread(block: Context.() -> Unit) {
        // Called on the main thread, the block runs before the method returns, so the dialog is
        // already showing. Called from a worker thread, the block is posted and the method returns
        // at once, with the dialog appearing once the main looper processes the post.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post { block() }
    }
}
