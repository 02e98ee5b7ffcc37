/*
 * Describes the login and register header text: main lines plus optional highlighted promo
 * segments. The defaults give login and register the same two main lines, with no promo segments
 * and single-line promo.
 */
package com.yy.myuko.shared.domain.auth.model

/** 标题中的一段文字；[isHighlight] 为 true 时以强调色显示。 */
data class AuthTextSegment(
    val text: String,
    val isHighlight: Boolean = false,
)

/**
 * 登录 / 注册页顶部标题：[mainLines] 为主标题各行，[promoSegments] 为其下的推广文案，
 * [isPromoMultiLine] 表示推广文案可以折行。
 */
data class AuthTitleConfig(
    val mainLines: List<String>,
    val promoSegments: List<AuthTextSegment> = emptyList(),
    val isPromoMultiLine: Boolean = false,
)

/** 没有服务端配置时的登录 / 注册标题。 */
object AuthTitleDefaults {
    private val mainLines = listOf("登录注册，", "解锁你的专属影视世界")

    val login: AuthTitleConfig = AuthTitleConfig(mainLines = mainLines)

    val register: AuthTitleConfig = AuthTitleConfig(mainLines = mainLines)
}
