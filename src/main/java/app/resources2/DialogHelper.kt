/*
 * Builds and shows AlertDialog prompts for the Activity it was given: confirmations, plain
 * messages, a three-button choice, and text-entry dialogs for a password, a redeem code and a file
 * name. Each public method makes a builder from the held context, wires each button to a small
 * handler, creates the dialog and shows it; most skip showing when the Activity is finishing. Most
 * handlers that carry a callback run it and then dismiss. Those in showOkDialog,
 * showCallbackDialog and showAlternateCallbackDialog dismiss first. Text-entry handlers read the
 * field only when the button is pressed and pass the text on only if it is not blank.
 */
package app.resources2

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.cysarex.envisionai.R
import com.google.android.material.textfield.TextInputEditText
import java.lang.ref.WeakReference

/**
 * Holds only a weak reference to the context. A dialog call made after that context has been
 * collected fails inside getActivityContext instead of showing anything.
 */
class DialogHelper(context: Context) {

    /**
     * A WeakReference does not keep the context reachable, so the referent can be cleared once
     * nothing else holds it.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)

    /**
     * The `!!` throws NullPointerException when the reference has been cleared. Every public
     * method resolves the context here, often several times in one call, and each lookup can fail
     * on its own.
     */
    private fun getActivityContext(): Context = contextRef.get()!!

    /**
     * Only a positive button is set. Leaving the dialog any other way, such as with Back, closes
     * it without running the callback.
     */
    fun showConfirmDialog(titleId: Int, messageId: Int, positiveId: Int, confirmationCallback: () -> Unit) {
        val builder = AlertDialog.Builder(getActivityContext())
            .setTitle(titleId)
            .setMessage(messageId)
            .setPositiveButton(positiveId) { di, _ -> invokeConfirmAndDismiss(confirmationCallback, di) }
        val dialog = builder.create()
        // The cast requires the context to be an Activity and throws ClassCastException otherwise.
        // When the Activity is finishing, the dialog is still built but never shown, and the
        // callback can never run.
        if (!(getActivityContext() as Activity).isFinishing) {
            dialog.show()
        }
    }

    private fun invokeConfirmAndDismiss(confirmationCallback: () -> Unit, di: DialogInterface?) {
        confirmationCallback.invoke()
        di?.dismiss()
    }

    fun showPasswordDialog(
        title: String,
        message: String,
        positiveBtn: String,
        negativeBtn: String,
        passwordCallback: (String) -> Unit
    ) {
        val dialogView = LayoutInflater.from(getActivityContext())
            .inflate(LayoutIds2.passwordDialog, null)
        val input = dialogView.findViewById<TextInputEditText>(ViewIds.passwordInput)
        // Both buttons capture the same `input` view. The field is read only inside the positive
        // handler, so the text is whatever the user typed at the moment of the click.
        val builder = AlertDialog.Builder(getActivityContext())
            .setTitle(title)
            .setMessage(message)
            .setView(dialogView)
            .setPositiveButton(positiveBtn) { di, _ -> onPasswordEntered(input, passwordCallback, di) }
            .setNegativeButton(negativeBtn) { di, _ -> dismissDialog(di) }
        val dialog = builder.create()
        if (!(getActivityContext() as Activity).isFinishing) {
            dialog.show()
        }
    }

    private fun onPasswordEntered(
        input: TextInputEditText,
        passwordCallback: (String) -> Unit,
        di: DialogInterface?
    ) {
        // Text is passed on untrimmed. For example, "  abc " reaches the callback as "  abc ",
        // while "   " is blank and skips both the callback and the explicit dismiss.
        val pwd = input.text.toString()
        if (!pwd.isBlank()) {
            passwordCallback.invoke(pwd)
            di?.dismiss()
        }
    }

    private fun dismissDialog(di: DialogInterface) {
        di.dismiss()
    }

    /**
     * The second positive action goes in the neutral slot, so a dialog has three distinct buttons:
     * positive, neutral and negative. Each button runs its own callback before dismissing.
     */
    fun showThreeButtonDialog(
        title: String,
        message: String,
        positiveBtn1: String,
        positiveBtn2: String,
        negativeButton: String,
        positiveBtn1Callback: () -> Unit,
        positiveBtn2Callback: () -> Unit,
        negativeBtnCallback: () -> Unit
    ) {
        val builder = AlertDialog.Builder(getActivityContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveBtn1) { di, _ -> onPositive1Clicked(positiveBtn1Callback, di) }
            .setNeutralButton(positiveBtn2) { di, _ -> onPositive2Clicked(positiveBtn2Callback, di) }
            .setNegativeButton(negativeButton) { di, _ -> onNegativeCallbackClicked(negativeBtnCallback, di) }
        val dialog = builder.create()
        if (!(getActivityContext() as Activity).isFinishing) {
            dialog.show()
        }
    }

