/*
 * Submits user feedback to the newFeedbackRequest Firebase callable function and reports the
 * outcome in two ways. A localized success or failure string goes to the caller's
 * RequestSentListener. A "User Feedback" Segment event records the status and the caller-supplied
 * source.
 */
package com.cysarex.envisionai.preferences.feedback

import android.content.Context
import com.google.firebase.functions.FirebaseFunctions
import com.cysarex.common.analytics.SegmentWrapper
import com.cysarex.envisionai.R
import listeners.RequestSentListener

class FeedbackPresenter : pf.a_2 {

    private val functions = FirebaseFunctions.getInstance()

    /**
     * First accessed inside a result callback, so the wrapper is only resolved once a request
     * finishes.
     */
    private val segment: SegmentWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        H().d().j().i(SegmentWrapper::class, null, null)
    }

    fun submitFeedback(
        data: HashMap<String, String>,
        context: Context,
        onRequestSentListener: RequestSentListener,
        source: String
    ) {
        // Mutates the caller's map, replacing a missing or empty name with "NA" before it is sent.
        if (data["name"].isNullOrEmpty()) data["name"] = "NA"
        pg.a_2.a.h("submitFeedback: DATA $data")
        functions
            .getHttpsCallable("newFeedbackRequest")
            .call(data)
            .addOnSuccessListener {
                pg.a_2.a.h("submitFeedback SUCCESS")
                val successMsg = context.getString(R.string.feedbackSendingSuccess)
                // Success and failure both call onRequestSent, so only the message text tells them
                // apart.
                onRequestSentListener.onRequestSent(successMsg)
                // The source argument becomes the type property; for example, source "settings"
                // gives type=settings.
                segment.trackEventWithMap(
                    "User Feedback",
                    mapOf("status" to "success", "type" to source)
                )
            }.addOnFailureListener {
                pg.a_2.a.d(it, "submitFeedback: FAILURE")
                val errMsg = context.getString(R.string.requestSendingFailure)
                onRequestSentListener.onRequestSent(errMsg)
                segment.trackEventWithMap(
                    "User Feedback",
                    mapOf("status" to "fail", "type" to source)
                )
            }
    }
}
