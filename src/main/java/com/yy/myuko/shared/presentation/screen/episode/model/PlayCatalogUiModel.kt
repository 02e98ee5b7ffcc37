/*
 * Turns one video's playback catalog into UI items: the players (lines), each line's episodes
 * keyed by player code, and the ordered codes that may be switched to. `from` maps the domain
 * players and episodes into this model, and marks a player as loaded only when its code has an
 * entry in the episode map. `withPlayer` returns a copy with one more line and its episodes.
 * `nextSwitchablePlayer` reads `players` to find local-only lines and then walks
 * `availablePlayerCodes` to choose a fallback line.
 */
package com.yy.myuko.shared.presentation.screen.episode.model

import com.yy.myuko.shared.domain.playback.model.Episode
import com.yy.myuko.shared.domain.playback.model.Player
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDisplayName
import com.yy.myuko.shared.presentation.screen.episode.mapper.toUi
import com.yy.myuko.shared.presentation.screen.episode.mapper.toUiMode

data class PlayCatalogUiModel(
    val videoId: String,
    val players: List<PlayerUiItem>,
    val playerEpisodes: Map<String, List<EpisodeUiItem>>,
    val availablePlayerCodes: List<String>,
) {
    /**
     * A code with no entry, whether unknown or not yet added through withPlayer, gives an empty
     * list rather than null.
     */
    fun getEpisodes(playerCode: String): List<EpisodeUiItem> {
        return playerEpisodes[playerCode] ?: emptyList()
    }

    fun getPlayer(playerCode: String): PlayerUiItem? {
        return players.firstOrNull { it.playerCode == playerCode }
    }

    /**
     * 计算可自动切换到的下一条线路。
     *
     * 从 [currentCode] 之后的线路开始环形扫描（不含当前线路），跳过本地播放线路
     * 和 [triedPlayerCodes] 已尝试过的线路；[currentCode] 不在列表中时取第一条未尝试的线路。
     *
     * @return 可切换的线路 code；无可用线路时返回 null。
     */
    fun nextSwitchablePlayer(currentCode: String?, triedPlayerCodes: Set<String>): String? {
        // Local-only codes come from `players`, so a code in availablePlayerCodes that has no
        // PlayerUiItem is still treated as switchable.
        val localCodes = players.filter { it.isLocalOnly }.map { it.playerCode }.toSet()
        val switchable = availablePlayerCodes.filter { it !in localCodes }
        if (switchable.isEmpty()) return null
        // When currentCode is null, local-only, or not in the list, the result is the first
        // untried code in list order and no wrap-around happens.
        val startIndex = switchable.indexOf(currentCode).takeIf { it >= 0 } ?: return switchable.firstOrNull { it !in triedPlayerCodes }
        // Offsets stop at size - 1, so the current code is never returned; for example, with [A,
        // B, C], current B and tried {C}, C is skipped and A is returned.
        for (offset in 1 until switchable.size) {
            val code = switchable[(startIndex + offset) % switchable.size]
            if (code !in triedPlayerCodes) return code
        }
        return null
    }

    /**
     * 追加线路（已存在同 code 的线路保留原项），并写入或覆盖该线路的剧集。
     * players 按 sortOrder 排序。
     */
    fun withPlayer(playerUi: PlayerUiItem, episodesUi: List<EpisodeUiItem>): PlayCatalogUiModel {
        // distinctBy keeps the first occurrence, and existing players come before playerUi, so an
        // existing item with the same code wins; the stable sort keeps that order when sortOrder
        // values are equal.
        val allPlayers = (players + playerUi)
            .distinctBy { it.playerCode }
            .sortedBy { it.sortOrder }
        return copy(
            players = allPlayers,
            playerEpisodes = playerEpisodes + (playerUi.playerCode to episodesUi),
        )
    }

    companion object {
        fun from(
            videoId: String,
            players: List<Player>,
            playerEpisodes: Map<String, List<Episode>>,
            availablePlayerCodes: List<String>,
        ): PlayCatalogUiModel {
            val playerUiItems = players.map { player ->
                PlayerUiItem(
                    id = player.id,
                    playerName = player.playerName,
                    playerCode = player.playerCode,
                    sortOrder = player.sortOrder,
                    parseModeName = player.parseMode.toDisplayName(),
                    parseMode = player.parseMode.toUiMode(),
                    parseScript = player.parseScript,
                    isLoaded = playerEpisodes.containsKey(player.playerCode),
                    isLocalOnly = player.isLocalOnly,
                )
            }

            // Every episode gets a label from episodeLabelOrFallback and a boolean argument that
            // is always false, while each quality keeps only its quality and play URL.
            val episodeUiItemsMap = playerEpisodes.mapValues { (_, episodes) ->
                episodes.map { episode ->
                    EpisodeUiItem(
                        episode.episodeNum,
                        episode.episodeName,
                        episodeLabelOrFallback(episode.episodeName, episode.episodeNum),
                        episode.qualities.map { q ->
                            EpisodeQualityUiModel(
                                quality = q.quality.toUi(),
                                playUrl = q.videoSource.playUrl,
                            )
                        },
                        false,
                        episode.isLocalPlayable,
                    )
                }
            }

            return PlayCatalogUiModel(
                videoId = videoId,
                players = playerUiItems,
                playerEpisodes = episodeUiItemsMap,
                availablePlayerCodes = availablePlayerCodes,
            )
        }
    }
}
