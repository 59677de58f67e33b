/*
 * Runs the Play in-app review: requestReviewFlow fetches a ReviewInfo asynchronously, and on
 * success it is stored and passed to launchReviewFlow on the caller's activity. A failed request
 * is ignored, and the end of the flow is only logged.
 */
package app.push.review

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import logging.AppLog

public class ReviewLauncher(context: Context) {
    private var reviewManager: ReviewManager

    private lateinit var reviewInfo: ReviewInfo

    init {
        this.reviewManager = ReviewManagerFactory.create(context)
    }

    /**
     * The activity captured in launchReviewFlow's listener is the one the review is shown over.
     */
    private fun onReviewInfo(activity: Activity, request: Task<ReviewInfo>): Unit {
        if (request.isSuccessful) {
            // We can get the ReviewInfo object
            this.reviewInfo = request.result
            val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener { task -> onReviewComplete(task) }
        }
    }

    private fun onReviewComplete(task: Task<Void>): Unit {
        AppLog.log("FeatureFeedbackDialogFragment.launchReviewFlow: Flow complete")
    }

    public fun launchReviewFlow(activity: Activity): Unit {
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task -> onReviewInfo(activity, task) }
    }

    public companion object
}
