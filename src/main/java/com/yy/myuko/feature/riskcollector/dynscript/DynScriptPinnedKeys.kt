package com.yy.myuko.feature.riskcollector.dynscript

/**
 * DynScript 验签公钥（Ed25519，base64）：[rootKeys] 为根公钥，用来认可下发的签名公钥；
 * [initialSigningKeys] 为直接认可的签名公钥。
 */
data class DynScriptPinnedKeys(
    val rootKeys: List<String>,
    val initialSigningKeys: List<String>,
) {
    companion object {
        /** 包内 baked 公钥：尚未配置（均空），此时任何脚本都验签不过。 */
        val BAKED: DynScriptPinnedKeys = DynScriptPinnedKeys(emptyList(), emptyList())
    }
}
