package com.yy.myuko.feature.cast.ssdp

/** Extension form of [safeTypeName]: the class name only, never the message. */
internal fun Throwable.safeTypeName(): String = safeTypeName(this)
