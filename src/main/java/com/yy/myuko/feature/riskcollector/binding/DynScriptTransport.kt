/*
 * DynScript transport and storage for the risk collector: the head/fetch/report calls go through
 * the RDIC ops dynscript.head, dynscript.fetch and risk.report when an invoker is handed in, else
 * as plain HTTP posts of the same JSON; the verified script is cached AES-GCM encrypted in
 * Settings under a key derived from the collect context, so a copy from another device won't load.
 */
package com.yy.myuko.feature.riskcollector.binding

import com.russhwolf.settings.Settings
import com.yy.myuko.business.base.rdic.RdicSessionAuthority
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.RdicInvoker
import com.yy.myuko.feature.riskcollector.RiskAction
import com.yy.myuko.feature.riskcollector.RiskCollectContext
import com.yy.myuko.feature.riskcollector.RiskReportResponse
import com.yy.myuko.feature.riskcollector.RiskReporter
import com.yy.myuko.feature.riskcollector.dynscript.DynScriptApi
import com.yy.myuko.feature.riskcollector.dynscript.DynScriptBundle
import com.yy.myuko.feature.riskcollector.dynscript.DynScriptHead
import com.yy.myuko.feature.riskcollector.dynscript.EncryptedRiskScriptStore
import com.yy.myuko.feature.riskcollector.dynscript.LastGlobalVersionStore
import com.yy.myuko.feature.riskcollector.fourlink.FourLinkWireBody
import io.ktor.client.HttpClient
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** 采集上下文的来源（每轮取一次）。 */
fun interface RiskContextProvider {
    suspend fun current(): RiskCollectContext
}

@Serializable
internal data class DynScriptKindRequest(val kind: String)

@Serializable
internal data class RiskReportReply(val action: String? = null, val challenge: String? = null)

/** 经 RDIC（有 invoker 时）或 HTTP 调用一个 op，返回信封里的 data。 */
private suspend fun <T> callOp(
    httpClient: HttpClient,
    invoker: RdicInvoker?,
    authority: RdicSessionAuthority?,
    op: String,
    path: String,
    params: String,
    serializer: KSerializer<T>,
    idempotent: Boolean,
): T {
    if (invoker != null) {
        return invoker.invokeSemantic(op, params, serializer, authority, idempotent)
            .fold({ throw IllegalStateException("$op failed: $it") }, { it })
    }
    return postEnvelope(httpClient, path, params, serializer) ?: throw IllegalStateException("$op: no data")
}

/** `dynscript.head` / `dynscript.fetch`。 */
internal class KtorDynScriptApi(
    private val httpClient: HttpClient,
    private val invoker: RdicInvoker? = null,
    private val authority: RdicSessionAuthority? = null,
) : DynScriptApi {
    override suspend fun head(kind: String): DynScriptHead =
        callOp(httpClient, invoker, authority, "dynscript.head", "api/v1/app/client/dynscript/head", kindParams(kind), DynScriptHead.serializer(), true)

    override suspend fun fetch(kind: String): DynScriptBundle =
        callOp(httpClient, invoker, authority, "dynscript.fetch", "api/v1/app/client/dynscript/fetch", kindParams(kind), DynScriptBundle.serializer(), true)

    private fun kindParams(kind: String) = rdicParamsJson.encodeToString(DynScriptKindRequest.serializer(), DynScriptKindRequest(kind))
}

/** `risk.report`：上报体为 [wireBodyToJson]；回包 action 缺失或未知按 ALLOW。 */
internal class KtorRiskReporter(
    private val httpClient: HttpClient,
    private val invoker: RdicInvoker? = null,
    private val authority: RdicSessionAuthority? = null,
) : RiskReporter {
    override suspend fun report(body: FourLinkWireBody): RiskReportResponse {
        val reply = callOp(
            httpClient, invoker, authority, "risk.report", "api/v1/app/client/risk/report",
            wireBodyToJson(body).toString(), RiskReportReply.serializer(), false,
        )
        val action = RiskAction.entries.firstOrNull { it.name.equals(reply.action?.trim(), ignoreCase = true) } ?: RiskAction.ALLOW
        return RiskReportResponse(action, reply.challenge)
    }
}

/** 上报体 JSON。 */
internal fun wireBodyToJson(body: FourLinkWireBody): JsonObject = buildJsonObject {
    put("nonce", body.nonce)
    put("riskVersion", body.riskVersion)
    put("collected", JsonObject(body.collected.mapValues { JsonPrimitive(it.value) }))
    val env = body.secureEnv
    put(
        "secureEnv",
        buildJsonObject {
            put("availability", env.availability)
            put("va", env.va)
            put("magisk", env.magisk)
            put("frida", env.frida)
            put("xposed", env.xposed)
            put("magiskFile", env.magiskFile)
            put("libcCrc", env.libcCrc)
            put("signatureCheck", env.signatureCheck)
            put("failure", env.failure?.let { JsonPrimitive(it) } ?: JsonNull)
        },
    )
    put("source", body.source)
    put("reportSig", body.reportSig)
}

/** 各通道上次加载的全局版本，存于 Settings `risk_dynscript` 的 `version.<kind>` 键。 */
internal class SettingsLastGlobalVersionStore(factory: Settings.Factory) : LastGlobalVersionStore {
    private val settings: Settings = factory.create("risk_dynscript")

    override fun lastVersion(kind: String): Long = runCatching { settings.getLong("version.$kind", 0L) }.getOrDefault(0L)

    override fun save(kind: String, version: Long) {
        settings.putLong("version.$kind", version)
    }
}

/**
 * 已验签脚本的加密缓存：AES-GCM，密钥为采集上下文（按 key 排序）的 SHA-256；
 * 上下文变了或密文坏了即读不出（返回 null，重新拉取）。
 */
internal class SecureEncryptedRiskScriptStore(
    factory: Settings.Factory,
    private val context: suspend () -> RiskCollectContext,
) : EncryptedRiskScriptStore {
    private val settings: Settings = factory.create("risk_dynscript_cache")
    private val random = SecureRandom()

    override suspend fun read(kind: String): DynScriptBundle? = runCatching {
        val raw = settings.getStringOrNull("script.$kind") ?: return null
        val bytes = Base64.getDecoder().decode(raw)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(TAG_BITS, bytes, 0, IV_SIZE))
        val plain = cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE).toString(Charsets.UTF_8)
        rdicParamsJson.decodeFromString(DynScriptBundle.serializer(), plain)
    }.getOrNull()

    override suspend fun write(bundle: DynScriptBundle) {
        val iv = ByteArray(IV_SIZE).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key(), GCMParameterSpec(TAG_BITS, iv))
        val sealed = cipher.doFinal(rdicParamsJson.encodeToString(DynScriptBundle.serializer(), bundle).toByteArray(Charsets.UTF_8))
        settings.putString("script.${bundle.kind}", Base64.getEncoder().encodeToString(iv + sealed))
    }

    private suspend fun key(): SecretKeySpec {
        val material = context().values.entries.sortedBy { it.key }.joinToString("\n") { "${it.key}=${it.value}" }
        return SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(material.toByteArray(Charsets.UTF_8)), "AES")
    }

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_SIZE = 12
        const val TAG_BITS = 128
    }
}

