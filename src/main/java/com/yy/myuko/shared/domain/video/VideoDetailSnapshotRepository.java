package com.yy.myuko.shared.domain.video;

import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers;

/**
 * 剧集快照仓库
 */
public interface VideoDetailSnapshotRepository {

    /**
     * 取剧集最新快照
     *
     * @param id 剧集 ID
     * @return 快照
     */
    Object getLatestEpisodesSnapshot(
            String id, kotlin.coroutines.Continuation<? super EpisodeListSnapshot> $completion);

    /**
     * 取整个剧集快照
     *
     * @param id 剧集 ID
     * @return 剧集快照
     */
    Object getDetailSnapshot(String id, kotlin.coroutines.Continuation<? super VideoDetailWithPlayers> $completion);
}
