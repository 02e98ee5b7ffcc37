package com.yy.myuko.shared.domain.ad.di

import org.koin.core.module.Module

/** The name under which [AdvertisingModules][com.yy.myuko.application.di.AdvertisingModules] loads [AdDomainModule]. */
val adDomainModule: Module get() = AdDomainModule
