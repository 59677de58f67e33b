package com.cysarex.envisionai.preferences.accountdetails.accountDeletion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.AccountApi
import com.cysarex.common.network.BaseRetrofitHelper
import com.cysarex.common.network.GenericRetrofitHelper
import com.cysarex.envisionai.util.realm.DocumentRealmManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog
import resource.Result

class AccountDeletionViewModel : ViewModel() {

    /**
     * Holds local documents that clearLocalData removes. Nothing here calls it from deleteAccount.
     */
    private val documentRealmManager = DocumentRealmManager()

    private val retrofit = BaseRetrofitHelper.getInstance(GenericRetrofitHelper(), "https://functions.backend.example/")
    private val api: AccountApi? = retrofit?.create(AccountApi::class.java)

    private val mutableResult: MutableLiveData<Result> = MutableLiveData<Result>()
    val result: LiveData<Result> = mutableResult

    private fun postError(e: Exception) {
        mutableResult.postValue(Result.Error(e))
    }

    /**
     * Deletes every locally stored document. The caller chooses when, independent of the server
     * deletion result.
     */
    fun clearLocalData() {
        documentRealmManager.deleteAllDocuments()
    }

    fun deleteAccount(userId: String, platform: String, reason: String) {
        // Idle clears the previous result. Being posted, it can be superseded before delivery by a
        // quick Success or Error.
        mutableResult.postValue(Result.Idle)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // With a null api no request is made and Success carries a null payload.
                val pojo = api?.deleteAccount(userId, platform, reason)
                mutableResult.postValue(Result.Success(pojo))
            } catch (e: Exception) {
                // Failures are logged and posted as Result.Error. No retry is made.
                AppLog.d(e, "AccountDeletionViewModel.deleteAccount: ")
                postError(e)
            }
        }
    }
}
