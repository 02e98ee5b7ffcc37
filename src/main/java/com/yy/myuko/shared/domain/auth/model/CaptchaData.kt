package com.yy.myuko.shared.domain.auth.model

/** 滑块验证码：背景图、滑块图（图片数据串）及滑块所在的纵坐标。 */
data class CaptchaData(
    val captchaId: String,
    val backgroundImage: String,
    val sliderImage: String,
    val sliderY: Int,
)
