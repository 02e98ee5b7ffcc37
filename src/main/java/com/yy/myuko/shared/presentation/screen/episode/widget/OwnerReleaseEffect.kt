/*
 * Disposal result that clears the placement's owner only if it still holds this token, so a newer
 * owner registered meanwhile stays in place.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.runtime.DisposableEffectResult
import com.yy.myuko.feature.videoplayer.diag.SurfaceDiag
import org.tallator.mediamp.MediampPlayer

internal class OwnerReleaseEffect(
    private val placement: EpisodeVideoPlacement,
    private val owner: Any,
    private val player: MediampPlayer,
) : DisposableEffectResult {
    override fun dispose() {
        // 只撤掉自己的 owner 登记。
        if (placement.owner === owner) {
            placement.owner = null
            SurfaceDiag.log("owner_release", null, player)
        }
    }
}
