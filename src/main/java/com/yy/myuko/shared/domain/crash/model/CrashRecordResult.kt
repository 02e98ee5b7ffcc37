package com.yy.myuko.shared.domain.crash.model

/** 一次崩溃记录的结果：已落盘的报告，现场上报成功时带回执。 */
data class CrashRecordResult(
    val report: CrashReport,
    val receipt: CrashReportReceipt?,
)
