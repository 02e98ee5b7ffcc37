package com.yy.myuko.shared.domain.download

import com.yy.myuko.shared.domain.auth.model.LoginState

/** Whose downloads a submission belongs to: the signed-in user's id, or null when nobody is signed in. */
fun downloadOwnerKeyOrNull(loginState: LoginState): String? =
    (loginState as? LoginState.LoggedIn)?.userId?.takeIf { it.isNotBlank() }
