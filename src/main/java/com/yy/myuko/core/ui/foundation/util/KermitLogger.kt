package com.yy.myuko.core.ui.foundation.util

import co.touchlab.kermit.Logger

/**
 * A kermit logger tagged [tag], sharing [logger]'s configuration; notes
 * the installation at debug level.
 */
fun installKermitLogger(logger: Logger, tag: String): Logger {
    val tagged = logger.withTag(tag)
    tagged.d { "logger installed" }
    return tagged
}
