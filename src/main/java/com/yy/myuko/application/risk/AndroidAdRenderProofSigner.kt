/*
 * Signs render-proof messages through a native call; any throwable, and an empty result, both
 * become null.
 */
package com.yy.myuko.application.risk

import com.yy.myuko.shared.domain.ad.renderproof.AdRenderProofSigner

/** 经原生库 [AdRenderProofNative] 签名；库缺失或签名出错时返回 null（证明以空签名上报）。 */
class AndroidAdRenderProofSigner : AdRenderProofSigner {
    override fun sign(message: String): String? =
        runCatching { AdRenderProofNative.nativeAdRenderProofSign(message) }.getOrNull()?.takeIf { it.isNotEmpty() }
}
