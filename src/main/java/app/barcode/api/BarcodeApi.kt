package app.barcode.api

import com.cysarex.envisionai.barcode_scan.model.BarcodeApiResult
import s20.c_2
import s20.e_2
import s20.o_2

/**
 * Both arguments are sent under the names "barcode" and "access_token".
 */
public interface BarcodeApi {
    @e_2
    @o_2("lookup")
    public suspend fun lookupBarcode(
        @c_2("barcode") barcode: String,
        @c_2("access_token") key: String
    ): BarcodeApiResult
}
