package com.yy.myuko.shared.presentation.membership

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.yy.myuko.shared.domain.membership.model.MembershipLevel

/** The badge text a [level] is labelled with: its short name, or its name when there is none. */
fun displayMembershipLabel(level: MembershipLevel): String = level.badgeText

/**
 * The label of the entry membership tier (the lowest paid level of the catalog), which an item
 * behind membership is marked with; null while the catalog has no paid level.
 */
@Composable
fun rememberEntryMembershipLabel(): String? {
    val catalog = LocalMembershipCatalog.current
    return remember(catalog) { catalog.paidLevels().firstOrNull()?.let(::displayMembershipLabel) }
}

/**
 * The level a member-only quality ([qualityCode]) needs: the catalog's level of [requiredLevelId],
 * or the entry paid level when the quality names none (or one the catalog doesn't know).
 */
@Composable
fun rememberQualityMembershipLevel(qualityCode: String, requiredLevelId: String?): MembershipLevel? {
    val catalog = LocalMembershipCatalog.current
    return remember(catalog, qualityCode, requiredLevelId) {
        catalog.findById(requiredLevelId) ?: catalog.paidLevels().firstOrNull()
    }
}
