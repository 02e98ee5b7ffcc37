/*
 * Wraps a natively backed capability as a CapabilityPlugin, forwarding the plugin id and the
 * unchanged task params to SoCapabilityBridge.
 */
package com.yy.myuko.feature.riskcollector.capability.plugins

import com.yy.myuko.feature.riskcollector.capability.CapabilityContext
import com.yy.myuko.feature.riskcollector.capability.CapabilityPlugin
import com.yy.myuko.feature.riskcollector.capability.CapabilityTask
import com.yy.myuko.feature.riskcollector.capability.SoCapabilityBridge

/**
 * SO 后端能力插件：id/version 由构造传入，执行经 [bridge] 调用，task.params 原样传递。
 *
 * bridge 不可用（返回 null）→ 抛 IllegalStateException 并带明确原因，不静默成功。
 */
class SoBackedCapabilityPlugin(
    override val id: String,
    override val version: Int,
    private val bridge: SoCapabilityBridge,
) : CapabilityPlugin {

    /**
     * A null from the bridge becomes an IllegalStateException naming the plugin id, so the task
     * fails instead of returning an empty result.
     */
    override suspend fun execute(task: CapabilityTask, context: CapabilityContext): Map<String, String> =
        bridge.invoke(id, task.params) ?: error("so bridge unavailable for plugin $id")
}
