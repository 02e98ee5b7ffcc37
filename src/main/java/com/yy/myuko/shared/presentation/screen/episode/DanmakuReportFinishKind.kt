package com.yy.myuko.shared.presentation.screen.episode

/** How a danmaku report ended, as [DanmakuReportFinish] tells the screen. */
internal enum class DanmakuReportFinishKind {
    Succeeded,
    Unconfirmed,
    AuthExpired,
    BodyDeclined,
    Network,
    RateLimited,
    ServerRejected,
    Other,
}
