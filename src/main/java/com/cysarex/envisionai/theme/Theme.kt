/*
 * Wraps composable content in a MaterialTheme whose colour scheme is one of two fixed Material 3
 * schemes, light or dark, each built once at file level from ThemeColors values. The caller alone
 * picks the scheme through the darkTheme flag; nothing here reads the system setting or dynamic
 * colour. Both schemes fill the same roles, each role taking the Light or Dark value of the same
 * name.
 */
package com.cysarex.envisionai.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import colors.ThemeColors

/**
 * Recomposes with the other scheme whenever darkTheme changes, and content then reads the colours
 * through MaterialTheme.colorScheme.
 */
@Composable
fun EnvisionTheme(
    darkTheme: Boolean,
    content: @Composable () -> Unit,
) {

    MaterialTheme(
        colorScheme = if (darkTheme) {
            darkColorScheme
        } else {
            lightColorScheme
        },
        content = content,
    )
}

/**
 * Light scheme: every role passed here maps to the ThemeColors value with the Light suffix. Roles
 * that are not passed keep the defaults of lightColorScheme().
 */
private val lightColorScheme = lightColorScheme(
    primary = ThemeColors.primaryLight,
    onPrimary = ThemeColors.onPrimaryLight,
    primaryContainer = ThemeColors.primaryContainerLight,
    onPrimaryContainer = ThemeColors.onPrimaryContainerLight,
    secondary = ThemeColors.secondaryLight,
    onSecondary = ThemeColors.onSecondaryLight,
    secondaryContainer = ThemeColors.secondaryContainerLight,
    onSecondaryContainer = ThemeColors.onSecondaryContainerLight,
    tertiary = ThemeColors.tertiaryLight,
    onTertiary = ThemeColors.onTertiaryLight,
    tertiaryContainer = ThemeColors.tertiaryContainerLight,
    onTertiaryContainer = ThemeColors.onTertiaryContainerLight,
    error = ThemeColors.errorLight,
    errorContainer = ThemeColors.errorContainerLight,
    onError = ThemeColors.onErrorLight,
    onErrorContainer = ThemeColors.onErrorContainerLight,
    background = ThemeColors.backgroundLight,
    onBackground = ThemeColors.onBackgroundLight,
    surface = ThemeColors.surfaceLight,
    onSurface = ThemeColors.onSurfaceLight,
    surfaceVariant = ThemeColors.surfaceVariantLight,
    onSurfaceVariant = ThemeColors.onSurfaceVariantLight,
    outline = ThemeColors.outlineLight,
    inverseOnSurface = ThemeColors.inverseOnSurfaceLight,
    inverseSurface = ThemeColors.inverseSurfaceLight,
    inversePrimary = ThemeColors.inversePrimaryLight,
    surfaceTint = ThemeColors.surfaceTintLight,
    outlineVariant = ThemeColors.outlineVariantLight,
    scrim = ThemeColors.scrimLight,
)

/**
 * Dark counterpart of the light scheme above, with the same roles mapped to the Dark values.
 * Switching themes therefore changes the colours but never which roles are customised. Roles that
 * are not listed keep the defaults of darkColorScheme().
 */
private val darkColorScheme = darkColorScheme(
    primary = ThemeColors.primaryDark,
    onPrimary = ThemeColors.onPrimaryDark,
    primaryContainer = ThemeColors.primaryContainerDark,
    onPrimaryContainer = ThemeColors.onPrimaryContainerDark,
    secondary = ThemeColors.secondaryDark,
    onSecondary = ThemeColors.onSecondaryDark,
    secondaryContainer = ThemeColors.secondaryContainerDark,
    onSecondaryContainer = ThemeColors.onSecondaryContainerDark,
    tertiary = ThemeColors.tertiaryDark,
    onTertiary = ThemeColors.onTertiaryDark,
    tertiaryContainer = ThemeColors.tertiaryContainerDark,
    onTertiaryContainer = ThemeColors.onTertiaryContainerDark,
    error = ThemeColors.errorDark,
    errorContainer = ThemeColors.errorContainerDark,
    onError = ThemeColors.onErrorDark,
    onErrorContainer = ThemeColors.onErrorContainerDark,
    background = ThemeColors.backgroundDark,
    onBackground = ThemeColors.onBackgroundDark,
    surface = ThemeColors.surfaceDark,
    onSurface = ThemeColors.onSurfaceDark,
    surfaceVariant = ThemeColors.surfaceVariantDark,
    onSurfaceVariant = ThemeColors.onSurfaceVariantDark,
    outline = ThemeColors.outlineDark,
    inverseOnSurface = ThemeColors.inverseOnSurfaceDark,
    inverseSurface = ThemeColors.inverseSurfaceDark,
    inversePrimary = ThemeColors.inversePrimaryDark,
    surfaceTint = ThemeColors.surfaceTintDark,
    outlineVariant = ThemeColors.outlineVariantDark,
    scrim = ThemeColors.scrimDark,
)
