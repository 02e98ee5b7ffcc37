package com.yy.myuko.application.di

import android.content.Context
import com.yy.myuko.core.io.resolve
import com.yy.myuko.core.system.files
import com.yy.myuko.feature.mediacrypto.AesMediaCrypto
import com.yy.myuko.feature.mediacrypto.CryptoKeyProvider
import com.yy.myuko.feature.mediacrypto.MediaCrypto
import org.koin.dsl.module

/**
 * Media crypto beans: the key is kept in `.mediacrypto` under the app data directory
 * (see [CryptoKeyProvider]).
 */
val MediaCryptoModule = module {
    single<CryptoKeyProvider> {
        val dataDir = get<Context>().files.dataDir
        CryptoKeyProvider(dataDir.resolve(".mediacrypto"))
    }
    single<MediaCrypto> {
        val provider = get<CryptoKeyProvider>()
        // The lambda defers the key lookup until AesMediaCrypto invokes it, instead of reading it
        // when the bean is created.
        AesMediaCrypto { provider.getKey() }
    }
}
