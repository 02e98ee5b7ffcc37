/*
 * Single abstract method, so a lambda can serve as the signer.
 */
package com.yy.myuko.shared.domain.ad.renderproof

/** 对渲染证明的签名原文签名；签不了时返回 null。 */
fun interface AdRenderProofSigner {
    fun sign(message: String): String?
}
