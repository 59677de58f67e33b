/*
 * Redeems a code against the account API off the main thread and publishes the outcome through a
 * LiveData of Result2. A caller invokes redeemCode and observes result. That value first becomes
 * Idle, then either Success holding the API response or Error holding the caught exception.
 */
package com.cysarex.envisionai.preferences.accountdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.AccountApi
import com.cysarex.common.network.GenericRetrofitHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog
import app.resource.Result2
import config.ServerConfig

class AccountDetailsViewModel : ViewModel() {

    private val retrofit = GenericRetrofitHelper().getInstance(ServerConfig.current().accountApiUrl())
    /**
     * Null whenever retrofit is null; redeemCode then sends no request and posts Success(null).
     */
    private val api: AccountApi? = retrofit?.create(AccountApi::class.java)

    private val mutableResult: MutableLiveData<Result2> = MutableLiveData<Result2>()
    val result: LiveData<Result2> = mutableResult

    private fun postError(e: Exception) {
        mutableResult.postValue(Result2.Error(e))
    }

    fun redeemCode(code: String, userId: String) {
        mutableResult.postValue(Result2.Idle)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val pojo = api?.redeemCode(code, userId)
                mutableResult.postValue(Result2.Success(pojo))
            } catch (e: Exception) {
                // Any Exception from the call is logged and posted as Result2.Error, not rethrown.
                AppLog.d(e, "AccountDetailsViewModel.redeemCode: ")
                postError(e)
            }
        }
    }
}