    private fun onPositive1Clicked(positiveBtn1Callback: () -> Unit, di: DialogInterface?) {
        positiveBtn1Callback.invoke()
        di?.dismiss()
    }

    private fun onPositive2Clicked(positiveBtn2Callback: () -> Unit, di: DialogInterface?) {
        positiveBtn2Callback.invoke()
        di?.dismiss()
    }

    private fun onNegativeCallbackClicked(negativeBtnCallback: () -> Unit, dialogInterface: DialogInterface) {
        negativeBtnCallback.invoke()
        dialogInterface.dismiss()
    }

    /**
     * Unlike the other confirm variants, this has no title and no finishing check. It also never
     * casts to Activity, so it needs only a live context. It returns the shown dialog so the
     * caller can dismiss it from code.
     */
    fun showConfirmDialogAndGet(
        message: String,
        positiveBtn: String,
        negativeButton: String,
        confirmationCallback: () -> Unit
    ): AlertDialog {
        val builder = AlertDialog.Builder(getActivityContext())
            .setMessage(message)
            .setPositiveButton(positiveBtn) { di, _ -> onConfirmPositiveClicked(confirmationCallback, di) }
            .setNegativeButton(negativeButton) { di, _ -> onConfirmCancelClicked(di) }
        val dialog = builder.create()
        dialog.show()
        return dialog
    }

    private fun onConfirmPositiveClicked(confirmationCallback: () -> Unit, di: DialogInterface?) {
        confirmationCallback.invoke()
        di?.dismiss()
    }

    private fun onConfirmCancelClicked(dialogInterface: DialogInterface) {
        dialogInterface.dismiss()
    }

    /**
     * The confirm and cancel labels are string resource ids. Only confirm runs the callback;
     * cancel just dismisses.
     */
    fun showMessageConfirmDialog(message: String, confirmTextId: Int, cancelTextId: Int, confirmationCallback: () -> Unit) {
        val builder = AlertDialog.Builder(getActivityContext())
            .setMessage(message)
            .setPositiveButton(confirmTextId) { di, _ -> onMessageConfirmClicked(confirmationCallback, di) }
            .setNegativeButton(cancelTextId) { di, _ -> onMessageCancelClicked(di) }
        val dialog = builder.create()
        if (!(getActivityContext() as Activity).isFinishing) {
            dialog.show()
        }
    }

    private fun onMessageConfirmClicked(confirmationCallback: () -> Unit, di: DialogInterface?) {
        confirmationCallback.invoke()
        di?.dismiss()
    }

    private fun onMessageCancelClicked(dialogInterface: DialogInterface) {
        dialogInterface.dismiss()
    }

    /**
     * The negative id comes before the positive id here, the reverse of the button order used
     * elsewhere. Swapping them at a call site would put the callback on the wrong label.
     */
    fun showConfirmDialogByIds(
        titleId: Int,
        messageId: Int,
        negativeId: Int,
        positiveId: Int,
        confirmationCallback: () -> Unit
    ) {
        val builder = AlertDialog.Builder(getActivityContext())
            .setTitle(titleId)
            .setMessage(messageId)
            .setPositiveButton(positiveId) { di, _ -> onIdsConfirmClicked(confirmationCallback, di) }
            .setNegativeButton(negativeId) { di, _ -> onIdsCancelClicked(di) }
        val dialog = builder.create()
        if (!(getActivityContext() as Activity).isFinishing) {
            dialog.show()
        }
    }

    private fun onIdsConfirmClicked(confirmationCallback: () -> Unit, di: DialogInterface?) {
        confirmationCallback.invoke()
        di?.dismiss()
    }

    private fun onIdsCancelClicked(dialogInterface: DialogInterface) {
        dialogInterface.dismiss()
    }

    /**
     * Uses the shared confirm and cancel labels, so the result matches showMessageConfirmDialog
     * with those ids.
     */
    fun showConfirmMessage(message: String, confirmationCallback: () -> Unit) {
        showMessageConfirmDialog(message, StyleIds.confirm, StyleIds.cancel, confirmationCallback)
    }

    /**
     * Titles every message with the same resource. The two e-mail notice methods below route their
     * text through here, so they share this title and the finishing check.
     */
    fun showMessage(msg: String) {
        val builder = AlertDialog.Builder(getActivityContext())
            .setTitle(StyleIds.messageTitle)
            .setMessage(msg)
            .setPositiveButton(getActivityContext().getString(StyleIds.ok)) { di, _ -> onMessageOkClicked(di) }
        val dialog = builder.create()
        if (!(getActivityContext() as Activity).isFinishing) {
            dialog.show()
        }
    }

    private fun onMessageOkClicked(di: DialogInterface?) {
        di?.dismiss()
    }

