package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the type-to-delete destination: the reason chosen in the account-deletion survey,
 * under the key TypeDeleteDirections writes (the graph declares it required).
 */
data class TypeDeleteFragmentArgs(
  public val reason: String
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("reason", this.reason)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): TypeDeleteFragmentArgs {
      bundle.setClassLoader(TypeDeleteFragmentArgs::class.java.classLoader)
      val reason: String = bundle.getString("reason") ?: ""
      return TypeDeleteFragmentArgs(reason)
    }
  }
}
