package com.yy.myuko.feature.videoplayer.orchestrator.di

import org.koin.core.module.Module

/** The name under which the player module table applies [OrchestratorModule]. */
val orchestratorModule: Module get() = OrchestratorModule