    // Non-cancelable dialog with a custom layout; the caller dismisses it.
    fun showCustomViewDialog(): AlertDialog {
        // The layout is inflated with no parent, and the builder has no buttons. Only the caller's
        // own dismiss call can close it.
        val dialogView = LayoutInflater.from(getActivityContext())
            .inflate(LayoutIds2.customViewDialog, null)
        val builder = AlertDialog.Builder(getActivityContext())
            .setView(dialogView)
            .setCancelable(false)
        val dialog = builder.create()
        if (!(getActivityContext() as Activity).isFinishing) {
            dialog.show()
        }
        // The dialog is returned even when the Activity is finishing and it was never shown.
        // Callers should be prepared to dismiss a dialog that is not showing.
        return dialog
    }

    fun showDetectedLanguageDialog(detectedLanguage: String, function: () -> Unit) {
        // The detected language is supplied as both format arguments, so the message resource can
        // place it in two spots.
        val msg = getActivityContext().getString(StyleIds.detectedLanguageMessage, detectedLanguage, detectedLanguage)
        val builder = AlertDialog.Builder(getActivityContext())
            .setMessage(msg)
            .setPositiveButton(getActivityContext().getString(StyleIds.detectedLanguageConfirm)) { di, _ -> onDetectedLanguageConfirmed(function, di) }
            .setNegativeButton(getActivityContext().getString(StyleIds.cancel)) { di, _ -> onDetectedLanguageCancelled(di) }
        val dialog = builder.create()
        if (!(getActivityContext() as Activity).isFinishing) {
            dialog.show()
        }
    }

    private fun onDetectedLanguageConfirmed(function: () -> Unit, di: DialogInterface?) {
        function.invoke()
        di?.dismiss()
    }

    private fun onDetectedLanguageCancelled(di: DialogInterface?) {
        di?.dismiss()
    }

    /**
     * No finishing check and no Activity cast are made. A null `function` makes the button a plain
     * close.
     */
    fun showOkDialog(function: (() -> Unit)?) {
        val builder = AlertDialog.Builder(getActivityContext())
            .setMessage(getActivityContext().getString(StyleIds.okDialogMessage))
            .setPositiveButton(getActivityContext().getString(StyleIds.ok)) { di, _ -> onOkThenRun(function, di) }
        val dialog = builder.create()
        dialog.show()
    }

    private fun onOkThenRun(function: (() -> Unit)?, di: DialogInterface?) {
        // Dismissal happens before the function runs, so the function sees the dialog already
        // closed. With a null function only the dismissal happens.
        di?.dismiss()
        function?.invoke()
    }

    /**
     * Same flow as the password dialog, but with no title or message; the inflated layout supplies
     * all the content.
     */
    fun showRedeemCodeDialog(redeemCodeCallback: (String) -> Unit) {
        val dialogView = LayoutInflater.from(getActivityContext())
            .inflate(LayoutIds2.redeemCodeDialog, null)
        val input = dialogView.findViewById<TextInputEditText>(ViewIds.redeemCodeInput)
        val builder = AlertDialog.Builder(getActivityContext())
            .setView(dialogView)
            .setPositiveButton(getActivityContext().getString(StyleIds.redeem)) { di, _ -> onRedeemCodeEntered(input, redeemCodeCallback, di) }
            .setNegativeButton(getActivityContext().getString(StyleIds.cancel)) { di, _ -> onRedeemCancelClicked(di) }
        val dialog = builder.create()
        if (!(getActivityContext() as Activity).isFinishing) {
            dialog.show()
        }
    }

    private fun onRedeemCodeEntered(
        input: TextInputEditText,
        redeemCodeCallback: (String) -> Unit,
        di: DialogInterface?
    ) {
        // A code that is blank after any whitespace, such as "  ", skips the callback. Otherwise
        // the code is passed exactly as typed, spaces included.
        val code = input.text.toString()
        if (!code.isBlank()) {
            redeemCodeCallback.invoke(code)
            di?.dismiss()
        }
    }

    private fun onRedeemCancelClicked(di: DialogInterface) {
        di.dismiss()
    }

    /** Tells the user that the verification e-mail is on its way. */
    fun showVerificationEmailSentDialog() =
        showMessage(getActivityContext().getString(R.string.voiceOver_verificationEmailSentMessage))

    /** Tells the user that the password-reset e-mail is on its way. */
    fun showPasswordResetSentDialog() =
        showMessage(getActivityContext().getString(R.string.voiceOver_resetPasswordMessage))

    /**
     * This shows without checking whether the Activity is finishing, unlike showInfoDialogTwo,
     * which otherwise builds the same kind of dialog.
     */
    fun showInfoDialogOne() {
        val builder = AlertDialog.Builder(getActivityContext())
            .setMessage(getActivityContext().getString(StyleIds.infoOneMessage))
            .setPositiveButton(getActivityContext().getString(StyleIds.ok)) { di, _ -> di?.dismiss() }
        val dialog = builder.create()
        dialog.show()
    }

