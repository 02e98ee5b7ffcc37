package com.yy.myuko.shared.domain.media.repository;

import arrow.core.Either;

import com.yy.myuko.business.base.error.DomainError;
import com.yy.myuko.shared.domain.media.model.EpisodeSnapshot;
import com.yy.myuko.shared.domain.media.model.MediaSnapshotSource;
import com.yy.myuko.shared.domain.media.model.PlaySourceSnapshot;
import com.yy.myuko.shared.domain.media.model.VideoDetailSnapshot;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Writes report failure as a DomainError inside an Either. Reads return their value directly, with
 * no error channel.
 */
public interface MediaLibraryRepository {

  Object deleteMediaForVideo(long videoId, Continuation<? super Either<? extends DomainError, Unit>> cont);

  /**
   * Maps a String key, then an Integer key, to a name. The observe variants use the same inner
   * shape.
   */
  Object getEpisodeNamesByVideo(long videoId, Continuation<? super Map<String, ? extends Map<Integer, String>>> cont);

  Object getVideoDetail(long videoId, Continuation<? super VideoDetailSnapshot> cont);

  Object listDetailFetchMeta(Continuation<? super Map<Long, Long>> cont);

  Object listPlaySources(long videoId, Continuation<? super List<PlaySourceSnapshot>> cont);

  /**
   * Outer key is a video id; inner maps are shaped like those of observeEpisodeNamesByVideo.
   */
  Flow<Map<Long, Map<String, Map<Integer, String>>>> observeEpisodeNamesForVideos(Collection<Long> collection);

  Flow<Map<String, Map<Integer, String>>> observeEpisodeNamesByVideo(long videoId);

  Flow<List<PlaySourceSnapshot>> observePlaySources(long videoId);

  Flow<Map<Long, String>> observeVideoTitles(Collection<Long> collection);

  Object upsertEpisodes(long videoId, String source, List<EpisodeSnapshot> episodes, boolean overwrite, Continuation<? super Either<? extends DomainError, Unit>> cont);

  Object upsertPlaySources(long videoId, List<PlaySourceSnapshot> sources, boolean overwrite, Continuation<? super Either<? extends DomainError, Unit>> cont);

  Object upsertVideoDetail(VideoDetailSnapshot detail, MediaSnapshotSource source, Continuation<? super Either<? extends DomainError, Unit>> cont);

  /**
   * Batch form of upsertVideoDetail; one source value applies to the whole list.
   */
  Object upsertVideoDetails(List<VideoDetailSnapshot> details, MediaSnapshotSource source, Continuation<? super Either<? extends DomainError, Unit>> cont);
}
