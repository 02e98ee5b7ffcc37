/*
 * Runs a delivered risk script in the QuickJS runner: the script's source is evaluated with a
 * trailing call of its entry function on the collect context (as JSON), and the JSON text the
 * entry returns becomes the signal map. Host functions for the script come from newHx.
 */
package com.yy.myuko.feature.riskcollector.binding

import android.content.Context
import android.os.Build
import com.yy.myuko.feature.loader.Hb
import com.yy.myuko.feature.loader.HbFn
import com.yy.myuko.feature.loader.JsExecutionFailure
import com.yy.myuko.feature.loader.JsExecutionResult
import com.yy.myuko.feature.loader.JsRunner
import com.yy.myuko.feature.riskcollector.RiskCollectContext
import com.yy.myuko.feature.riskcollector.RiskScript
import com.yy.myuko.feature.riskcollector.RiskScriptRunner
import com.yy.myuko.feature.riskcollector.RiskSignalProvider
import com.yy.myuko.feature.riskcollector.fourlink.FourLinkSecureEnv
import com.yy.myuko.feature.secure.Secure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** QuickJS 执行下发脚本；失败抛 [RiskScriptExecutionException]。 */
internal class JsRunnerRiskScriptRunner(
    private val hx: Hb? = null,
    private val json: Json = Json { ignoreUnknownKeys = true },
    private val timeoutMillis: Long = 3_000L,
) : RiskScriptRunner {
    override suspend fun collect(script: RiskScript, context: RiskCollectContext): Map<String, String> =
        withContext(Dispatchers.Default) {
            val ctxJson = json.encodeToString(JsonObject.serializer(), contextToJson(context))
            val code = script.source + "\nJSON.stringify(" + script.entry + "(" + ctxJson + "));"
            when (val result = JsRunner().use { it.evaluate(code, "risk_${script.version}.js", timeoutMillis, hx) }) {
                is JsExecutionResult.Success -> parseSignals(json, result.value)
                    ?: throw RiskScriptExecutionException(JsExecutionFailure.ExecutionError, "entry did not return an object")
                is JsExecutionResult.Failure -> throw RiskScriptExecutionException(result.reason, result.message)
            }
        }
}

/** 采集上下文 → JSON 对象（全 string 值，nonce 在 `nonce` 键下）。 */
internal fun contextToJson(context: RiskCollectContext): JsonObject =
    JsonObject(context.values.mapValues { JsonPrimitive(it.value) } + ("nonce" to JsonPrimitive(context.nonce)))

/**
 * 脚本产物（JSON 对象文本）→ 信号 map：字符串取原值，数字/布尔取文本，null 丢弃，数组与对象取其 JSON 文本。
 * 不是 JSON 对象时返回 null。
 */
internal fun parseSignals(json: Json, text: String): Map<String, String>? {
    val obj = runCatching { json.parseToJsonElement(text) }.getOrNull() as? JsonObject ?: return null
    val out = LinkedHashMap<String, String>()
    for ((key, value) in obj) {
        when (value) {
            is JsonNull -> Unit
            is JsonPrimitive -> out[key] = value.content
            is JsonObject, is JsonArray -> out[key] = value.toString()
        }
    }
    return out
}

/**
 * 给脚本的宿主函数：`hxSecure()` 返回安全快照 JSON，`hxDevice()` 返回包名与系统信息 JSON。
 */
internal fun newHx(context: Context, secure: Secure): Hb {
    val appContext = context.applicationContext ?: context
    return Hb(
        fns = listOf(
            HbFn("hxSecure") { _ -> wireEnvJson(secureEnvOf(secure)).toString() },
            HbFn("hxDevice") { _ ->
                JsonObject(
                    mapOf(
                        "package" to JsonPrimitive(appContext.packageName),
                        "sdk" to JsonPrimitive(Build.VERSION.SDK_INT),
                        "model" to JsonPrimitive(Build.MODEL.orEmpty()),
                        "brand" to JsonPrimitive(Build.BRAND.orEmpty()),
                    ),
                ).toString()
            },
        ),
    )
}

/** 安全环境信号：取 [Secure] 快照；失败时 availability=Failed。 */
internal class SecureRiskSignalProvider(private val secure: Secure) : RiskSignalProvider {
    override fun secureEnv(): FourLinkSecureEnv = secureEnvOf(secure)
}

private const val SNAPSHOT_TIMEOUT_MS = 1_500
private const val SNAPSHOT_MIN_CLIENT_VERSION = 0

private fun secureEnvOf(secure: Secure): FourLinkSecureEnv = runCatching {
    val s = secure.snapshot(SNAPSHOT_TIMEOUT_MS, SNAPSHOT_MIN_CLIENT_VERSION)
    FourLinkSecureEnv(
        availability = s.availability.name,
        va = s.va,
        magisk = s.magisk,
        frida = s.frida,
        xposed = s.xposed,
        magiskFile = s.magiskFile,
        libcCrc = s.libcCrc,
        signatureCheck = s.signatureCheck,
        failure = s.failure?.toString(),
    )
}.getOrElse { FourLinkSecureEnv(availability = "Failed", failure = it::class.simpleName) }

private fun wireEnvJson(env: FourLinkSecureEnv): JsonObject = JsonObject(
    mapOf(
        "availability" to JsonPrimitive(env.availability),
        "va" to JsonPrimitive(env.va),
        "magisk" to JsonPrimitive(env.magisk),
        "frida" to JsonPrimitive(env.frida),
        "xposed" to JsonPrimitive(env.xposed),
        "magiskFile" to JsonPrimitive(env.magiskFile),
        "libcCrc" to JsonPrimitive(env.libcCrc),
        "signatureCheck" to JsonPrimitive(env.signatureCheck),
        "failure" to JsonPrimitive(env.failure),
    ),
)
