package com.yy.myuko.shared.domain.auth.model

/** 记住的登录凭据：账号，以及是否保存了密码（密码本身只经 [com.yy.myuko.shared.domain.auth.RememberedCredentialStore.readPassword] 读取）。 */
data class RememberedCredential(
    val account: String,
    val hasPassword: Boolean,
    val userId: String? = null,
)
