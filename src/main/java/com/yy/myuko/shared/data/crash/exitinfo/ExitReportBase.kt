package com.yy.myuko.shared.data.crash.exitinfo

/** 每份报告共用的字段。 */
data class ExitReportBase(
    val appVersion: String,
    val osVersion: String,
    val deviceModel: String,
    val hotplugVersion: String?,
    val abi: String?,
    val is64Bit: Boolean?,
    /** 页大小。 */
    val pageSize: Long?,
    /** base APK 的 versionName。 */
    val baseVersionName: String?,
    /** base APK 的 versionCode。 */
    val baseVersionCode: Long?,
)
