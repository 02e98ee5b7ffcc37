/*
 * Wire models of the script delivery API, and the storage contracts the loader uses to cache and
 * version them.
 */
package com.yy.myuko.feature.riskcollector.dynscript

import kotlinx.serialization.Serializable

/** `dynscript.head` 回包：该通道的全局版本。 */
@Serializable
data class DynScriptHead(val globalVersion: Long = 0L)

/**
 * `dynscript.fetch` 回包：一份脚本及其签名。
 *
 * [signature] 是 [signingKey] 对 [signedPayload] 的签名；[signingKey] 不在 pinned 签名公钥里时，
 * 需带 [signingKeySig]：某个根公钥对 [signingKey] 文本的签名。
 */
@Serializable
data class DynScriptBundle(
    val kind: String,
    val version: Long,
    val entry: String,
    val source: String,
    val expiresAtMs: Long = 0L,
    val signingKey: String,
    val signingKeySig: String? = null,
    val signature: String,
) {
    /**
     * The signer must sign exactly this text: kind "a", version 3, entry "main" and expiresAtMs 0
     * give "a\n3\nmain\n0\n" followed by the source.
     */
    fun signedPayload(): String = "$kind\n$version\n$entry\n$expiresAtMs\n$source"
}

/** DynScript 下发接口。 */
interface DynScriptApi {
    suspend fun head(kind: String): DynScriptHead

    suspend fun fetch(kind: String): DynScriptBundle
}

/** 上次成功加载的全局版本。 */
interface LastGlobalVersionStore {
    fun lastVersion(kind: String): Long

    fun save(kind: String, version: Long)
}

/** 已验签脚本的本地加密缓存。 */
interface EncryptedRiskScriptStore {
    /**
     * The loader checks a cached bundle again on each read, so expiry and signatures are enforced
     * on cached copies too.
     */
    suspend fun read(kind: String): DynScriptBundle?

    suspend fun write(bundle: DynScriptBundle)
}
