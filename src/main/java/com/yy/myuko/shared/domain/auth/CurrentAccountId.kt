package com.yy.myuko.shared.domain.auth

import com.yy.myuko.shared.domain.auth.model.LoginState

/** 当前登录账号的 userId；未登录或状态未知时为 null。 */
fun AuthRepository.currentAccountIdOrNull(): String? = (loginState.value as? LoginState.LoggedIn)?.userId
