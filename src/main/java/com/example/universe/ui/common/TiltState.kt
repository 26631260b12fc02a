/*
 * Turns accelerometer readings into a Compose-observable sideways tilt value, negated and clamped
 * to the range -10 to 10. The sensor calls onSensorChanged, which writes mutable state, and
 * composables reading tiltX recompose on each update. rememberTiltState keeps one SensorManager
 * and one TiltState across recompositions, registers the listener when it enters composition and
 * unregisters it on disposal, so start and stop stay paired.
 */
package com.example.universe.ui.common

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf

class TiltState(private val sensorManager: SensorManager) : SensorEventListener {
    /**
     * Held in Compose state so every write triggers recomposition of readers.
     */
    private val _tiltX = mutableStateOf(0f)
    val tiltX: Float get() = _tiltX.value
    private val maxTilt = 10f   // clamp limit for tiltX

    fun start() {
        val accel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        sensorManager.registerListener(this, accel, SensorManager.SENSOR_DELAY_UI)
    }
    fun stop() = sensorManager.unregisterListener(this)

    override fun onSensorChanged(event: SensorEvent) {
        // x-axis tells side-to-side tilt in device coordinates
        val clampedTiltX = (-event.values[0]).coerceIn(-maxTilt, maxTilt)
        // Example: a reading of -14 negates to 14 and clamps to 10.
        _tiltX.value     = clampedTiltX
    }
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}

@Composable
fun rememberTiltState(context: Context): TiltState {
    val sm        = remember { context.getSystemService(Context.SENSOR_SERVICE) as SensorManager }
    val state     = remember { TiltState(sm) }
    // The Unit key runs start once on entry and stop once when the composable leaves.
    DisposableEffect(Unit) {
        state.start()
        onDispose { state.stop() }
    }
    return state
}
