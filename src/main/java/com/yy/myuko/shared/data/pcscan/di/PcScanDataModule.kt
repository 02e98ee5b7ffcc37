package com.yy.myuko.shared.data.pcscan.di

import com.yy.myuko.shared.data.pcscan.api.DraftRdicPcScanApi
import com.yy.myuko.shared.data.pcscan.api.PcScanApi
import org.koin.core.module.Module
import org.koin.dsl.module

/** PC 扫码 data 层 Koin 模块：RDIC `pc.unlock.claim` 客户端，绑定 [PcScanApi]。 */
val PcScanDataModule: Module = module {
    single<PcScanApi> { DraftRdicPcScanApi(get(), get()) }
}
