package com.example.universe.ui.theme

import androidx.compose.ui.graphics.Color

// Light mode colors
val Primary = Color(0xFF6C63FF)
val Secondary = Color(0xFF4CAF50)
/**
 * Light scheme roles only; tertiary and error keep the Material 3 light defaults because
 * LightColorScheme does not set them.
 */
val Background = Color(0xFFF3F4F8)     // Açık arka plan
val Surface = Color(0xFFFFFFFF)
val OnPrimary = Color(0xFFFFFFFF)
val OnBackground = Color(0xFF1C1B1E)
val OnSurface = Color(0xFF1C1B1E)

// Exam Mode — Neon palette
val NeonPurple  = Color(0xFF9B8CFF)   // Mor neon  — Primary accent
val NeonGreen   = Color(0xFF00FFC6)   // Yeşil neon
val NeonPink    = Color(0xFFFF4DFF)   // Pembe neon
val NeonBlue    = Color(0xFF00E5FF)   // Mavi neon

// Exam Mode — Dark canvas
val ExamBackground = Color(0xFF0B0F1A)   // Koyu zemin
val ExamSurface    = Color(0xFF12172A)
val OnExam         = Color(0xFFE6E8FF)   // Açık lavanta metin
