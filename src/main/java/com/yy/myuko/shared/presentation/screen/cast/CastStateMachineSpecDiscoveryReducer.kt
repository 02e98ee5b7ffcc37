/*
 * Applies discovery signals to cast state, reading and writing fields kept on the shared spec. A
 * found device is recorded on the spec and refreshed on the session. If it matches a remembered
 * device, it is also tracked as online. It is then appended to the list. The elapsed search window
 * stops searching only when no devices were collected. The elapsed remembered-device probe
 * auto-connects only when no reselect is pending, exactly one remembered device is online and the
 * session is not connected.
 */
package com.yy.myuko.shared.presentation.screen.cast

import arrow.core.Either

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * [CastStateMachineSpec] 的发现信号（Found / WindowElapsed / RememberedProbeElapsed）处理。
 *
 * 持有 [CastStateMachineSpec] 引用，读写其
 * discoveredDeviceIds / onlineRememberedDevices / reselectDevice / sessionId 等字段。
 */
internal class CastStateMachineSpecDiscoveryReducer(
    private val spec: CastStateMachineSpec
) {
    suspend operator fun invoke(
    state: ChangeableState<CastState>,
    signal: DiscoverySignal
): ChangedState<CastState> = when (signal) {
    is DiscoverySignal.Found -> {
        spec.discoveredDeviceIds.add(signal.device.id)
        val remembered = spec.session.rememberedDevices()
        // A remembered entry can match by either device id or location URL, but the online map is
        // always keyed by device id.
        if (remembered.any { it.id == signal.device.id || it.id == signal.device.locationUrl }) {
            spec.onlineRememberedDevices[signal.device.id] = signal.device
        }
        spec.session.refreshDiscoveredDevice(signal.device)
        state.mutate {
            appendDevice(signal.device, remembered)
        }
    }

    DiscoverySignal.WindowElapsed -> {
        spec.reportSearchIfNeeded()
        // Searching keeps running while at least one device is listed, so a non-empty list leaves
        // state as is.
        if (state.snapshot.devices.isEmpty()) state.mutate { copy(isSearching = false) } else state.noChange()
    }

    DiscoverySignal.RememberedProbeElapsed -> when {
        spec.reselectDevice -> state.noChange()
        // Zero or several online remembered devices are ambiguous, so two matches, for example,
        // skip auto-connect.
        spec.onlineRememberedDevices.size != 1 -> state.noChange()
        spec.session.isConnected() -> state.noChange()
        else -> {
            // The size check above ensures exactly one value here.
            val rememberedDevice = spec.onlineRememberedDevices.values.single()
            when (val result = spec.session.connect(rememberedDevice, spec.sessionId)) {
                is Either.Right -> {
                    spec.onConnectionEstablished()
                    spec.reportSearchIfNeeded()
                    state.mutate { applySessionSnapshot(spec, this) }
                }

                is Either.Left -> spec.preparedCastFailed(state, result.value, rememberedDevice)
            }
        }
    }
}

    companion object {
    /**
     * Rebuilds state from the session's current snapshot and always clears the searching flag.
     */
    internal fun applySessionSnapshot(spec: CastStateMachineSpec, state: CastState): CastState =
        state.fromSession(spec.session.snapshot.value).copy(isSearching = false)

    internal fun clearTransientState(state: CastState): CastState =
        state.copy(isSearching = false)
}
}
