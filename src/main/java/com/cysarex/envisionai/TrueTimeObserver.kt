/*
 * Receives the single network-time result from EnvisionApplication and only logs it, reporting
 * success with the date and failure with a fixed message that leaves out the error.
 */
package com.cysarex.envisionai

import logging.AppLog
import io.reactivex.observers.DisposableSingleObserver

import java.util.Date

class TrueTimeObserver : DisposableSingleObserver<Date>() {

    override fun onSuccess(date: Date) {
        AppLog.info("Success initialized TrueTime :%s", date.toString())
    }

    override fun onError(e: Throwable) {
        AppLog.error("something went wrong when trying to initializeRx TrueTime")
    }
}
