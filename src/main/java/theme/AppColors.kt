package theme

import androidx.compose.ui.graphics.Color

/** The app's accent colour for pressed and selected controls (ThemePalette's first colour). */
object AppColors {
    val palette01 = Color(0xFF4E53B8.toInt())
}
