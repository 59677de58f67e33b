/*
 * Retrofit suspending POST to lookup, sending barcode and access_token as form fields and
 * returning the parsed BarcodeApiResult.
 */
package app.barcode.api

import com.cysarex.envisionai.barcode_scan.model.BarcodeApiResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

public interface BarcodeApi {
    @FormUrlEncoded
    @POST("lookup")
    public suspend fun lookupBarcode(
        @Field("barcode") barcode: String,
        @Field("access_token") key: String
    ): BarcodeApiResult
}
