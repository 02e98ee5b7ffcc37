package com.yy.myuko.feature.addressing.log

/** Receives the log lines of the addressing client. */
fun interface LogSink {
    fun log(message: String)
}
