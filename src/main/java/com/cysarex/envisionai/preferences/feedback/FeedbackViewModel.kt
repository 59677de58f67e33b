/*
 * Sends a feedback map to the Firebase callable function "newFeedbackRequest" and reports the
 * outcome two ways. It logs a "User Feedback" analytics event with a success or fail status and
 * the caller's source as type. It also emits an event on result carrying the resource id for the
 * success or failure message. Each call to submitFeedback posts its own event when its task
 * completes.
 */
package com.cysarex.envisionai.preferences.feedback

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.ConsumableEvent
import app.resources2.StyleIds
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import com.cysarex.common.analytics.MixpanelWrapper
import logging.AppLog

class FeedbackViewModel : ViewModel() {
    private val functions: FirebaseFunctions = FirebaseFunctions.getInstance()
    /**
     * postValue lets the task listeners set the value; if two outcomes are posted before the main
     * thread runs, observers receive only the last.
     */
    private val mutableResult = MutableLiveData<ConsumableEvent<Int>>()
    val result: LiveData<ConsumableEvent<Int>> = mutableResult

    fun submitFeedback(
        data: HashMap<String, Any?>,
        context: Context,
        source: String,
        mixpanelWrapper: MixpanelWrapper,
    ) {
        // This mutates the caller's map: a missing, null or empty "name" becomes "NA" before
        // sending.
        val displayName = data["name"] as CharSequence?
        if (displayName.isNullOrEmpty()) {
            data["name"] = "NA"
        }

        AppLog.logger.info("submitFeedback: DATA $data")
        functions.getHttpsCallable("newFeedbackRequest")
            .call(data)
            .addOnSuccessListener { task: HttpsCallableResult ->
                AppLog.logger.info("submitFeedback SUCCESS")

                mixpanelWrapper.trackWithProperties(
                    eventName = "User Feedback",
                    properties = mapOf(
                        "status" to "success",
                        "type" to source
                    )
                )
                mutableResult.postValue(ConsumableEvent(StyleIds.feedbackSent))
            }.addOnFailureListener { error: Exception ->
                AppLog.logger.error(
                    error,
                    "submitFeedback: FAILURE",
                )
                mixpanelWrapper.trackWithProperties(
                    eventName = "User Feedback",
                    properties = mapOf(
                        "status" to "fail",
                        "type" to source
                    )
                )
                mutableResult.postValue(ConsumableEvent(StyleIds.feedbackFailed))
            }
    }
}
