package com.example.universe.ui.theme

import androidx.compose.material3.Typography

// Material 3's default type scale, used by both colour schemes.
val uniVerseTypography = Typography()
