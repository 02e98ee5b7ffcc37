package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.search.di.searchDataModule
import com.yy.myuko.shared.domain.search.di.searchDomainModule

/** 搜索域模块表。 */
val SearchModules: KoinBootDSL.() -> Unit = {
    modules(
        searchDomainModule,
        searchDataModule,
    )
}

/** The name under which the application runner applies [SearchModules]. */
@get:JvmName("getSearchModulesAlias")
val searchModules: KoinBootDSL.() -> Unit get() = SearchModules
