package com.yy.myuko.shared.domain.danmaku.error

/** A failed danmaku read, send, like, report or config operation, with a text to show. */
sealed interface DanmakuError {
    val message: String

    data object EmptyContent : DanmakuError {
        override val message: String = "弹幕内容不能为空"
    }

    data class ContentTooLong(val maxLength: Int) : DanmakuError {
        override val message: String = "弹幕内容不能超过${maxLength}个字"
    }

    data object UserNotLoggedIn : DanmakuError {
        override val message: String = "请先登录"
    }

    data class CoinInsufficient(override val message: String) : DanmakuError

    data class RateLimited(override val message: String = "操作太频繁，请稍后再试") : DanmakuError

    data class NetworkFailed(override val message: String = "网络请求失败") : DanmakuError

    /** The server refused a report with its own code and text. */
    data class ReportRejected(val code: Int, val serverMessage: String) : DanmakuError {
        override val message: String = serverMessage
    }

    data object ReportResponseUnreadable : DanmakuError {
        override val message: String = "举报结果未确认"
    }

    data class ReportNetworkUnavailable(override val message: String = "网络不太好，请稍后再试") : DanmakuError

    data class Generic(override val message: String) : DanmakuError
}
