/*
 * Writes each emitted playback position into the view model's _positionMs, replacing the previous
 * value.
 */
package com.cyvonix.app.ui

import kotlinx.coroutines.flow.FlowCollector

internal class PositionMsEmitter(private val viewModel: AppViewModel) : FlowCollector<Long> {
    override suspend fun emit(value: Long) { viewModel._positionMs.value = value }
}
