/*
 * Suspends until the RDIC startup connection has settled, then until coreFirstReadyCount first
 * emits a value above zero.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.yy.myuko.component.ktor.addressing.rdic.RdicStartupConnectState

import kotlinx.coroutines.flow.first

/**
 * 先等 RDIC 启动连接 settle，再等核心首批就绪计数满足条件后返回。
 */
internal suspend fun HomeViewModel.awaitCoreFirstReady() {
    RdicStartupConnectState.awaitSettled()
    coreFirstReadyCount.first { it > 0 }
}
