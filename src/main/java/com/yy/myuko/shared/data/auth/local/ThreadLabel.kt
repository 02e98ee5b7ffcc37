package com.yy.myuko.shared.data.auth.local

/** Name of the running thread, for log lines. */
fun currentThreadLabel(): String = Thread.currentThread().name
