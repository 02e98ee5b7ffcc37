package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.feature.videoplayer.orchestrator.di.orchestratorModule
import com.yy.myuko.shared.data.ad.di.adDataModule
import com.yy.myuko.shared.data.config.di.configDataModule
import com.yy.myuko.shared.data.core.di.coreDataModule
import com.yy.myuko.shared.data.danmaku.di.danmakuDataModule
import com.yy.myuko.shared.data.episode.di.episodeLikeDataModule
import com.yy.myuko.shared.data.interaction.di.interactionDataModule
import com.yy.myuko.shared.data.player.di.playerDataModule
import com.yy.myuko.shared.data.playhistory.di.playHistoryDataModule
import com.yy.myuko.shared.data.resolve.di.resolveDataModule
import com.yy.myuko.shared.data.video.di.videoDataModule
import com.yy.myuko.shared.domain.danmaku.di.danmakuDomainModule
import com.yy.myuko.shared.domain.episode.di.episodeLikeDomainModule
import com.yy.myuko.shared.domain.playback.di.decodeCapabilityPlatformModule
import com.yy.myuko.shared.domain.playback.di.playbackDomainModule
import com.yy.myuko.shared.domain.playhistory.di.playHistoryDomainModule
import com.yy.myuko.shared.domain.video.di.videoDomainModule

/** 视频播放器与播放域模块表。 */
val PlayerModules: KoinBootDSL.() -> Unit = {
    modules(
        videoDomainModule,
        playHistoryDomainModule,
        danmakuDomainModule,
        playbackDomainModule,
        decodeCapabilityPlatformModule,
        episodeLikeDomainModule,
        coreDataModule,
        configDataModule,
        adDataModule,
        videoDataModule,
        playerDataModule,
        playHistoryDataModule,
        danmakuDataModule,
        resolveDataModule,
        interactionDataModule,
        episodeLikeDataModule,
        orchestratorModule,
    )
}

/** The name under which the application runner applies [PlayerModules]. */
@get:JvmName("getPlayerModulesAlias")
val playerModules: KoinBootDSL.() -> Unit get() = PlayerModules
