/*
 * Checks per-user action quotas against counts that ActionsRepo reports, as a current and a
 * maximum value, through a callback. Private check functions turn those counts into under-limit
 * booleans, and public suspend wrappers bridge them into coroutines. The remaining-scan query and
 * the two one-line uid functions call ActionsRepo directly.
 */
package com.cysarex.common.firebase

import com.cysarex.common.analytics.MixpanelWrapper
import logging.AppLog
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object OnlineActionLimiter {
    private fun checkItActionLimit(
        uid: String,
        mixpanelWrapper: MixpanelWrapper,
        callBack: (Boolean) -> Unit
    ) = ActionsRepo.getItActionCount(uid, mixpanelWrapper) { currentCount, maxCount ->
        AppLog.log("OnlineActionLimiter.isItActionCountUnderLimit: currentCount $currentCount, maxCount $maxCount")
        // Strict comparison: a current count equal to the max, such as 5 of 5, reports false.
        callBack(currentCount < maxCount)
    }

    private fun checkScanActionLimit(
        uid: String,
        mixpanelWrapper: MixpanelWrapper,
        callBack: (Boolean) -> Unit
    ) = ActionsRepo.getScanActionCount(uid, mixpanelWrapper) { currentCount, maxCount ->
        AppLog.log("OnlineActionLimiter.isScanActionCountUnderLimit: currentCount $currentCount, maxCount $maxCount")
        callBack(currentCount < maxCount)
    }

    fun getRemainingScanActionCount(
        uid: String,
        mixpanelWrapper: MixpanelWrapper,
        callBack: (Int) -> Unit
    ) = ActionsRepo.getScanActionCount(uid, mixpanelWrapper) { currentCount, maxCount ->
        AppLog.log("OnlineActionLimiter.getRemainingScanActionCount: currentCount $currentCount, maxCount $maxCount")
        // The difference can go negative: 3 used of 10 gives 7, while 12 used of 10 gives -2.
        callBack((maxCount - currentCount).toInt())
    }

    fun resetActionCount(uid: String) = ActionsRepo.incrementItActionCount(uid)

    fun clearActionCount(uid: String) = ActionsRepo.incrementScanActionCount(uid)

    suspend fun isItActionCountUnderLimit(uid: String, mixpanelWrapper: MixpanelWrapper): Boolean {
        // Suspends until the repo callback fires; resuming twice throws, and a callback that never
        // fires leaves the caller suspended.
        return suspendCoroutine { continuation ->
            checkItActionLimit(uid, mixpanelWrapper) { result ->
                AppLog.log("OnlineActionLimiter.isItActionCountUnderLimit: $result")
                continuation.resume(result)
            }
        }
    }

    suspend fun isScanActionCountUnderLimit(
        uid: String,
        mixpanelWrapper: MixpanelWrapper
    ): Boolean {
        // Same callback-to-coroutine bridge as above, applied to the scan count.
        return suspendCoroutine { continuation ->
            checkScanActionLimit(uid, mixpanelWrapper) { result ->
                AppLog.log("OnlineActionLimiter.isScanActionCountUnderLimit: $result")
                continuation.resume(result)
            }
        }
    }
}
