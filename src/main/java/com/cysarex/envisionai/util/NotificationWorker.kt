/*
 * Runs as a WorkManager background job: doWork reads a title, text and id from the job's input
 * data, logs them, and passes them to NotificationHelper to be shown.
 */
package com.cysarex.envisionai.util

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

class NotificationWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val title = inputData.getString("title")
        val description = inputData.getString("text")
        // If the input data has no "id" key, the id falls back to 0.
        val id = inputData.getInt("id", 0)
        na.a_2.a("doWork Notification: $title $description $id")

        showNotification(title, description, id, context)

        return Result.success()
    }

    private fun showNotification(title: String?, description: String?, id: Int, context: Context) {
        if (title.isNullOrEmpty() || description.isNullOrEmpty()) {
            TODO("error not handeled")
        }
        // A new helper is created for each notification shown.
        val notificationHelper = NotificationHelper()
        notificationHelper.show(title,description,id,context)
    }


}
