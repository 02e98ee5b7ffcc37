/*
 * Params and replies of the RDIC challenge.* ops (the slider captcha).
 */
package com.yy.myuko.shared.data.challenge.model

import kotlinx.serialization.Serializable

/** Params of `challenge.captcha`: the size the background is drawn for, in pixels. */
@Serializable
data class GenerateCaptchaApiRequest(
    val width: Int,
    val height: Int,
)

/**
 * Reply of `challenge.captcha`: both images as base64 PNG; the piece belongs at row [sliderY] of
 * the background and must be moved to its gap.
 */
@Serializable
data class CaptchaApiData(
    val captchaId: String,
    val backgroundImage: String,
    val sliderImage: String,
    val sliderY: Int,
)

/** Params of `challenge.verify`: [position] is the piece's x in background pixels, as text. */
@Serializable
data class VerifyCaptchaApiRequest(
    val challengeId: String,
    val answer: String,
    val position: String,
)

/** Reply of `challenge.verify`: the token that lets the refused call through. */
@Serializable
data class VerifyCaptchaApiData(
    val challengeToken: String,
)
