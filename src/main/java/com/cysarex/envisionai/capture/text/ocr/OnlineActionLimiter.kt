/*
 * Decides from the monthly action counts that ActionsRepo delivers through callbacks whether a
 * user may perform another online action and how many remain, and forwards count resets to
 * ActionsRepo. The suspending check wraps the private callback-based check in suspendCoroutine so
 * coroutine callers receive a plain Boolean, while the remaining count is passed back only through
 * a callback.
 */
package com.cysarex.envisionai.capture.text.ocr

import com.cysarex.common.analytics.MixpanelWrapper
import com.cysarex.common.firebase.ActionsRepo
import jj.a_2
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object OnlineActionLimiter {

    suspend fun isActionCountUnderLimit(
        uid: String,
        mixpanelWrapper: MixpanelWrapper
    ): Boolean {
        return suspendCoroutine { continuation ->
            checkActionCount(uid, mixpanelWrapper) {
                a_2.a.a("OnlineActionLimiter.isActionCountUnderLimit: $it")
                continuation.resume(it)
            }
        }
    }

    private fun checkActionCount(
        uid: String,
        mixpanelWrapper: MixpanelWrapper,
        callBack: (Boolean) -> Unit
    ) {
        ActionsRepo.getActionsCountForMonth(uid, mixpanelWrapper) { currentCount, maxCount ->
            a_2.a.a("OnlineActionLimiter.isActionCountUnderLimit: currentCount $currentCount, maxCount $maxCount")
            // The comparison is strict, so currentCount 10 with maxCount 10 yields false.
            callBack(currentCount < maxCount)
        }
    }

    fun getRemainingActionCount(
        uid: String,
        mixpanelWrapper: MixpanelWrapper,
        callBack: (Int) -> Unit
    ) {
        ActionsRepo.getActionsCountForMonth(uid, mixpanelWrapper) { currentCount, maxCount ->
            a_2.a.a("OnlineActionLimiter.getRemainingActionCount: currentCount $currentCount, maxCount $maxCount")
            // Can go negative: currentCount 12 with maxCount 10 gives -2.
            callBack((maxCount - currentCount).toInt())
        }
    }

    fun resetActionCount(uid: String) {
        ActionsRepo.resetUserOnlineActionsCount(uid)
    }
}
