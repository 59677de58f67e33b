package ralrarix

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the ZapVision product detail destination: the position of the information entry
 * whose children it shows, under the key ProductInfoDirections writes.
 */
data class RalraRixDetailArgs(
  public val position: Int
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("position", this.position)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): RalraRixDetailArgs {
      bundle.setClassLoader(RalraRixDetailArgs::class.java.classLoader)
      return RalraRixDetailArgs(bundle.getInt("position"))
    }
  }
}
