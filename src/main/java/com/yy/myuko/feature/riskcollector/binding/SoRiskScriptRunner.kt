/*
 * Runs delivered risk scripts in the native so engine and falls back to another runner when that
 * path gives nothing. soOnly moves to the Default dispatcher, checks the useSo gate, serializes
 * the collect context to JSON and calls soRcRun under a timeout. It then parses the returned text
 * into signals. collect chains soOnly to the fallback.
 */
package com.yy.myuko.feature.riskcollector.binding

import com.yy.myuko.feature.riskcollector.RiskCollectContext
import com.yy.myuko.feature.riskcollector.RiskScript
import com.yy.myuko.feature.riskcollector.RiskScriptRunner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * 用 so 引擎执行下发风控脚本的 [RiskScriptRunner]:so 未启用、超时或无产物时回退 [fallback]。
 */
internal class SoRiskScriptRunner(
    /** so 路无结果时回退执行此 runner。 */
    private val fallback: RiskScriptRunner,
    private val useSo: () -> Boolean = { true },
    private val json: Json = Json { ignoreUnknownKeys = true },
    private val timeoutMillis: Long = 1_500L,
) : RiskScriptRunner {
    // Any null from soOnly, whether the gate is off, the call timed out, the output is missing or
    // parsing gave null, runs the fallback with the same script and context.
    override suspend fun collect(script: RiskScript, context: RiskCollectContext): Map<String, String> = soOnly(script, context) ?: fallback.collect(script, context)

    /** 仅走 so 路:未启用、超时或无产物时返 null。 */
    suspend fun soOnly(script: RiskScript, context: RiskCollectContext): Map<String, String>? = withContext(Dispatchers.Default) {
        // The gate is evaluated per call, so a changing lambda can switch engines at runtime.
        if (!useSo()) return@withContext null
        val ctxJson = json.encodeToString(JsonObject.serializer(), contextToJson(context))
        // With the default of 1,500 ms, a timeout is reported as null, the same as the native side
        // returning no output.
        val pending = CoroutineScope(Dispatchers.IO).async { soRcRun(script.source, ctxJson, script.entry) }
        val out = withTimeoutOrNull(timeoutMillis) { pending.await() }
        return@withContext out?.let { parseSignals(json, it) }
    }
}
