/*
 * Tracks the send config the user picked against config arriving from upstream, keeping a local
 * pick until upstream sends the same value back.
 */
package com.yy.myuko.shared.presentation.screen.episode.component

internal data class DanmakuSendConfigSession(
    val activeConfig: DanmakuSendConfig,
    private val pendingConfig: DanmakuSendConfig? = null,
) {
    fun select(config: DanmakuSendConfig): DanmakuSendConfigSession {
        if (config == activeConfig) return this
        return copy(activeConfig = config, pendingConfig = config)
    }

    /**
     * While a pick is pending, a differing upstream value is ignored and a matching one clears the
     * pending state.
     */
    fun applyUpstream(config: DanmakuSendConfig): DanmakuSendConfigSession {
        return when {
            pendingConfig == null -> copy(activeConfig = config, pendingConfig = null)
            pendingConfig == config -> copy(activeConfig = config, pendingConfig = null)
            else -> this
        }
    }
}
