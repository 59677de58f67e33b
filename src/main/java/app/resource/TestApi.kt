/*
 * Retrofit GET to testGet returning a Call with an ignored body.
 */
package app.resource

import retrofit2.Call
import retrofit2.http.GET

interface TestApi{

    @GET("testGet")
    fun testGet():Call<Void>

}
