/*
 * Boot step handing the membership domain and data Koin modules to modules().
 */
package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.membership.di.MembershipDataModule
import com.yy.myuko.shared.domain.membership.di.MembershipDomainModule

/**
 * The alias below returns this same lambda, so modules added here reach the runner through both
 * names.
 */
val MembershipModules: KoinBootDSL.() -> Unit = {
    modules(
        MembershipDomainModule,
        MembershipDataModule,
    )
}

/** The name under which the application runner applies [MembershipModules]. */
@get:JvmName("getMembershipModulesAlias")
val membershipModules: KoinBootDSL.() -> Unit get() = MembershipModules
