package com.yy.myuko.shared.presentation.screen.auth

import android.os.Trace
import java.util.concurrent.atomic.AtomicInteger

/** Platform trace sections (android.os.Trace) opened and closed by AuthPageTrace and the portrait effect. */
private val authTraceCookies = AtomicInteger(0)

internal fun nextAuthTraceCookie(): Int = authTraceCookies.incrementAndGet()

internal fun authTraceBegin(name: String) = Trace.beginSection(name)

internal fun authTraceEnd() = Trace.endSection()

internal fun authTraceAsyncBegin(name: String, cookie: Int) = Trace.beginAsyncSection(name, cookie)

internal fun authTraceAsyncEnd(name: String, cookie: Int) = Trace.endAsyncSection(name, cookie)
