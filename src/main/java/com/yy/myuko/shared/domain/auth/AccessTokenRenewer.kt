package com.yy.myuko.shared.domain.auth

/** 按需续期访问令牌（如前台恢复或长任务开始前）。 */
interface AccessTokenRenewer {
    /** 令牌将过期或已过期时续期；返回续期后是否持有有效令牌。 */
    suspend fun renewIfNeeded(): Boolean
}
