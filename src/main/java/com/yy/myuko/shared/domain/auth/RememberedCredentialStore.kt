package com.yy.myuko.shared.domain.auth

import com.yy.myuko.shared.domain.auth.model.RememberedCredential

/** 本机记住的登录账号与密码。 */
interface RememberedCredentialStore {
    /** 读取记住的凭据（可能阻塞，调用方放在 IO 线程）。 */
    fun load(): RememberedCredential?

    /** [load] 的别名。 */
    fun read(): RememberedCredential? = load()

    /** 记住的密码；没有时为 null。 */
    fun readPassword(): String?

    fun save(account: String, password: String, userId: String? = null)

    /** 只忘记密码，保留账号。 */
    fun clearPassword()

    /** 忘记账号与密码。 */
    fun clear()
}
