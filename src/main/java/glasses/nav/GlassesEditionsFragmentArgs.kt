package glasses.nav

import android.os.Bundle
import androidx.navigation.NavArgs

/** The edition screen's argument: the glasses' variant, as the dashboard hands it on. */
data class GlassesEditionsFragmentArgs(val variant: String? = null) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("variant", variant) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GlassesEditionsFragmentArgs =
            GlassesEditionsFragmentArgs(bundle.getString("variant"))
    }
}
