/*
 * Shows Firebase In-App Messaging modal messages as a non-cancelable AlertDialog on the given
 * activity, reporting to both the display callbacks and MixpanelWrapper. displayMessage ignores
 * other message types; for a modal one it fills the dialog from the title, body and action button
 * text, adds a negative button, shows the dialog, then logs "In-app Alert Shown" and calls
 * impressionDetected. The positive button goes to handleAlertClick, which reports the click, logs
 * "In-app Alert Clicked", hands any custom data map to a PushNotificationHandler built with the
 * same tracker, and dismisses. The negative button goes to handleDismissClick, which reports a
 * CLICK dismissal.
 */
package app.resources2;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;
import com.google.firebase.inappmessaging.model.MessageType;
import com.cysarex.common.analytics.MixpanelWrapper;

import app.push.review.PushNotificationHandler;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import kotlin.TuplesKt;

import com.google.firebase.inappmessaging.model.InAppMessage;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.Text;
import com.google.firebase.inappmessaging.model.ModalMessage;
import com.google.firebase.inappmessaging.model.CampaignMetadata;

public final class InAppAlertDisplay implements FirebaseInAppMessagingDisplay {

    /**
     * Used to build the dialog, and passed to PushNotificationHandler.handleMap when a clicked
     * message carries data.
     */
    private final Activity activity;
    /**
     * Shared by the shown and clicked events, and by every PushNotificationHandler created on a
     * click.
     */
    private final MixpanelWrapper mixpanel;

    public InAppAlertDisplay(Activity activityContext, MixpanelWrapper mixpanelWrapper){
        Intrinsics.checkNotNullParameter(activityContext, "activityContext");
        Intrinsics.checkNotNullParameter(mixpanelWrapper, "mixpanelWrapper");
        this.activity = activityContext;
        this.mixpanel = mixpanelWrapper;
    }

    /**
     * Positive-button handler. The action must be non-null or checkNotNull throws. displayMessage
     * attaches this listener only after checking the action and its button text, so that check
     * holds here.
     */
    private static final void handleAlertClick(FirebaseInAppMessagingDisplayCallbacks displayCallbacks, ModalMessage message, InAppAlertDisplay owner, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(displayCallbacks, "$displayCallbacks");
        Intrinsics.checkNotNullParameter(message, "$message");
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Action action = message.getAction();
        Intrinsics.checkNotNull(action);
        displayCallbacks.messageClicked(action);
        MixpanelWrapper tracker = owner.mixpanel;
        CampaignMetadata campaignEvent = message.getCampaignMetadata();
        // If the campaign metadata is null, both campaignName and campaignId are sent with null
        // values rather than left out of the map.
        Pair pair = TuplesKt.to("campaignName", campaignEvent != null ? campaignEvent.getCampaignName() : null);
        CampaignMetadata campaignEvent2 = message.getCampaignMetadata();
        tracker.trackWithProperties("In-app Alert Clicked", MapsKt.mapOf(pair, TuplesKt.to("campaignId", campaignEvent2 != null ? campaignEvent2.getCampaignId() : null)));
        // A null or empty data map skips both logging and handling, so a plain alert only reports
        // the click and closes.
        if (!(message.getData() == null || message.getData().isEmpty())) {
            PushNotificationHandler pushHandler = new PushNotificationHandler(false, owner.mixpanel);
            Map<String, String> data = message.getData();
            Intrinsics.checkNotNull(data);
            // The map is logged under the "InAppMessageDisplay" tag before handleMap acts on it
            // with the activity.
            pushHandler.logMap(data, "InAppMessageDisplay");
            Map<String, String> data2 = message.getData();
            Intrinsics.checkNotNull(data2);
            pushHandler.handleMap(data2, owner.activity);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Because the dialog is non-cancelable, this button is the only way to close it without taking
     * the action, so CLICK is the dismiss type reported.
     */
    private static final void handleDismissClick(FirebaseInAppMessagingDisplayCallbacks displayCallbacks, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(displayCallbacks, "$displayCallbacks");
        displayCallbacks.messageDismissed(FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType.CLICK);
        dialog.dismiss();
    }

    @Override
    public void displayMessage(InAppMessage inAppMessage, FirebaseInAppMessagingDisplayCallbacks displayCallbacks) {
        Intrinsics.checkNotNullParameter(inAppMessage, "inAppMessage");
        Intrinsics.checkNotNullParameter(displayCallbacks, "displayCallbacks");
        // Only modal messages are shown, as an alert dialog.
        if (inAppMessage.getMessageType() == MessageType.MODAL) {
            // The MODAL type check just above is what lets this cast succeed.
            ModalMessage message = (ModalMessage) inAppMessage;
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            // getTitle() is used without a null check. A null or blank title, for example "   ",
            // leaves the dialog without a title.
            CharSequence title = message.getTitle().getText();
            if (!(title == null || StringsKt.isBlank(title))) {
                builder.setTitle(message.getTitle().getText());
            }
            Text body = message.getBody();
            if (body != null) {
                CharSequence bodyText = body.getText();
                if (!(bodyText == null || StringsKt.isBlank(bodyText))) {
                    builder.setMessage(message.getBody().getText());
                }
            }
            // The positive button is added only if every step from action to button to text is
            // present and the text is non-blank. Otherwise the dialog shows only the negative
            // button, and handleAlertClick cannot be reached.
            if (!(message.getAction() == null || message.getAction().getButton() == null || message.getAction().getButton().getText().getText() == null || StringsKt.isBlank(message.getAction().getButton().getText().getText()))) {
                CharSequence buttonText = message.getAction().getButton().getText().getText();
                Intrinsics.checkNotNull(buttonText);
                builder.setPositiveButton(buttonText, (dialog, which) -> handleAlertClick(displayCallbacks, message, this, dialog, which));
            }
            // The label comes from the int id in StyleIds.styleIdLowA3. This button is added
            // whatever the message contains.
            builder.setNegativeButton(StyleIds.styleIdLowA3, (dialog, which) -> handleDismissClick(displayCallbacks, dialog, which));
            // Back presses and outside touches do not close the dialog, so the user must press one
            // of its buttons.
            builder.setCancelable(false);
            builder.show();
            // Logged only after show(), so an event is recorded only for a dialog that was
            // actually displayed.
            MixpanelWrapper tracker = this.mixpanel;
            CampaignMetadata campaignEvent = message.getCampaignMetadata();
            Pair pair = TuplesKt.to("campaignName", campaignEvent != null ? campaignEvent.getCampaignName() : null);
            CampaignMetadata campaignEvent2 = message.getCampaignMetadata();
            tracker.trackWithProperties("In-app Alert Shown", MapsKt.mapOf(pair, TuplesKt.to("campaignId", campaignEvent2 != null ? campaignEvent2.getCampaignId() : null)));
            displayCallbacks.impressionDetected();
        }
    }
}
