package com.yy.myuko.application.startup

import co.touchlab.kermit.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.koin.core.Koin

/** Receiver form of [startupBackgroundScope]: this Koin's background scope, else [fallback]'s. */
internal fun Koin.startupBackgroundScope(fallback: () -> CoroutineScope): CoroutineScope =
    startupBackgroundScope(this, fallback)

/** Receiver form of [launchStartupWork]: launches [block] in this scope. */
internal fun CoroutineScope.launchStartupWork(
    name: String,
    dispatcher: CoroutineDispatcher,
    log: Logger = startupLog,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchStartupWork(this, name, dispatcher, log, block)
