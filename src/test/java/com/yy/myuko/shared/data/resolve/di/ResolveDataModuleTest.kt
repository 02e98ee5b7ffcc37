/*
 * Checks that ResolveDataModule on its own is enough for Koin to build the playback resolve
 * repository and a supported server playlist source factory. Robolectric supplies a real
 * Application for androidContext, and the single test builds, queries and closes its own Koin
 * application instead of using a global context.
 */
package com.yy.myuko.shared.data.resolve.di

import com.yy.myuko.shared.data.playback.loopback.LoopbackMediaServer
import com.yy.myuko.shared.data.resolve.PlaybackResolveRepositoryImpl
import com.yy.myuko.shared.data.resolve.hls.ServerPlaylistSourceFactory
import com.yy.myuko.shared.domain.playback.PlaybackResolveRepository
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResolveDataModuleTest {

    @Test
    fun `koin builds the resolve repository with a loopback playlist source`() {
        val app = koinApplication {
            androidContext(RuntimeEnvironment.getApplication())
            modules(ResolveDataModule)
        }
        try {
            // The repository is fetched through its domain interface and then checked to be
            // PlaybackResolveRepositoryImpl, so the test catches a module that binds a different
            // implementation.
            val repository = app.koin.get<PlaybackResolveRepository>()
            assertTrue(repository is PlaybackResolveRepositoryImpl)
            assertTrue(app.koin.get<ServerPlaylistSourceFactory>().isSupported())
        } finally {
            // Stopping runs in finally so the LoopbackMediaServer is released even when an
            // assertion fails, and it comes before close so the server is fetched while the
            // container is still open.
            app.koin.get<LoopbackMediaServer>().stop()
            app.close()
        }
    }
}
