/*
 * Supplies the crash environment by running CrashPlatformProbe, falling back to an empty
 * CrashEnvironment if it throws. When the probe leaves baseVersionCode or patchLoadedVersion null,
 * they are filled from ClientBuildInfo. memory() likewise returns null instead of throwing.
 */
package com.yy.myuko.shared.data.crash.platform

import com.yy.myuko.shared.data.app.ClientBuildInfo
import com.yy.myuko.shared.domain.crash.model.CrashEnvironment
import com.yy.myuko.shared.domain.crash.model.CrashEnvironmentProvider
import com.yy.myuko.shared.domain.crash.model.CrashMemory

/**
 * [CrashEnvironmentProvider] 实现。每个字段独立容错 —— 任一采集失败该字段置空，绝不向上抛。
 */
object PlatformCrashEnvironmentProvider : CrashEnvironmentProvider {

    override fun current(): CrashEnvironment {
        val base = runCatching { CrashPlatformProbe.environment() }.getOrDefault(CrashEnvironment())
        // 基线包版本：优先 base 探测；探测不到回落 ClientBuildInfo 的 versionCode。
        val baseCode = base.baseVersionCode ?: ClientBuildInfo.versionCode.takeIf { it > 0 }
        // 已加载补丁版本：优先 base；探测不到回落 ClientBuildInfo 的 loadedPatchVersion。
        val loaded = base.patchLoadedVersion ?: ClientBuildInfo.loadedPatchVersion
        return base.copy(
            baseVersionCode = baseCode,
            patchLoadedVersion = loaded,
        )
    }

    override fun memory(): CrashMemory? =
        runCatching { CrashPlatformProbe.memory() }.getOrNull()
}
