package com.yy.myuko.shared.presentation.membership

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import com.yy.myuko.shared.domain.membership.model.MembershipCatalog
import com.yy.myuko.shared.domain.membership.model.MembershipLevel

/** The catalog before the server's one has loaded: no levels. */
fun defaultMembershipCatalog(): MembershipCatalog = MembershipCatalog(version = 0, isOnce = false, levels = emptyList())

/** The membership catalog of the app, provided at the root (MyukoApp). */
val LocalMembershipCatalog: ProvidableCompositionLocal<MembershipCatalog> =
    compositionLocalOf { defaultMembershipCatalog() }

/** The catalog's level of [levelId], or null when the id is null or unknown to the catalog. */
@Composable
fun rememberMemberLevel(levelId: String?): MembershipLevel? {
    val catalog = LocalMembershipCatalog.current
    return remember(catalog, levelId) { catalog.findById(levelId) }
}
