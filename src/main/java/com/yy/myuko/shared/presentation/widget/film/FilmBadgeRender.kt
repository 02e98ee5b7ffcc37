/*
 * Defines two badge render forms, each marked @Immutable so Compose can treat them as stable and
 * skip recomposing unchanged badges.
 */
package com.yy.myuko.shared.presentation.widget.film

import androidx.compose.runtime.Immutable
import com.yy.myuko.shared.domain.membership.model.MembershipLevel

/**
 * 影视卡角标的渲染形态。
 *
 * [Member] 携带会员等级 `MembershipLevel`；[Generic] 携带直接展示的文案。
 */
@Immutable
interface FilmBadgeRender {
    @Immutable
    data class Member(val level: MembershipLevel) : FilmBadgeRender

    @Immutable
    data class Generic(val text: String) : FilmBadgeRender
}
