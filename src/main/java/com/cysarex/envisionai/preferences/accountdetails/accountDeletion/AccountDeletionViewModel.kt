/*
 * Deletes the account through the account API off the main thread and exposes the outcome as
 * Result2 through LiveData; it also wipes locally stored documents. deleteAccount posts Idle at
 * once, then Success holding the API response or Error holding the caught exception.
 * clearLocalData runs synchronously on the calling thread and is independent of the remote call,
 * so callers choose whether and when to run it.
 */
package com.cysarex.envisionai.preferences.accountdetails.accountDeletion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.AccountApi
import com.cysarex.common.network.GenericRetrofitHelper
import com.cysarex.envisionai.util.realm.DocumentRealmManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog
import app.resource.Result2
import config.ServerConfig

class AccountDeletionViewModel : ViewModel() {

    private val documentRealmManager = DocumentRealmManager()

    private val retrofit = GenericRetrofitHelper().getInstance(ServerConfig.current().accountApiUrl())
    /**
     * If retrofit is null, api is null and deleteAccount posts Success(null) without sending any
     * request.
     */
    private val api: AccountApi? = retrofit?.create(AccountApi::class.java)

    private val mutableResult: MutableLiveData<Result2> = MutableLiveData<Result2>()
    val result: LiveData<Result2> = mutableResult

    private fun postError(e: Exception) {
        mutableResult.postValue(Result2.Error(e))
    }

    fun clearLocalData() {
        documentRealmManager.deleteAllDocuments()
    }

    fun deleteAccount(userId: String, platform: String, reason: String) {
        mutableResult.postValue(Result2.Idle)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val pojo = api?.deleteAccount(userId, platform, reason)
                mutableResult.postValue(Result2.Success(pojo))
            } catch (e: Exception) {
                // Failures are logged and posted as Result2.Error. No retry is made.
                AppLog.d(e, "AccountDeletionViewModel.deleteAccount: ")
                postError(e)
            }
        }
    }
}
