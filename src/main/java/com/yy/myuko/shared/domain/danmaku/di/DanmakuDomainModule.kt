/*
 * Registers each danmaku use case with Koin as a single, built with the DanmakuRepository that
 * Koin resolves (shared/data/danmaku registers it).
 */
package com.yy.myuko.shared.domain.danmaku.di

import com.yy.myuko.shared.domain.danmaku.DanmakuRepository
import com.yy.myuko.shared.domain.danmaku.usecase.CheckDanmakuCoinUseCase
import com.yy.myuko.shared.domain.danmaku.usecase.DeleteDanmakuUseCase
import com.yy.myuko.shared.domain.danmaku.usecase.GetDanmakuListUseCase
import com.yy.myuko.shared.domain.danmaku.usecase.GetDanmakuServerConfigUseCase
import com.yy.myuko.shared.domain.danmaku.usecase.LikeDanmakuUseCase
import com.yy.myuko.shared.domain.danmaku.usecase.ReportDanmakuUseCase
import com.yy.myuko.shared.domain.danmaku.usecase.SendDanmakuUseCase
import com.yy.myuko.shared.domain.danmaku.usecase.SyncDanmakuConfigUseCase
import com.yy.myuko.shared.domain.danmaku.usecase.UpdateDanmakuBlockedWordsUseCase
import com.yy.myuko.shared.domain.danmaku.usecase.UpdateDanmakuConfigUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

/** The name the application's player module list uses. */
val danmakuDomainModule: Module = module {
    // Each use case is a Koin single built around the one DanmakuRepository Koin resolves, so
    // every consumer shares one instance; Koin builds each single lazily on first request, so
    // entry order does not matter.
    single { CheckDanmakuCoinUseCase(get<DanmakuRepository>()) }
    single { GetDanmakuServerConfigUseCase(get<DanmakuRepository>()) }
    single { GetDanmakuListUseCase(get<DanmakuRepository>()) }
    single { DeleteDanmakuUseCase(get<DanmakuRepository>()) }
    single { LikeDanmakuUseCase(get<DanmakuRepository>()) }
    single { ReportDanmakuUseCase(get<DanmakuRepository>()) }
    single { SendDanmakuUseCase(get<DanmakuRepository>()) }
    single { SyncDanmakuConfigUseCase(get<DanmakuRepository>()) }
    single { UpdateDanmakuConfigUseCase(get<DanmakuRepository>()) }
    // The only entry built without the repository.
    single { UpdateDanmakuBlockedWordsUseCase() }
}
