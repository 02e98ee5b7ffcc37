package com.yy.myuko.core.platform

import co.touchlab.kermit.Logger

/**
 * A kermit logger that writes under [tag].
 */
fun logger(tag: String): Logger = Logger.withTag(tag)

/**
 * A logger tagged with the receiver's class name.
 */
fun Any.thisLogger(): Logger = logger(this::class.simpleName ?: "logger")
