/*
 * Defines badge tag variants that share a name, so callers can display it without checking the
 * variant; Member is keyed by levelId and Generic by id.
 */
package com.yy.myuko.shared.presentation.widget.film

import androidx.compose.runtime.Immutable

/**
 * 影视卡角标标签：
 * - Member：会员档位标签，带档位 id 与名称。
 * - Generic：普通标签，带 id 与名称。
 */
@Immutable
sealed interface FilmBadgeTag {
    val name: String

    @Immutable
    data class Member(val levelId: String, override val name: String) : FilmBadgeTag

    @Immutable
    data class Generic(val id: String, override val name: String) : FilmBadgeTag
}
