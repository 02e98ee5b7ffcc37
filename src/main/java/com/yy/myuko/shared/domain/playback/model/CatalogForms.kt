/*
 * The forms the detail loader builds snapshot catalogues in.
 */
package com.yy.myuko.shared.domain.playback.model

/** An episode with the qualities cached on the device ([availableQualities]). */
fun Episode(
    episodeNum: Int,
    episodeName: String,
    qualities: List<EpisodeQuality>,
    availableQualities: Set<VideoQuality>,
): Episode = Episode(episodeNum = episodeNum, episodeName = episodeName, qualities = qualities, cachedQualities = availableQualities)

/** A line named by [name] and [code]; [sort] is its place, [parseUrl] its parse script. */
fun Player(id: Int, name: String, code: String, sort: Int, parseMode: ParseMode, parseUrl: String): Player =
    Player(id = id, playerName = name, playerCode = code, sortOrder = sort, parseMode = parseMode, parseScript = parseUrl)
