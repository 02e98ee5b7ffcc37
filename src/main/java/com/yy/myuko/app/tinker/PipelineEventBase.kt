package com.yy.myuko.app.tinker

import com.yy.myuko.shared.domain.crash.model.CrashEnvironment
import java.util.UUID

/** 管线事件（jna_dispatch / patch_load / swallowed）共用的版本、设备与进程环境。 */
class PipelineEventBase(
    val appVersion: String,
    val osVersion: String,
    val deviceModel: String,
    val environment: CrashEnvironment,
)

/** 与崩溃记录同形的主键：`<nowMs>_<12 位随机十六进制>`。 */
fun newCrashId(nowMs: Long): String = "${nowMs}_${UUID.randomUUID().toString().replace("-", "").take(12)}"
