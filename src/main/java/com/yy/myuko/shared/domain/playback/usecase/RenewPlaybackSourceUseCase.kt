/*
 * Renews a remote playback source by resolving the episode again and mapping the current
 * playlist's segment and key addresses to newly issued ones. It reads the current server playlist
 * first. It then forces a remote resolution through ResolvePlaySourceUseCase's prepare and
 * resolvePrepared steps, reads the resulting playlist and passes both playlists to
 * buildPlaylistRewrites. Every failure raises a PlaybackError that short-circuits the either
 * block.
 */
package com.yy.myuko.shared.domain.playback.usecase

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import com.yy.myuko.shared.domain.playback.PlaybackResolveRepository
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.model.PlayCatalog
import com.yy.myuko.shared.domain.playback.model.VideoQuality

class RenewPlaybackSourceUseCase(private val resolvePlaySourceUseCase: ResolvePlaySourceUseCase, private val playbackResolveRepository: PlaybackResolveRepository) {
  suspend operator fun invoke(catalog: PlayCatalog, key: EpisodeKey, quality: VideoQuality, currentPlaylistUrl: String): Either<PlaybackError, Map<String, String>> = either {
    // Reading the current playlist first means a source that is not a server playlist fails before
    // any resolution work starts.
    val currentPlaylist = playbackResolveRepository.readServerPlaylistAddresses(currentPlaylistUrl) ?: raise(PlaybackError.Load.Failed("当前播放源不是可续期的服务端清单"))
    val prepared = resolvePlaySourceUseCase.prepare(catalog, key, quality, forceRealRemote = true).bind()
    // Only a Remote prepared source continues; any other kind raises a load failure.
    if (prepared !is PreparedPlaySource.Remote) raise(PlaybackError.Load.Failed("本地播放源无需续期"))
    val current = resolvePlaySourceUseCase.resolvePrepared(prepared, catalog, key, quality, forceRealRemote = true).bind()
    val playUrl = (current.currentPlayable as? Playable.Remote)?.url ?: raise(PlaybackError.Quality.InvalidPlayUrl)
    val renewedPlaylist = playbackResolveRepository.readServerPlaylistAddresses(playUrl) ?: raise(PlaybackError.Load.Failed("续期结果不是服务端清单"))
    // A null result here means the segment counts or the encryption modes of the two playlists
    // differ.
    val rewrites = buildPlaylistRewrites(currentPlaylist, renewedPlaylist) ?: raise(PlaybackError.Load.Failed("续期清单与当前清单分片数量不一致"))
    // An empty map means no address changed, so the renewal is reported as a failure rather than
    // as success.
    if (rewrites.isEmpty()) raise(PlaybackError.Load.Failed("续期未产生新的分片地址"))
    rewrites
  }
}
