package com.cysarex.envisionai.preferences.accountdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.AccountApi
import com.cysarex.common.network.BaseRetrofitHelper
import com.cysarex.common.network.GenericRetrofitHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog
import resource.Result

class AccountDetailsViewModel : ViewModel() {

    /**
     * getInstance may return null, which leaves api null below.
     */
    private val retrofit = BaseRetrofitHelper.getInstance(GenericRetrofitHelper(), "https://functions.backend.example/")
    private val api: AccountApi? = retrofit?.create(AccountApi::class.java)

    private val mutableResult: MutableLiveData<Result> = MutableLiveData<Result>()
    val result: LiveData<Result> = mutableResult

    private fun postError(e: Exception) {
        mutableResult.postValue(Result.Error(e))
    }

    fun redeemCode(code: String, userId: String) {
        // Idle is posted before the request so observers drop the previous result. postValue
        // delivers only the latest pending value, so a fast reply can replace Idle unseen.
        mutableResult.postValue(Result.Idle)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // With a null api no request is made and Success carries a null payload.
                val pojo = api?.redeemCode(code, userId)
                mutableResult.postValue(Result.Success(pojo))
            } catch (e: Exception) {
                // Any Exception from the call is logged and posted as Result.Error, not rethrown.
                AppLog.d(e, "AccountDetailsViewModel.redeemCode: ")
                postError(e)
            }
        }
    }
}
