/*
 * Supplies a verified script for one channel. It reuses the encrypted cache while the remembered
 * global version is current and fetches otherwise. Every bundle, cached or fetched, must pass
 * accept before it becomes a RiskScript.
 */
package com.yy.myuko.feature.riskcollector.dynscript

import com.yy.myuko.feature.riskcollector.RiskScript
import com.yy.myuko.feature.riskcollector.RiskScriptLoader
import com.yy.myuko.feature.riskcollector.capability.Ed25519CapabilityVerifier

/**
 * 取得 [kind] 通道的脚本：全局版本未变且本地缓存有效时用缓存，否则拉取；只交出验签通过、未过期的脚本。
 *
 * 签名公钥须在 [DynScriptPinnedKeys.initialSigningKeys] 中，或由某个根公钥签过（[DynScriptBundle.signingKeySig]）。
 */
class DynScriptRiskScriptLoader(
    private val api: DynScriptApi,
    private val pinnedKeys: DynScriptPinnedKeys,
    private val versionStore: LastGlobalVersionStore,
    private val nowMillis: () -> Long,
    private val kind: String,
    private val encStore: EncryptedRiskScriptStore? = null,
) : RiskScriptLoader {
    private val rootVerifier = Ed25519CapabilityVerifier(pinnedKeys.rootKeys)

    override suspend fun load(globalVersion: Long): RiskScript? {
        // A cached copy that is missing or no longer accepted falls through to a fetch.
        if (globalVersion <= versionStore.lastVersion(kind)) {
            encStore?.read(kind)?.takeIf { accept(it) }?.let { return it.toScript() }
        }
        val bundle = api.fetch(kind)
        // A rejected bundle is neither cached nor recorded, so the next load fetches again.
        if (!accept(bundle)) return null
        encStore?.write(bundle)
        // The larger value is stored: a global 5 with bundle version 7 stores 7, so a later global
        // 6 still uses the cache.
        versionStore.save(kind, maxOf(globalVersion, bundle.version))
        return bundle.toScript()
    }

    private fun accept(bundle: DynScriptBundle): Boolean {
        if (bundle.kind != kind) return false
        // An expiresAtMs of 0 or less means the bundle never expires.
        if (bundle.expiresAtMs > 0 && bundle.expiresAtMs < nowMillis()) return false
        val keyTrusted = bundle.signingKey in pinnedKeys.initialSigningKeys ||
            bundle.signingKeySig?.let { rootVerifier.verify(bundle.signingKey, it) } == true
        if (!keyTrusted) return false
        return Ed25519CapabilityVerifier(listOf(bundle.signingKey)).verify(bundle.signedPayload(), bundle.signature)
    }

    private fun DynScriptBundle.toScript() = RiskScript(source = source, entry = entry, version = version)
}
