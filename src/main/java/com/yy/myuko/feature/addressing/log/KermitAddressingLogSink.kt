package com.yy.myuko.feature.addressing.log

import com.yy.myuko.core.platform.logger

/** Writes the addressing client's log lines to the app log (tag `Addressing`). */
class KermitAddressingLogSink : LogSink {
    private val log = logger("Addressing")

    override fun log(message: String) {
        log.i { message }
    }
}
