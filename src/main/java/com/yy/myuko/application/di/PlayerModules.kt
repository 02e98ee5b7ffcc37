package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.feature.videoplayer.orchestrator.di.orchestratorModule
import com.yy.myuko.shared.data.ad.di.adDataModule
import com.yy.myuko.shared.data.config.di.configDataModule
import com.yy.myuko.shared.data.core.di.CoreDataModule
import com.yy.myuko.shared.data.danmaku.di.DanmakuDataModule
import com.yy.myuko.shared.data.episode.di.episodeLikeDataModule
import com.yy.myuko.shared.data.interaction.di.interactionDataModule
import com.yy.myuko.shared.data.player.di.playerDataModule
import com.yy.myuko.shared.data.playhistory.di.PlayHistoryDataModule
import com.yy.myuko.shared.data.resolve.di.ResolveDataModule
import com.yy.myuko.shared.data.video.di.VideoDataModule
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
        CoreDataModule,
        configDataModule,
        adDataModule,
        VideoDataModule,
        playerDataModule,
        PlayHistoryDataModule,
        DanmakuDataModule,
        ResolveDataModule,
        interactionDataModule,
        episodeLikeDataModule,
        orchestratorModule,
    )
}

/** The name under which the application runner applies [PlayerModules]. */
@get:JvmName("getPlayerModulesAlias")
val playerModules: KoinBootDSL.() -> Unit get() = PlayerModules
