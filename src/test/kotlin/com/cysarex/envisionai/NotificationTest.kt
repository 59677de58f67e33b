/*
 * Drives NotificationService under Robolectric for a signed-in user. The service first receives a
 * new token and then a RemoteMessage, and the test checks three things: the token stored in
 * SharedPreferencesHelper, the one notification posted, and the intent that a tap on it fires. The
 * token is read from the Koin global context, so Koin must be running when onNewToken is called.
 * tearDown stops Koin so the next test can start it again.
 */
package com.cysarex.envisionai

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import com.cysarex.common.SharedPreferencesHelper
import com.cysarex.envisionai.login.SplashActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NotificationTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aPushIsShownStoresTheTokenAndItsTapOpensTheNamedScreen() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("push@app.example", "secret-1")
        // Runs the pending sign-in callbacks on the main looper before the service is built.
        ShadowLooper.idleMainLooper()
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        service.onNewToken("token-7")
        assertEquals("token-7", GlobalContext.get().get<SharedPreferencesHelper>().getString(SharedPreferencesHelper.KEY.FCM_TOKEN, ""))

        // FCM's RemoteMessage reads the "gcm.notification." keys as the notification title and
        // body, while "destination" stays an ordinary data entry.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.notification.title", "New: speech settings")
            putString("gcm.notification.body", "Pick a faster voice.")
            putString("destination", "speechSettings")
        }))
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // single() fails if no notification or more than one was posted, so the message must
        // produce exactly one.
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("New: speech settings", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Pick a faster voice.", shown.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString())

        // This is the intent held inside the notification's PendingIntent. It must target
        // SplashActivity and carry the destination value unchanged.
        val tapped = shadowOf(shown.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tapped.component!!.className)
        assertEquals("speechSettings", tapped.getStringExtra("destination"))
    }
}
