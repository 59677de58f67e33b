package app.resources2;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import checks.NullChecks;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;
import com.google.firebase.inappmessaging.model.MessageType;
import com.cysarex.common.analytics.MixpanelWrapper;

import app.push.review.PushNotificationHandler;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import tuples.Tuples;

import inappmodel.InAppMessageData;
import inappmodel.MessageAction;
import inappmodel.MessageText;
import inappmodel.ModalMessageData;
import inappmodel.PassUiEvent;

/**
 * Renders in-app messages as an alert dialog, but only for the MODAL type. For any other type, no
 * dialog is shown and no display callback is invoked.
 */
public final class InAppAlertDisplay implements FirebaseInAppMessagingDisplay {

    private final Activity activity;
    private final MixpanelWrapper mixpanel;

    public InAppAlertDisplay(Activity activityContext, MixpanelWrapper mixpanelWrapper){
        NullChecks.checkNotNullParameter(activityContext, "activityContext");
        NullChecks.checkNotNullParameter(mixpanelWrapper, "mixpanelWrapper");
        this.activity = activityContext;
        this.mixpanel = mixpanelWrapper;
    }

    /**
     * Body of the positive button's listener. The owner parameter stands in for the enclosing
     * instance. The click is reported to the callbacks before tracking and before any push data is
     * handled.
     */
    private static final void handleAlertClick(FirebaseInAppMessagingDisplayCallbacks displayCallbacks, ModalMessageData message, InAppAlertDisplay owner, DialogInterface dialog, int which) {
        NullChecks.checkNotNullParameter(displayCallbacks, "$displayCallbacks");
        NullChecks.checkNotNullParameter(message, "$message");
        NullChecks.checkNotNullParameter(owner, "this$0");
        MessageAction action = message.getAction();
        // The positive button is only added when the action and its button text are present, so
        // the action is non-null here.
        NullChecks.checkNotNull(action);
        displayCallbacks.messageClicked(action);
        MixpanelWrapper tracker = owner.mixpanel;
        PassUiEvent campaignEvent = message.getCampaignMetadata();
        // Campaign metadata may be absent. In that case, both campaignName and campaignId are sent
        // as null values rather than omitted.
        Pair pair = Tuples.to("campaignName", campaignEvent != null ? campaignEvent.getCampaignName() : null);
        PassUiEvent campaignEvent2 = message.getCampaignMetadata();
        tracker.trackWithProperties("In-app Alert Clicked", MapsKt.mapOf(pair, Tuples.to("campaignId", campaignEvent2 != null ? campaignEvent2.getCampaignId() : null)));
        // Push handling runs only when data is non-null and non-empty. An empty map skips it, but
        // the dialog is still dismissed.
        if (!(message.getData() == null || message.getData().isEmpty())) {
            PushNotificationHandler pushHandler = new PushNotificationHandler(false, owner.mixpanel);
            Map<String, String> data = message.getData();
            NullChecks.checkNotNull(data);
            pushHandler.logMap(data, "InAppMessageDisplay");
            Map<String, String> data2 = message.getData();
            NullChecks.checkNotNull(data2);
            pushHandler.handleMap(data2, owner.activity);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static final void handleDismissClick(FirebaseInAppMessagingDisplayCallbacks displayCallbacks, DialogInterface dialog, int which) {
        NullChecks.checkNotNullParameter(displayCallbacks, "$displayCallbacks");
        // Pressing the negative button is reported as a CLICK dismissal, not an automatic one.
        displayCallbacks.messageDismissed(FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType.CLICK);
        dialog.dismiss();
    }

    @Override
    public void displayMessage(InAppMessageData inAppMessage, FirebaseInAppMessagingDisplayCallbacks displayCallbacks) {
        NullChecks.checkNotNullParameter(inAppMessage, "inAppMessage");
        NullChecks.checkNotNullParameter(displayCallbacks, "displayCallbacks");
        // Only modal messages are shown, as an alert dialog.
        if (inAppMessage.getMessageType() == MessageType.MODAL) {
            ModalMessageData message = (ModalMessageData) inAppMessage;
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            CharSequence title = message.getTitle().getText();
            if (!(title == null || StringsKt.isBlank(title))) {
                builder.setTitle(message.getTitle().getText());
            }
            MessageText body = message.getBody();
            if (body != null) {
                CharSequence bodyText = body.getText();
                if (!(bodyText == null || StringsKt.isBlank(bodyText))) {
                    builder.setMessage(message.getBody().getText());
                }
            }
            if (!(message.getAction() == null || message.getAction().getButton() == null || message.getAction().getButton().getText().getText() == null || StringsKt.isBlank(message.getAction().getButton().getText().getText()))) {
                CharSequence buttonText = message.getAction().getButton().getText().getText();
                NullChecks.checkNotNull(buttonText);
                builder.setPositiveButton(buttonText, (dialog, which) -> handleAlertClick(displayCallbacks, message, this, dialog, which));
            }
            // The negative button is always added. Because the dialog cannot be cancelled, this
            // button guarantees the user a way to close it.
            builder.setNegativeButton(StyleIds.styleIdLowA3, (dialog, which) -> handleDismissClick(displayCallbacks, dialog, which));
            // Back presses and outside touches cannot close the dialog. Every close therefore goes
            // through a button listener, which reports clicked or dismissed to the callbacks.
            builder.setCancelable(false);
            builder.show();
            MixpanelWrapper tracker = this.mixpanel;
            PassUiEvent campaignEvent = message.getCampaignMetadata();
            Pair pair = Tuples.to("campaignName", campaignEvent != null ? campaignEvent.getCampaignName() : null);
            PassUiEvent campaignEvent2 = message.getCampaignMetadata();
            tracker.trackWithProperties("In-app Alert Shown", MapsKt.mapOf(pair, Tuples.to("campaignId", campaignEvent2 != null ? campaignEvent2.getCampaignId() : null)));
            // The impression is reported only after the dialog has been shown and the shown event
            // has been tracked.
            displayCallbacks.impressionDetected();
        }
    }
}
