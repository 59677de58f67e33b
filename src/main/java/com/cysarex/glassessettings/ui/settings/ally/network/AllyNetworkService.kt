/*
 * Retrofit API for the ally friend list: every suspend call passes the token as the Authorization
 * header and either fetches friends as an AllyPojo or adds or deletes one by user id or email,
 * getting back an AllyResult message.
 */
package com.cysarex.glassessettings.ui.settings.ally.network

import androidx.annotation.Keep
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HTTP
import retrofit2.http.POST

interface AllyNetworkService {
    @Keep
    data class User(val user_id: String)

    @Keep
    data class Email(val email: String)

    @Keep
    data class AllyResult(val message: String)

    @GET("friends")
    suspend fun getFriends(@Header("Authorization") token: String): AllyPojo

    @POST("addUser")
    suspend fun addUser(@Header("Authorization") token: String, @Body user: User): AllyResult

    @POST("addUserViaEmail")
    suspend fun addUserViaEmail(
        @Header("Authorization") token: String,
        @Body email: Email
    ): AllyResult

    @HTTP(method = "DELETE", path = "friends", hasBody = true)
    suspend fun deleteFriend(
        @Header("Authorization") token: String,
        @Body user: User
    ): AllyResult
}
