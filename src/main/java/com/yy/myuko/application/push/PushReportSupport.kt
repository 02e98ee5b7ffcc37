package com.yy.myuko.application.push

import android.content.Context
import com.yy.myuko.shared.domain.auth.model.LoginState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter

/**
 * When the current push token must be reported again: on each change of session after the state
 * first known (a new login, another user, a new session of the same user, or a logout), so the
 * server binds the token to the session now in force. [LoginState.Unknown] never triggers.
 */
internal fun Flow<LoginState>.reReportTriggers(): Flow<LoginState> =
    filter { it !is LoginState.Unknown }
        .distinctUntilChanged()
        .drop(1)

/** This app's version name, or "" when the package manager cannot give it. */
internal fun Context.versionNameOrEmpty(): String =
    runCatching { packageManager.getPackageInfo(packageName, 0).versionName }.getOrNull().orEmpty()
