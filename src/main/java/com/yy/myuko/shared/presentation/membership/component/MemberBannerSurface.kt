package com.yy.myuko.shared.presentation.membership.component

import androidx.compose.runtime.Immutable
import com.yy.myuko.shared.presentation.membership.theme.MemberColors

/**
 * The look of a [MemberPromoBanner]: level-coloured surfaces carry the level's [MemberColors];
 * [Brand] and [Expired] take their colours from the theme.
 */
@Immutable
sealed interface MemberBannerSurface {
    /** Light gradient fill of the level with slanted highlights. */
    data class Tonal(val colors: MemberColors) : MemberBannerSurface

    /** The dark member card of the level with its "V" decoration. */
    data class Dark(val colors: MemberColors) : MemberBannerSurface

    /** Status banner of an active member: level gradient with a ribbon. */
    data class Status(val colors: MemberColors) : MemberBannerSurface

    /** Brand-coloured container with a brand border; no decoration. */
    data object Brand : MemberBannerSurface

    /** Expired membership: neutral container with a single-colour ribbon. */
    data object Expired : MemberBannerSurface
}

/** Fill and label colours of a [MemberCapsuleButton]. */
@Immutable
sealed interface MemberCapsuleStyle {
    /** The level's gradient fill with its primary text colour. */
    data class Gradient(val colors: MemberColors) : MemberCapsuleStyle

    /** The level's primary text colour as fill with the label background colour as text. */
    data class Solid(val colors: MemberColors) : MemberCapsuleStyle

    /** Theme brand colour. */
    data object Brand : MemberCapsuleStyle
}
