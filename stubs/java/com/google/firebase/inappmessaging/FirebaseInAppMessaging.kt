/*
 * Stand-in for Firebase In-App Messaging (com.google.firebase:firebase-inappmessaging-display),
 * whose campaigns come from Google's servers. Keeps the display component the app registers;
 * whoever shows a message (a test, the start command) hands it an InAppMessage and its own
 * FirebaseInAppMessagingDisplayCallbacks, as the SDK would.
 */
package com.google.firebase.inappmessaging

import com.google.android.gms.tasks.Task
import com.google.firebase.PerApp
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage

class FirebaseInAppMessaging private constructor() {

    var messageDisplayComponent: FirebaseInAppMessagingDisplay? = null
        private set

    fun setMessageDisplayComponent(messageDisplay: FirebaseInAppMessagingDisplay) {
        messageDisplayComponent = messageDisplay
    }

    fun clearDisplayListener() {
        messageDisplayComponent = null
    }

    companion object {
        private val instances = PerApp { FirebaseInAppMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseInAppMessaging = instances.get()
    }
}

fun interface FirebaseInAppMessagingDisplay {
    fun displayMessage(inAppMessage: InAppMessage, callbacks: FirebaseInAppMessagingDisplayCallbacks)
}

interface FirebaseInAppMessagingDisplayCallbacks {
    fun impressionDetected(): Task<Void>

    fun messageDismissed(dismissType: InAppMessagingDismissType): Task<Void>

    fun messageClicked(action: Action): Task<Void>

    enum class InAppMessagingDismissType { UNKNOWN_DISMISS_TYPE, AUTO, CLICK, SWIPE }
}
