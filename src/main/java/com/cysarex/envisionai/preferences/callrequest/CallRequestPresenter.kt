/*
 * Sends a call request to the Firebase callable function newFeedbackRequest and reports the
 * outcome to a RequestSentListener and to Mixpanel. The caller's map goes to the function as it
 * is, apart from the name fix-up, and one of the two listeners fires per call.
 */
package com.cysarex.envisionai.preferences.callrequest

import android.content.Context
import com.google.firebase.functions.FirebaseFunctions
import com.cysarex.common.analytics.MixpanelWrapper
import listeners.RequestSentListener
import logging.AppLog
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.cysarex.envisionai.R
import java.util.HashMap

class CallRequestPresenter : KoinComponent {
    private val mixpanelWrapper: MixpanelWrapper by inject()

    private val functions: FirebaseFunctions = FirebaseFunctions.getInstance()

    fun sendCallRequest(
        data: HashMap<String, String?>,
        context: Context,
        onRequestSentListener: RequestSentListener
    ) {
        // Changes the caller's own map: a null or empty name becomes NA before sending.
        if (data["name"].isNullOrEmpty()) {
            data["name"] = "NA"
        }
        AppLog.info("sendCallRequest: DATA $data")
        functions
            .getHttpsCallable("newFeedbackRequest")
            .call(data)
            .addOnSuccessListener { result ->
                AppLog.info("sendCallRequest SUCCESS")
                val message = context.getString(R.string.text_call_request_success_message)
                // Success and failure both call onRequestSent with only the message differing, so
                // the fragment's UI is restored in either case.
                onRequestSentListener.onRequestSent(message)
                mixpanelWrapper.trackWithProperty("Request A Call", "status", "success")
            }
            .addOnFailureListener { exception ->
                AppLog.error(exception, "sendCallRequest: FAILURE")
                val message = context.getString(R.string.text_call_request_failure_message)
                onRequestSentListener.onRequestSent(message)
                mixpanelWrapper.trackWithProperty("Request A Call", "status", "fail")
            }
    }
}
