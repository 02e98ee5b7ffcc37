package com.yy.myuko.component.ktor.addressing

import com.yy.myuko.feature.addressing.model.ClientState

/**
 * Re-resolves the addressing client when the network comes back: on each offline-to-online step
 * (the first value counts as a step only when it is online), a client that is [ClientState.Unreachable]
 * or still [ClientState.Recovering] is forced to resolve again. Online values that are no step,
 * offline values and a missing client (state null) do nothing.
 */
class AddressingNetworkRevive(
    private val forceResolve: () -> Unit,
    private val clientState: () -> ClientState?,
    private val log: (String) -> Unit,
) {
    private var lastOnline: Boolean? = null

    @Synchronized
    fun attempt(online: Boolean): Boolean {
        val previous = lastOnline
        lastOnline = online
        if (!online || previous == true) return false
        val state = clientState() ?: return false
        if (state != ClientState.Unreachable && state != ClientState.Recovering) return false
        log("ADDRESSING net_revive state=$state was_online=${previous ?: "unknown"}")
        forceResolve()
        return true
    }
}
