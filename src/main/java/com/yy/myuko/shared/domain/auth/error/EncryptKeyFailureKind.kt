/*
 * Classifies why fetching the encryption public key failed, pairing a short log code with a
 * user-facing message. EncryptKeyFailure bundles one kind with its GenericError and exposes the
 * kind's code and message as its own.
 */
package com.yy.myuko.shared.domain.auth.error

import com.yy.myuko.business.base.error.GenericError

/** 取加密公钥失败的分类：[code] 用于日志，[userMessage] 给用户看。 */
enum class EncryptKeyFailureKind(val code: String, val userMessage: String) {
    Offline("offline", "网络不可用，请检查网络后重试"),
    Timeout("timeout", "网络超时，请重试"),
    Dns("dns", "网络开小差，请重试"),
    Ssl("ssl", "安全连接失败，请重试"),
    Unauthorized("unauthorized", "登录状态已失效，请重试"),
    Server("server", "服务器繁忙，请稍后重试"),
    Parse("parse", "服务器返回异常，请稍后重试"),
    Encryption("encryption", "加密组件异常，请重试"),
    Unclassified("unclassified", "网络开小差，请重试"),
}

/** 取加密公钥失败：分类与通用错误。 */
data class EncryptKeyFailure(
    val kind: EncryptKeyFailureKind,
    val error: GenericError,
) {
    val code: String get() = kind.code
    val message: String get() = kind.userMessage
}
