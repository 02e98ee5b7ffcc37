/*
 * Boot step handing the notification domain and data Koin modules to modules(), with an alias
 * getter for the runner.
 */
package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.notification.di.NotificationDataModule
import com.yy.myuko.shared.domain.notification.di.NotificationDomainModule

/**
 * Both names share this one lambda instance.
 */
val NotificationModules: KoinBootDSL.() -> Unit = {
    modules(
        NotificationDomainModule,
        NotificationDataModule,
    )
}

/** The name under which the application runner applies [NotificationModules]. */
@get:JvmName("getNotificationModulesAlias")
val notificationModules: KoinBootDSL.() -> Unit get() = NotificationModules
