package glasses.nav

import android.os.Bundle
import androidx.navigation.NavArgs

/** The learn-more screen's argument: what it tells about, `edition` or the pass. */
data class LearnMoreFragmentArgs(val type: String? = null) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("type", type) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LearnMoreFragmentArgs = LearnMoreFragmentArgs(bundle.getString("type"))
    }
}
