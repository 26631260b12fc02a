/*
 * Maps the palette constants onto two Material 3 color schemes. It wraps content in MaterialTheme
 * with one of them, chosen by the caller's darkTheme flag, so the colors reach only composables
 * inside that content.
 */
package com.example.universe.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Only seven roles are set here; every other role, such as tertiary or error, keeps the
 * lightColorScheme default.
 */
private val LightColorScheme = lightColorScheme(
    primary                = Primary,
    onPrimary              = OnPrimary,
    secondary              = Secondary,
    background             = Background,
    onBackground           = OnBackground,
    surface                = Surface,
    onSurface              = OnSurface
)

// Exam Mode: Neon scheme — Purple primary, Green secondary, Pink tertiary and error
private val ExamNeonDarkScheme = darkColorScheme(
    primary                = NeonPurple,
    onPrimary              = Color.Black,
    secondary              = NeonGreen,
    onSecondary            = Color.Black,
    tertiary               = NeonPink,
    background             = ExamBackground,
    onBackground           = OnExam,
    surface                = ExamSurface,
    onSurface              = OnExam,
    error                  = NeonPink
)

@Composable
fun UniVerseTheme(
    darkTheme: Boolean,
    content: @Composable () -> Unit
) {
    // Passing true selects the neon exam scheme rather than a generic dark palette. Both schemes
    // are fixed top-level values, so switching only swaps references.
    MaterialTheme(
        colorScheme = if (darkTheme) ExamNeonDarkScheme else LightColorScheme,
        typography  = uniVerseTypography,
        content     = content
    )
}
