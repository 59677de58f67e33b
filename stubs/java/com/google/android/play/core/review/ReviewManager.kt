/*
 * Stand-in for Play In-App Review (com.google.android.play:review, not on Maven Central): a store
 * service that cannot be had here. A request always gives a review info; launching the flow
 * records the launch and completes, as Play does when it decides to show nothing.
 */
package com.google.android.play.core.review

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class ReviewInfo internal constructor()

class ReviewManager internal constructor() {

    fun requestReviewFlow(): Task<ReviewInfo> = Tasks.forResult(ReviewInfo())

    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void> {
        launchedFlows += activity.javaClass.simpleName
        return Tasks.forResult(null)
    }

    companion object {
        /** Activities a review flow was launched on. */
        val launchedFlows = mutableListOf<String>()
    }
}

object ReviewManagerFactory {
    @JvmStatic
    fun create(context: Context) = ReviewManager()
}
