package com.yy.myuko.shared.presentation.screen.episode

/**
 * 预先授予的广告凭证（token 与签名），两者都可能缺失。
 */
data class PreGrantedAdGate(
    val adToken: String?,
    val adSignature: String?,
)
