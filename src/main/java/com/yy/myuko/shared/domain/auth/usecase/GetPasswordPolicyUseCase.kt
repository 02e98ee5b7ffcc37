/*
 * Caches the last fetched policy per instance, and a failed fetch never replaces that cache. For
 * example, a failed first fetch returns the default without caching it, so the next call asks the
 * server again.
 */
package com.yy.myuko.shared.domain.auth.usecase

import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.PasswordPolicy

/**
 * 读取密码规则。取过一次后缓存在本实例中，[refresh] 为 true 时重新向服务端读取；
 * 读取失败时回退到上次取到的规则，再回退到 [PasswordPolicy.default]。
 */
class GetPasswordPolicyUseCase(
    private val repository: AuthRepository,
) {
    private var cached: PasswordPolicy? = null

    suspend operator fun invoke(refresh: Boolean = false): PasswordPolicy {
        cached?.takeIf { !refresh }?.let { return it }
        return repository.getPasswordPolicy().fold(
            ifLeft = { cached ?: PasswordPolicy.default },
            ifRight = { policy -> policy.also { cached = it } },
        )
    }
}
