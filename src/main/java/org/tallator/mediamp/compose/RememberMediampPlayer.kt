package org.tallator.mediamp.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import org.koin.compose.getKoin
import org.koin.core.parameter.parametersOf
import org.tallator.mediamp.MediampPlayer

/**
 * A player owned by this composition: built by the app's player factory in the composition's
 * coroutine context, and closed when it leaves the composition.
 */
@Composable
fun rememberMediampPlayer(): MediampPlayer {
    val koin = getKoin()
    val scope = rememberCoroutineScope()
    val player = remember(koin, scope) { koin.get<MediampPlayer> { parametersOf(scope.coroutineContext) } }
    DisposableEffect(player) {
        onDispose { player.close() }
    }
    return player
}
