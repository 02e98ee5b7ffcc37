package com.yy.myuko.shared.domain.subscription.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.toGenericError

/** 将 [DomainError] 映射为追剧的业务错误：未授权即未登录，其余网络错误与兜底错误分开。 */
fun DomainError.toSubscriptionError(): SubscriptionError =
    when (this) {
        is DomainError.Network.Unauthorized -> SubscriptionError.UserNotLoggedIn
        is DomainError.Network.Http -> SubscriptionError.Generic(toGenericError())
        is DomainError.Network -> SubscriptionError.NetworkFailed("网络请求失败")
        else -> SubscriptionError.Generic(toGenericError())
    }
