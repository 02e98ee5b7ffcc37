/*
 * Registers the membership domain objects as Koin singletons, each built once on first request and
 * then shared. Constructor arguments come from get(), which resolves them from the container, so a
 * MembershipRepository binding must be present there.
 */
package com.yy.myuko.shared.domain.membership.di

import com.yy.myuko.shared.domain.membership.MembershipEntitlementChangeBus
import com.yy.myuko.shared.domain.membership.MembershipRepository
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.domain.membership.usecase.EvaluateGatingUseCase
import com.yy.myuko.shared.domain.membership.usecase.GetMembershipCatalogUseCase
import com.yy.myuko.shared.domain.membership.usecase.IsPaidMemberUseCase
import com.yy.myuko.shared.domain.membership.usecase.ObserveCurrentMembershipUseCase
import com.yy.myuko.shared.domain.membership.usecase.ObserveMembershipEntitlementChangesUseCase
import com.yy.myuko.shared.domain.membership.usecase.RefreshMembershipUseCase

import org.koin.dsl.module

val MembershipDomainModule =
    module {
        // A single shared instance means every consumer that resolves the bus sees the same one.
        single {
            MembershipEntitlementChangeBus()
        }
        single {
            GetMembershipCatalogUseCase(get())
        }
        single {
            ObserveCurrentMembershipUseCase(get())
        }
        single {
            ObserveMembershipEntitlementChangesUseCase(get())
        }
        single {
            RefreshMembershipUseCase(get(), get())
        }
        single {
            IsPaidMemberUseCase(get(), get())
        }
        single {
            val repository: MembershipRepository = get()
            EvaluateGatingUseCase(
                repository = repository,
                // Level id of the active membership, or null when there is none.
                currentLevelIdProvider = {
                    (repository.currentMembership.value as? CurrentMembership.Active)?.level?.levelId
                },
            )
        }
    }
