package com.yy.myuko.business.skins.di

import org.koin.core.module.Module

/**
 * Registers the platform context the skins image loader is built with. On Android coil's
 * PlatformContext is the application Context that androidContext() already registers, so there
 * is nothing to add.
 */
internal fun Module.initPlatformContext() = Unit
