package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

/**
 * Class of an entry-resolve failure (see classifyResolveFailure); [code] is the short form that
 * the recovery logs and line reports carry.
 */
enum class ResolveFailureClass(val code: String) {
    /** DNS could not resolve the host. */
    NameNotResolved("dns"),

    /** 5xx, timeouts and connection failures: worth one backoff retry. */
    ServerTransient("transient"),

    Other("other"),
}
