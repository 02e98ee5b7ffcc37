package com.yy.myuko.core.io

import kotlin.jvm.JvmInline

/** A byte count; [toString] gives it in B, KB, MB, GB or TB with at most one decimal. */
@JvmInline
value class FileSize(val inBytes: Long) {
    override fun toString(): String {
        if (inBytes < 1024) return "${inBytes.coerceAtLeast(0)} B"
        var value = inBytes.toDouble()
        var unit = 0
        while (value >= 1024 && unit < UNITS.size - 1) {
            value /= 1024
            unit++
        }
        val rounded = Math.round(value * 10) / 10.0
        val text = if (rounded % 1.0 == 0.0) rounded.toLong().toString() else rounded.toString()
        return "$text ${UNITS[unit]}"
    }

    companion object {
        private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

        val Long.bytes: FileSize get() = FileSize(this)
        val Int.bytes: FileSize get() = FileSize(this.toLong())

        /** Same as `bytes.bytes`. */
        @JvmName("fileSizeOf")
        fun getBytes(bytes: Long): FileSize = FileSize(bytes)
    }
}
