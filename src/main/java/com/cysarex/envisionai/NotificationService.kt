/*
 * Shows each received Firebase Cloud Messaging message as a system notification and stores
 * refreshed FCM tokens. onMessageReceived copies the message's data into an intent for
 * SplashActivity, wraps it in a PendingIntent, ensures the "default" channel exists on Android O
 * and later, and posts the notification. onNewToken writes the token to shared preferences under
 * FCM_TOKEN, where other code can read it.
 */
package com.cysarex.envisionai

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.envisionai.login.SplashActivity
import logging.AppLog

class NotificationService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val title = remoteMessage.notification?.title
        val message = remoteMessage.notification?.body
        AppLog.info("NotificationService.onMessageReceived: $title \n$message")


        val resultIntent = Intent(applicationContext, SplashActivity::class.java)
        // The message's extras are copied so that SplashActivity receives the push payload when
        // the user taps the notification.
        resultIntent.putExtras(remoteMessage.toIntent().extras!!)

        // With request code 0 and FLAG_UPDATE_CURRENT, each message reuses the same PendingIntent
        // and replaces its extras with the latest ones. FLAG_IMMUTABLE is required when targeting
        // Android 12 and later.
        val pi = PendingIntent.getActivity(
            applicationContext,
            0 /* Request code */,
            resultIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val channelId = "default"
        val channelName = "Default"
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Notification channels exist only from API 26. Re-creating a channel with an existing id
        // keeps that channel, so calling this on every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                channelName, NotificationManager.IMPORTANCE_DEFAULT
            )

            notificationManager.createNotificationChannel(channel)
        }

        val notification = NotificationCompat.Builder(applicationContext, channelId).apply {
            setShowWhen(true)
            setContentTitle(title)
            setContentText(message)
            setContentIntent(pi)
            setSmallIcon(R.drawable.ic_notification)
            setAutoCancel(true)
        }
        // A constant id makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(3468, notification.build())
    }

    // Stores the new FCM token for this device.
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The service has no injected dependencies, so it builds its own helper from the
        // application context.
        SharedPreferencesHelper(applicationContext)
            .putString(
                SharedPreferencesHelper.KEY.FCM_TOKEN,
                token,
            )
    }
}
