/*
 * Builds the reducer that fetches member center data for the current session and merges it into
 * state. loadMemberCenterData receives the session key and login flag and returns a patch whose
 * null fields mean nothing new for that part, so each one falls back to an existing value.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.membership.model.CurrentMembership

internal fun MemberCenterViewModel.loadMemberCenterAction(): suspend ChangeableState<MemberCenterState>.() -> ChangedState<MemberCenterState> =
    {
        val patch = loadMemberCenterData(snapshot.authSessionKey, snapshot.isLoggedIn)
        if (patch == null) {
            // A null patch leaves isLoading as it was, so a raised flag is not cleared here.
            noChange()
        } else {
            mutate {
                // If patch.membership and the stored membership are both null, the value falls
                // back to the repository's currentMembership. accountDataFailed is taken as given,
                // so a successful load clears an earlier failure. loadCompletedCount grows by one
                // on every applied patch.
                copy(
                    isLoading = false,
                    hasLoaded = true,
                    catalog = patch.catalog,
                    membership = patch.membership
                        ?: membership
                        ?: this@loadMemberCenterAction.membershipRepository.currentMembership.value,
                    coinBalance = patch.coinBalance ?: coinBalance,
                    // Prefer loaded tiers, then those of the active membership, then the current ones.
                    membershipTiers = patch.membershipTiers
                        ?: (patch.membership as? CurrentMembership.Active)?.tiers
                        ?: (membership as? CurrentMembership.Active)?.tiers
                        ?: membershipTiers,
                    exchangeGroups = patch.exchangeGroups ?: exchangeGroups,
                    accountDataFailed = patch.accountDataFailed,
                    loadCompletedCount = loadCompletedCount + 1,
                )
            }
        }
    }
