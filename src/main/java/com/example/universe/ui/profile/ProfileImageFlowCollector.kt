/*
 * Turns each string the flow emits into a Uri held in a Compose state.
 */
package com.example.universe.ui.profile

import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class ProfileImageFlowCollector(
    private val profileImageUri: MutableState<Uri?>
) : FlowCollector<String?> {

    override suspend fun emit(value: String?) {
        // Null passes through unparsed, setting the state to null.
        profileImageUri.value = value?.let { Uri.parse(it) }
    }
}
