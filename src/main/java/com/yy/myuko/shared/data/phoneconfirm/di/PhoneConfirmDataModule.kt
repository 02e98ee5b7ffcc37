package com.yy.myuko.shared.data.phoneconfirm.di

import com.yy.myuko.shared.data.phoneconfirm.PhoneConfirmSwitch
import com.yy.myuko.shared.data.phoneconfirm.api.PhoneConfirmApi
import org.koin.core.module.Module
import org.koin.dsl.module

/** Phone confirmation data: the RDIC client and the remote main switch. */
val PhoneConfirmDataModule: Module = module {
    single { PhoneConfirmApi(get(), get()) }
    single { PhoneConfirmSwitch(get()) }
}
