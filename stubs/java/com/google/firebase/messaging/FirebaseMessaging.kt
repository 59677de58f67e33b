/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which needs
 * Google's servers and Play services. FirebaseMessaging keeps this device's token and its topic
 * subscriptions in memory. Messages reach the app as on a phone: whoever delivers a push (a test,
 * the start command) builds a RemoteMessage from the payload Bundle and calls the app's
 * FirebaseMessagingService.onMessageReceived with it.
 */
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import com.google.firebase.PerApp
import java.util.UUID

class FirebaseMessaging private constructor() {

    private val deviceToken = UUID.randomUUID().toString()
    val topics = mutableSetOf<String>()

    val token: Task<String> get() = Tasks.forResult(deviceToken)

    fun subscribeToTopic(topic: String): Task<Void> {
        topics += topic
        return Tasks.forResult(null)
    }

    fun unsubscribeFromTopic(topic: String): Task<Void> {
        topics -= topic
        return Tasks.forResult(null)
    }

    companion object {
        private val instances = PerApp { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instances.get()
    }
}

val Firebase.messaging: FirebaseMessaging get() = FirebaseMessaging.getInstance()

open class FirebaseMessagingService : Service() {

    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}

/**
 * A push as FCM hands it over: a Bundle whose `gcm.notification.title`/`body` (or `gcm.n.…`) keys
 * form the notification and whose other keys, apart from FCM's own, are the data payload.
 */
class RemoteMessage(private val bundle: Bundle) {

    val data: Map<String, String>
        get() = bundle.keySet()
            .filterNot { it.startsWith("gcm.") || it.startsWith("google.") || it in setOf("from", "collapse_key", "message_type") }
            .mapNotNull { key -> bundle.getString(key)?.let { key to it } }
            .toMap()

    val notification: Notification?
        get() {
            val title = field("title")
            val body = field("body")
            return if (title == null && body == null) null else Notification(title, body)
        }

    private fun field(name: String) = bundle.getString("gcm.notification.$name") ?: bundle.getString("gcm.n.$name")

    fun toIntent(): Intent = Intent().putExtras(bundle)

    class Notification internal constructor(val title: String?, val body: String?)
}
