/* Koin module of the decoy-traffic stand-in (see DecoyTrafficEngine). */
package com.yy.myuko.shared.data.decoy.di

import com.yy.myuko.shared.data.decoy.DecoyTrafficEngine
import org.koin.dsl.module

val decoyDataModule = module {
    single { DecoyTrafficEngine() }
}
