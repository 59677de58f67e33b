/*
 * Models a request's outcome: a response or a thrown error once it ends, plus two payload-free
 * objects for waiting states.
 */
package com.cysarex.envisionai.ask_envision

import com.cysarex.envisionai.capture.text.document.reader.ask_envision.AskEnvisionResponsePojo

sealed class ApiResult {
    data class ApiSuccess(val response: AskEnvisionResponsePojo) : ApiResult()
    data class ApiError(val exception: Throwable) : ApiResult()
    object Pending: ApiResult()
    object Loading: ApiResult()
}
