package com.yy.myuko.shared.presentation.widget.film

import com.yy.myuko.shared.domain.membership.model.MembershipCatalog

/**
 * How a card's badge is drawn: a member badge when its level is in [catalog], otherwise its name
 * as plain text; null when there is no name to show.
 */
fun resolveFilmBadgeRender(badge: FilmBadgeTag, catalog: MembershipCatalog): FilmBadgeRender? {
    val name = badge.name.trim()
    if (name.isEmpty()) return null
    val level = (badge as? FilmBadgeTag.Member)?.let { catalog.findById(it.levelId) }
    return if (level != null) FilmBadgeRender.Member(level) else FilmBadgeRender.Generic(name)
}
