package com.yy.myuko.shared.domain.playback.di

import org.koin.core.module.Module

/** The name the application's module list imports. */
val playbackDomainModule: Module get() = PlaybackDomainModule
