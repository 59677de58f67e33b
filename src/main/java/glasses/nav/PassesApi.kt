package glasses.nav

import com.cysarex.glassessettings.ui.dashboard.editionpass.GlassesPaymentSheetResponse
import retrofit2.http.Body
import retrofit2.http.POST

/** The payments backend that opens a payment sheet for an edition pass of the glasses with this serial number. */
interface PassesApi {
    @POST("createPasses")
    suspend fun createPasses(@Body glassesSerialNo: String): GlassesPaymentSheetResponse
}
