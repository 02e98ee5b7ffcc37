/*
 * Applies a new membership catalog to member-center state, changing only the catalog field.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.membership.model.MembershipCatalog

private fun applyCatalog(
    catalog: MembershipCatalog?,
    previous: MemberCenterState,
): MemberCenterState =
    previous.copy(
        catalog = catalog,
    )

internal suspend fun ChangeableState<MemberCenterState>.applyCatalogChange(
    catalog: MembershipCatalog?,
): ChangedState<MemberCenterState> =
    if (catalog == snapshot.catalog) {
        // An equal catalog returns noChange instead of a copied state.
        noChange()
    } else {
        mutate { applyCatalog(catalog, this) }
    }
