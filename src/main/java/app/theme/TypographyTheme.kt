package app.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Builds one shared set of text styles once. typography always returns that same instance.
 */
object TypographyTheme {

    // The three styles fill bodyLarge, bodyMedium and bodySmall; every other role keeps Material 3's
    // default. Only bodyLarge receives the default font family.
    val typography = Typography(
        bodyLarge = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.Default,
            letterSpacing = 0.5.sp,
            lineHeight = 24.sp
        ),
        bodyMedium = TextStyle(fontSize = 17.sp, fontWeight = FontWeight(400), lineHeight = 22.sp),
        bodySmall = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight(400),
            letterSpacing = 0.37.sp,
            lineHeight = 16.sp
        )
    )
}
