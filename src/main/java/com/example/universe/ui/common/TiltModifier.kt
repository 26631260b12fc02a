package com.example.universe.ui.common

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

/**
 * The multiplier is zero, so translationX is always 0 and the card never moves regardless of
 * tiltX.
 */
fun Modifier.tiltCard(tiltX: Float): Modifier = this.graphicsLayer {
    // how much the card sways horizontally (adjust multiplier to taste)
    translationX = tiltX * 0f
}
