package com.yy.myuko.shared.domain.challenge

sealed interface CaptchaAction {
    /**
     * Carries a horizontal position only; no vertical coordinate is submitted.
     */
    data class SubmitPosition(val captchaId: String, val x: Int) : CaptchaAction

    /** Closes the captcha dialog from any state. */
    data object Close : CaptchaAction
}
