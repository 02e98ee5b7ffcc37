package com.yy.myuko.api.secure

/** The security stack was not ready for a request. */
sealed class SecurityInitializationException(message: String) : Exception(message) {
    /** [what] did not arrive within [timeoutMs] (waited [elapsedMs]). */
    class TimedOut(val what: String, val timeoutMs: Long, val elapsedMs: Long) :
        SecurityInitializationException("等待${what}超时（timeout=${timeoutMs}ms, elapsed=${elapsedMs}ms）")
}
