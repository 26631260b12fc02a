package com.example.universe.ui.common

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

/**
 * Sways the card sideways by 2 px per unit of tiltX, so at most 20 px for the clamped tilt of 10.
 */
fun Modifier.tiltCard(tiltX: Float): Modifier = this.graphicsLayer {
    // how much the card sways horizontally (adjust multiplier to taste)
    translationX = tiltX * 2f
}
