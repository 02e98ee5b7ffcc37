/*
 * Suspends while loading playback sources for a video id and a source name. It resumes with either
 * a PlaybackError or a Pair of the Player and its Episode list.
 */
package com.yy.myuko.shared.domain.playback;

import arrow.core.Either;

import com.yy.myuko.shared.domain.playback.error.PlaybackError;
import com.yy.myuko.shared.domain.playback.model.Episode;
import com.yy.myuko.shared.domain.playback.model.Player;

import java.util.List;

import kotlin.Pair;
import kotlin.coroutines.Continuation;

public interface PlayCatalogRepository {

    Object getPlayerSources(String videoId, String sourceName, Continuation<? super Either<? extends PlaybackError, ? extends Pair<Player, ? extends List<Episode>>>> continuation);
}
