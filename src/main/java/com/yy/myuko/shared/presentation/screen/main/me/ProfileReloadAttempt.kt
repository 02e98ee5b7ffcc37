/*
 * Runs the profile use case in a SilentApi context scoped to Login and returns only whether the
 * result is Right.
 */
package com.yy.myuko.shared.presentation.screen.main.me

import com.yy.myuko.api.interceptor.SilentApi
import com.yy.myuko.api.interceptor.SilentScope
import kotlinx.coroutines.withContext

internal class ProfileReloadAttempt(private val model: MeViewModel) {

    suspend operator fun invoke(): Boolean =
        withContext(SilentApi(setOf(SilentScope.Login))) {
            model.getUserProfileUseCase()
        }.isRight()
}
