package com.yy.myuko.api.secure.bootstrap

/** Where the bootstrap stands: no config yet, a config in force, or the first load failed. */
sealed interface BootstrapState {
    data object Loading : BootstrapState

    data class Ready(val config: BootstrapConfig, val generation: Long) : BootstrapState

    /** No config could be had; a later refresh may still bring one. */
    data class Failed(val error: Throwable) : BootstrapState
}

/**
 * One fetched config: [generation] counts the configs this process has taken (1 for the first);
 * [recovery] is set when it was fetched to recover from an SDK that failed to build.
 */
data class BootstrapRefresh(
    val config: BootstrapConfig,
    val generation: Long,
    val recovery: Boolean = false,
)

/** The raw `bootstrap.jpg` body that a config of [generation] was read from. */
class BootstrapImage(val bytes: ByteArray, val generation: Long)
