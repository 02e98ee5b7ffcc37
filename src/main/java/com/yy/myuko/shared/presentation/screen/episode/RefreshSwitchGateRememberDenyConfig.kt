/*
 * Returns a factory, and each call binds refresh on the current switchGateRememberDenyConfig.
 */
package com.yy.myuko.shared.presentation.screen.episode

private fun EpisodeViewModel.refreshSwitchGateRememberDenyConfig(): () -> suspend () -> Unit {
    return { switchGateRememberDenyConfig::refresh }
}
