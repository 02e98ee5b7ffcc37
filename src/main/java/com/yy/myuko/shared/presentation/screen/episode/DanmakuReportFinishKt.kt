/*
 * Turns a danmaku report attempt, either a parsed result or an error, into a UI end state and a
 * log line. resolveDanmakuReportFinish picks the end state, and server text shown to the user
 * first passes through asDisplayableServerMessage. describeDanmakuReportFinishForLog records the
 * same inputs plus the chosen kind.
 */
@file:JvmName("DanmakuReportFinishKt")

package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.danmaku.error.DanmakuError
import com.yy.myuko.shared.domain.report.ContentReportOutcome
import com.yy.myuko.shared.domain.report.ContentReportResult
import com.yy.myuko.shared.presentation.report.contentReportSuccessMessage

/**
 * One shared value used both for an Unconfirmed outcome and for an unreadable response, so both
 * keep the panel open.
 */
private val UNCONFIRMED_FINISH = DanmakuReportFinish(
    kind = DanmakuReportFinishKind.Unconfirmed,
    message = "举报没有提交成功，请稍后再试",
    dismissPanel = false,
)

// 含 HTTP 状态码的内部文本，不作为服务端提示展示。
private val INTERNAL_HTTP_STATUS_TEXT = Regex("http\\s*\\d{3}", RegexOption.IGNORE_CASE)

// 服务端给出的可展示提示：必须含中文、长度有上限。
internal fun String.asDisplayableServerMessage(): String? {
    val text = trim()
    // The limit is checked after trimming, so 41 visible characters gives null and whitespace-only
    // text also gives null.
    if (text.isEmpty() || text.length > 40) return null
    // The \s* lets text such as "HTTP 500" or "http500" be rejected whatever its case.
    if (INTERNAL_HTTP_STATUS_TEXT.containsMatchIn(text)) return null
    // A single character in the range 0x4E00..0x9FFF is enough, so Chinese text passes while pure
    // ASCII such as "error" returns null.
    return if (text.any { it.code in 0x4E00..0x9FFF }) text else null
}

// 弹幕举报结果的日志描述。
internal fun describeDanmakuReportFinishForLog(
    danmakuId: String,
    finish: DanmakuReportFinish,
    e: DanmakuError?,
    result: ContentReportResult?,
): String = buildString {
    append("弹幕举报结果 kind=")
    append(finish.kind.logTag)
    append(" danmakuId=")
    append(danmakuId)
    append(" dismissPanel=")
    append(finish.dismissPanel)
    // Result fields are written only when a result exists.
    if (result != null) {
        append(" success=")
        append(result.success)
        append(" successDeclared=")
        append(result.isSuccessDeclared)
        append(" reportStatus=")
        append(result.reportStatus)
        append(" blockStatus=")
        append(result.blockStatus)
    }
    // A rejection logs the raw server text without the display filter, and other errors log their
    // class name and message.
    when (e) {
        is DanmakuError.ReportRejected -> {
            append(" code=")
            append(e.code)
            append(" msg=")
            append(e.serverMessage)
        }
        null -> Unit
        else -> {
            append(" error=")
            append(e::class.simpleName)
            append(" detail=")
            append(e.message)
        }
    }
}

// 根据举报结果与错误推导 UI 终态。
internal fun resolveDanmakuReportFinish(
    e: DanmakuError?,
    result: ContentReportResult?,
    includeBlock: Boolean,
): DanmakuReportFinish {
    val fallbackText = "举报没有提交成功，请稍后再试"
    // A non-null result alone decides the end state, and any error passed with it is ignored.
    if (result != null) {
        return when (result.outcome) {
            ContentReportOutcome.Succeeded -> DanmakuReportFinish(
                kind = DanmakuReportFinishKind.Succeeded,
                message = contentReportSuccessMessage(
                    includeBlock,
                    result.isBlockSucceeded,
                ),
                dismissPanel = true,
            )
            ContentReportOutcome.Unconfirmed -> UNCONFIRMED_FINISH
            ContentReportOutcome.Declined -> DanmakuReportFinish(
                kind = DanmakuReportFinishKind.BodyDeclined,
                message = fallbackText,
                dismissPanel = false,
            )
        }
    }
    // The panel is dismissed only when the server text can be shown; otherwise the fallback text
    // is used and the panel stays open.
    if (e is DanmakuError.ReportRejected) {
        val serverText = e.serverMessage.asDisplayableServerMessage()
        return DanmakuReportFinish(
            kind = DanmakuReportFinishKind.ServerRejected,
            message = serverText ?: fallbackText,
            dismissPanel = serverText != null,
        )
    }
    if (e == DanmakuError.ReportResponseUnreadable) {
        return UNCONFIRMED_FINISH
    }
    if (e is DanmakuError.ReportNetworkUnavailable) {
        return DanmakuReportFinish(
            kind = DanmakuReportFinishKind.Network,
            message = "网络不太好，请稍后再试",
            dismissPanel = false,
        )
    }
    if (e == DanmakuError.UserNotLoggedIn) {
        return DanmakuReportFinish(
            kind = DanmakuReportFinishKind.AuthExpired,
            message = "登录已失效，请重新登录后再举报",
            dismissPanel = false,
        )
    }
    if (e is DanmakuError.RateLimited) {
        return DanmakuReportFinish(
            kind = DanmakuReportFinishKind.RateLimited,
            message = "操作太频繁，请稍后再试",
            dismissPanel = false,
        )
    }
    // Any other error, or both inputs being null, ends here.
    return DanmakuReportFinish(
        kind = DanmakuReportFinishKind.Other,
        message = fallbackText,
        dismissPanel = false,
    )
}
