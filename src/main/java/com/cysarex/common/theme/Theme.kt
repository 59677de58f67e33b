package com.cysarex.common.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import app.theme.TypographyTheme

/**
 * Material 3's default colour schemes: the palette (app/theme/ThemePalette) holds the app's
 * colours, but its getters (getPaletteColor01 and on) name no colour role a scheme asks for.
 */
private val LightColors = lightColorScheme()

private val DarkColors = darkColorScheme()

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
