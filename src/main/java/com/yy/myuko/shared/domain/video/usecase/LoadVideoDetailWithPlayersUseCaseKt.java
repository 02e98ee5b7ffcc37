/*
 * Holds a package-private logger tagged "DetailFirstFrame" that code in this package can share.
 */
package com.yy.myuko.shared.domain.video.usecase;

import co.touchlab.kermit.Logger;

import com.yy.myuko.core.platform.LoggerKt;

public final class LoadVideoDetailWithPlayersUseCaseKt {
    static final Logger DetailFirstFrameLogger = LoggerKt.logger("DetailFirstFrame");
}
