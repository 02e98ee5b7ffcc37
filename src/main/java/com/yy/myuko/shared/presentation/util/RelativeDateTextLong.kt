package com.yy.myuko.shared.presentation.util

/** Receiver form of [toRelativeDateText] for epoch milliseconds, relative to now. */
internal fun Long.toRelativeDateText(): String = toRelativeDateText(this)
