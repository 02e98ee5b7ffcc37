/*
 * Collects each catalog and preferred-level pair and writes both into the view model's state in a
 * single updateState call.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import com.yy.myuko.shared.domain.membership.model.MembershipCatalog
import com.yy.myuko.shared.domain.membership.model.MembershipLevel

import kotlinx.coroutines.flow.FlowCollector

internal class MembershipLevelUpdater(
    private val viewModel: WelfareViewModel,
) : FlowCollector<Pair<MembershipCatalog?, MembershipLevel?>> {
    override suspend fun emit(value: Pair<MembershipCatalog?, MembershipLevel?>) {
        // Either part may be null; a null catalog or level replaces the earlier value rather than
        // being skipped.
        val (catalog, preferredLevelSnapshot) = value
        viewModel.updateState {
            it.copy(
                membershipCatalog = catalog,
                preferredLevel = preferredLevelSnapshot,
            )
        }
    }
}
