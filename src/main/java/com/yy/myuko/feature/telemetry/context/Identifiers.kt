package com.yy.myuko.feature.telemetry.context

import kotlin.random.Random

/** New W3C trace id: 16 random bytes as lowercase hex. */
fun newTraceId(): String = Random.nextBytes(16).joinToString("") { formatByte(it) }

/** New W3C span id: 8 random bytes as lowercase hex. */
fun newSpanId(): String = Random.nextBytes(8).joinToString("") { formatByte(it) }

internal fun formatByte(byte: Byte): String = (byte.toInt() and 0xFF).toString(16).padStart(2, '0')