    fun showInfoDialogTwo() {
        val builder = AlertDialog.Builder(getActivityContext())
            .setMessage(getActivityContext().getString(StyleIds.infoTwoMessage))
            .setPositiveButton(getActivityContext().getString(StyleIds.ok)) { di, _ -> di?.dismiss() }
        val dialog = builder.create()
        // The isFinishing check here is the only difference from showInfoDialogOne besides the
        // message resource.
        if (!(getActivityContext() as Activity).isFinishing) {
            dialog.show()
        }
    }

    fun showSimpleMessage(msg: String) {
        val builder = AlertDialog.Builder(getActivityContext())
            .setMessage(msg)
            .setPositiveButton(getActivityContext().getString(StyleIds.ok)) { di, _ -> onSimpleMessageDismissed(di) }
        val dialog = builder.create()
        if (!(getActivityContext() as Activity).isFinishing) {
            dialog.show()
        }
    }

    private fun onSimpleMessageDismissed(di: DialogInterface?) {
        di?.dismiss()
    }

    /**
     * The button label is given as a resource id rather than a resolved string. It shows the same
     * text as the getString(StyleIds.ok) labels used elsewhere.
     */
    fun showTitledDialog() {
        val builder = AlertDialog.Builder(getActivityContext())
            .setTitle(getActivityContext().getString(StyleIds.titledDialogTitle))
            .setMessage(getActivityContext().getString(StyleIds.titledDialogMessage))
            .setPositiveButton(StyleIds.ok) { di, _ -> di?.dismiss() }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * The inline handler dismisses and then runs the function, in the same order as onOkThenRun. A
     * null function leaves only the dismissal.
     */
    fun showCallbackDialog(function: (() -> Unit)?) {
        val builder = AlertDialog.Builder(getActivityContext())
            .setMessage(getActivityContext().getString(StyleIds.callbackDialogMessage))
            .setPositiveButton(getActivityContext().getString(StyleIds.ok)) { di, _ ->
                di?.dismiss()
                function?.invoke()
            }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Same as showCallbackDialog except for its own message and button label resources.
     */
    fun showAlternateCallbackDialog(function: (() -> Unit)?) {
        val builder = AlertDialog.Builder(getActivityContext())
            .setMessage(getActivityContext().getString(StyleIds.alternateCallbackMessage))
            .setPositiveButton(getActivityContext().getString(StyleIds.alternateCallbackButton)) { di, _ ->
                di?.dismiss()
                function?.invoke()
            }
        val dialog = builder.create()
        dialog.show()
    }

    fun showNoticeDialog() {
        val builder = AlertDialog.Builder(getActivityContext())
            .setMessage(getActivityContext().getString(StyleIds.noticeMessage))
            .setPositiveButton(getActivityContext().getString(StyleIds.ok)) { di, _ -> di?.dismiss() }
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * The initial name defaults to "", so callers that omit it get an empty field. The default
     * parameter sits before the callback, so callers that skip it must name the callback or pass
     * it as a trailing lambda.
     */
    fun showFileNameDialog(
        title: String,
        message: String,
        positiveBtn: String,
        negativeBtn: String,
        initialFileName: String? = "",
        fileNameCallback: (String) -> Unit
    ) {
        val dialogView = LayoutInflater.from(getActivityContext())
            .inflate(LayoutIds2.fileNameDialog, null)
        val input = dialogView.findViewById<TextInputEditText>(ViewIds.fileNameInput)
        // The field is prefilled before the dialog is built. Pressing the positive button without
        // edits returns this initial name, provided it is not blank.
        input.setText(initialFileName)
        
        val builder = AlertDialog.Builder(getActivityContext())
            .setTitle(title)
            .setMessage(message)
            .setView(dialogView)
            .setPositiveButton(positiveBtn) { di, _ -> onFileNameEntered(input, fileNameCallback, di) }
            .setNegativeButton(negativeBtn) { di, _ -> onFileNameCancelClicked(di) }
        
        val dialog = builder.create()
        if (!(getActivityContext() as Activity).isFinishing) {
            dialog.show()
        }
    }

    private fun onFileNameEntered(
        input: TextInputEditText,
        fileNameCallback: (String) -> Unit,
        di: DialogInterface?
    ) {
        // As with the other entry dialogs, a blank name skips the callback. A name like "report "
        // passes through with its trailing space.
        val enteredName = input.text.toString()
        if (!enteredName.isBlank()) {
            fileNameCallback.invoke(enteredName)
            di?.dismiss()
        }
    }

    private fun onFileNameCancelClicked(di: DialogInterface) {
        di.dismiss()
    }
}
