package com.yy.myuko.shared.presentation.screen.welfare

/** 重连刷新时重新加载并等待结果。 */
internal suspend fun WelfareViewModel.runReconnectRefreshReload(): Boolean = reloadAndAwait()
