package com.cysarex.common.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import app.theme.ThemePalette
import app.theme.TypographyTheme

/**
 * Built once when the file loads and reused on every recomposition. Every colour role is taken
 * from the matching light entry of ThemePalette.
 */
private val LightColors = lightColorScheme(
    primary = ThemePalette.lightPrimary,
    onPrimary = ThemePalette.lightOnPrimary,
    primaryContainer = ThemePalette.lightPrimaryContainer,
    onPrimaryContainer = ThemePalette.lightOnPrimaryContainer,
    inversePrimary = ThemePalette.lightInversePrimary,
    secondary = ThemePalette.lightSecondary,
    onSecondary = ThemePalette.lightOnSecondary,
    secondaryContainer = ThemePalette.lightSecondaryContainer,
    onSecondaryContainer = ThemePalette.lightOnSecondaryContainer,
    tertiary = ThemePalette.lightTertiary,
    onTertiary = ThemePalette.lightOnTertiary,
    tertiaryContainer = ThemePalette.lightTertiaryContainer,
    onTertiaryContainer = ThemePalette.lightOnTertiaryContainer,
    background = ThemePalette.lightBackground,
    onBackground = ThemePalette.lightOnBackground,
    surface = ThemePalette.lightSurface,
    onSurface = ThemePalette.lightOnSurface,
    surfaceVariant = ThemePalette.lightSurfaceVariant,
    onSurfaceVariant = ThemePalette.lightOnSurfaceVariant,
    surfaceTint = ThemePalette.lightSurfaceTint,
    inverseSurface = ThemePalette.lightInverseSurface,
    inverseOnSurface = ThemePalette.lightInverseOnSurface,
    error = ThemePalette.lightError,
    onError = ThemePalette.lightOnError,
    errorContainer = ThemePalette.lightErrorContainer,
    onErrorContainer = ThemePalette.lightOnErrorContainer,
    outline = ThemePalette.lightOutline,
    outlineVariant = ThemePalette.lightOutlineVariant,
    scrim = ThemePalette.lightScrim,
)

/**
 * Mirrors LightColors role by role with the dark entries. A role left out here would fall back to
 * the library's dark default instead of the palette.
 */
private val DarkColors = darkColorScheme(
    primary = ThemePalette.darkPrimary,
    onPrimary = ThemePalette.darkOnPrimary,
    primaryContainer = ThemePalette.darkPrimaryContainer,
    onPrimaryContainer = ThemePalette.darkOnPrimaryContainer,
    inversePrimary = ThemePalette.darkInversePrimary,
    secondary = ThemePalette.darkSecondary,
    onSecondary = ThemePalette.darkOnSecondary,
    secondaryContainer = ThemePalette.darkSecondaryContainer,
    onSecondaryContainer = ThemePalette.darkOnSecondaryContainer,
    tertiary = ThemePalette.darkTertiary,
    onTertiary = ThemePalette.darkOnTertiary,
    tertiaryContainer = ThemePalette.darkTertiaryContainer,
    onTertiaryContainer = ThemePalette.darkOnTertiaryContainer,
    background = ThemePalette.darkBackground,
    onBackground = ThemePalette.darkOnBackground,
    surface = ThemePalette.darkSurface,
    onSurface = ThemePalette.darkOnSurface,
    surfaceVariant = ThemePalette.darkSurfaceVariant,
    onSurfaceVariant = ThemePalette.darkOnSurfaceVariant,
    surfaceTint = ThemePalette.darkSurfaceTint,
    inverseSurface = ThemePalette.darkInverseSurface,
    inverseOnSurface = ThemePalette.darkInverseOnSurface,
    error = ThemePalette.darkError,
    onError = ThemePalette.darkOnError,
    errorContainer = ThemePalette.darkErrorContainer,
    onErrorContainer = ThemePalette.darkOnErrorContainer,
    outline = ThemePalette.darkOutline,
    outlineVariant = ThemePalette.darkOutlineVariant,
    scrim = ThemePalette.darkScrim,
)

/**
 * A null darkTheme follows the system setting. True or false forces the dark or light scheme.
 */
@Composable
fun EnvisionTheme(
    darkTheme: Boolean?,
    content: @Composable () -> Unit
) {
    // isSystemInDarkTheme() is read on every composition, even when darkTheme is given. In that
    // case its value is simply ignored.
    val finalDark = resolveDarkTheme(darkTheme, isSystemInDarkTheme())
    // Only the colour scheme depends on the dark flag. Typography is the same in both modes.
    MaterialTheme(
        colorScheme = if (finalDark) DarkColors else LightColors,
        typography = TypographyTheme.typography,
        content = content
    )
}

// An explicit choice wins over the system setting
private fun resolveDarkTheme(darkTheme: Boolean?, systemDarkTheme: Boolean): Boolean =
    darkTheme ?: systemDarkTheme
