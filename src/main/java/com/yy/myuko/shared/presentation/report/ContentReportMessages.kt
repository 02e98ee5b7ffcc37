package com.yy.myuko.shared.presentation.report

/**
 * The toast after a report went through: the report text alone, or with whether blocking the
 * author, when it was asked for, succeeded too.
 */
fun contentReportSuccessMessage(
    includeBlock: Boolean,
    blockSucceeded: Boolean,
    reportedText: String = "举报成功",
): String =
    when {
        !includeBlock -> reportedText
        blockSucceeded -> "$reportedText，已屏蔽该用户"
        else -> "$reportedText，屏蔽该用户失败"
    }
