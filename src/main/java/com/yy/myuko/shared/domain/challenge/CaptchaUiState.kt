/*
 * States of the slider captcha dialog, from loading a puzzle through verifying a drag to a failure
 * or a challenge token.
 */
package com.yy.myuko.shared.domain.challenge

import com.yy.myuko.shared.domain.auth.model.CaptchaData

/** 滑块验证码弹窗的状态。 */
sealed interface CaptchaUiState {
    data object Idle : CaptchaUiState

    data object Loading : CaptchaUiState

    data class ShowingChallenge(val captcha: CaptchaData) : CaptchaUiState

    /**
     * x is the slider position in image pixels that was submitted for checking.
     */
    data class Verifying(val captcha: CaptchaData, val x: Int) : CaptchaUiState

    data class ShowingFail(val message: String) : CaptchaUiState

    data object ShowingReloading : CaptchaUiState

    data class ShowingSucceed(val challengeToken: String) : CaptchaUiState
}
