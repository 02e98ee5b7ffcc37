/*
 * Boot step handing the notice domain and data Koin modules to modules(), with a lowercase alias
 * for the application runner.
 */
package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.notice.di.NoticeDataModule
import com.yy.myuko.shared.domain.notice.di.NoticeDomainModule

val NoticeModules: KoinBootDSL.() -> Unit = {
    modules(
        NoticeDomainModule,
        NoticeDataModule,
    )
}

/** The name under which the application runner applies [NoticeModules]. */
@get:JvmName("getNoticeModulesAlias")
val noticeModules: KoinBootDSL.() -> Unit get() = NoticeModules
