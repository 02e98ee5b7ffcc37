package com.yy.myuko.api.secure.bootstrap

/**
 * Hears how handing a fetched bootstrap image over to the native core went (L7 handoff):
 * [outcome] names the result ("handed", "skipped", "failed"), [reason] why, [durationMs] how long
 * it took.
 */
interface BootstrapHandoffSink {
    fun onHandoff(outcome: String, reason: String?, durationMs: Long)
}
