/*
 * Declares Kotlin suspending operations, each taking a Continuation and returning Object. They
 * confirm a ConfirmStripeIntentParams through a host and process result Intents. Two checks that
 * take an int and an Intent can be run before choosing a handler.
 */
package app.payments;

import android.content.Intent;

import com.stripe.android.core.networking.ApiRequest;
import com.stripe.android.model.ConfirmStripeIntentParams;

import kotlin.coroutines.Continuation;

public interface StripeIntentHandler {

    Object confirmIntent(com.stripe.android.view.j_2 host, ConfirmStripeIntentParams confirmStripeIntentParams, ApiRequest.Options options, Continuation continuation);

    Object handleConfirmResult(Intent intent, Continuation continuation);

    Object handleNextActionResult(Intent intent, Continuation continuation);

    boolean isConfirmRequest(int i, Intent intent);

    boolean isNextActionRequest(int i, Intent intent);
}
