package com.yy.myuko.shared.data.ad.di

import org.koin.core.module.Module

/** The name under which [AdvertisingModules][com.yy.myuko.application.di.AdvertisingModules] loads [AdDataModule]. */
val adDataModule: Module get() = AdDataModule
