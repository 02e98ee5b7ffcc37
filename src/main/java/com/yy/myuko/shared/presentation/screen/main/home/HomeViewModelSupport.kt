package com.yy.myuko.shared.presentation.screen.main.home

import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger

private val homeLogger: Logger = logger("HomeViewModel")

/** The logger [HomeViewModel] writes to. */
internal val HomeViewModel.logger: Logger get() = homeLogger

/** The same logger, in the call form some of its steps use. */
@JvmName("loggerOf")
internal fun HomeViewModel.getLogger(): Logger = homeLogger

/** Whether this trigger is a return of the connection (the property form of [isConnectivityRecovery]). */
internal val NoticeRefetchTrigger.isConnectivityRecovery: Boolean get() = isConnectivityRecovery()
