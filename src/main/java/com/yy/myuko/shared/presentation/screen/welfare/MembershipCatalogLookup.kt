package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.membership.model.MembershipCatalog
import com.yy.myuko.shared.domain.membership.model.MembershipLevel

/**
 * Looks up the membership level referenced by the preferred level id so the exchange sheet
 * can preselect it.
 */
internal class MembershipCatalogLookup {
    suspend operator fun invoke(
        catalog: MembershipCatalog?,
        preferredLevelId: String,
    ): Pair<MembershipCatalog?, MembershipLevel?> {
        // A null catalog yields a null level; the catalog is passed along so both reach the
        // collector together.
        return catalog to catalog?.findById(preferredLevelId)
    }
}
