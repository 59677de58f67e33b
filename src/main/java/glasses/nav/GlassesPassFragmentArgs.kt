package glasses.nav

import android.os.Bundle
import androidx.navigation.NavArgs

/** The pass screen's arguments, as the dashboard hands them on: the glasses' variant, pass key and serial number. */
data class GlassesPassFragmentArgs(val variant: String? = null, val passKey: String? = null, val serialNo: String? = null) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putString("variant", variant)
        putString("passKey", passKey)
        putString("serialNo", serialNo)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GlassesPassFragmentArgs =
            GlassesPassFragmentArgs(bundle.getString("variant"), bundle.getString("passKey"), bundle.getString("serialNo"))
    }
}
