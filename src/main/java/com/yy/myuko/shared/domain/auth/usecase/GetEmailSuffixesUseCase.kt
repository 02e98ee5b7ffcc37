/*
 * Any whitelist fetch failure collapses to an empty list, so callers never see the error.
 */
package com.yy.myuko.shared.domain.auth.usecase

import com.yy.myuko.shared.domain.auth.AuthRepository

/** 注册可用的邮箱后缀白名单；读取失败时为空列表（界面不提供后缀补全）。 */
class GetEmailSuffixesUseCase(
    private val repository: AuthRepository,
) {
    suspend operator fun invoke(): List<String> =
        repository.getEmailSuffixWhitelist().getOrNull().orEmpty()
}
