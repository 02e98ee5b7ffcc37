/*
 * Two package-private, read-only lists of backoff delays in milliseconds.
 */
package com.yy.myuko.shared.presentation.screen.main.me;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * 个人资料/收藏加载失败后重试的退避间隔（毫秒）。
 */
public final class MeViewModelKt {
    /**
     * Seven steps totalling 32,500 ms; after 500, the steps run 1, 2, 3, 5, 8, 13 seconds.
     */
    static final List<Long> PROFILE_LOAD_BACKOFF_MS = CollectionsKt.listOf(
        500L, 1_000L, 2_000L, 3_000L, 5_000L, 8_000L, 13_000L);
    /**
     * Three doubling steps totalling 7,000 ms.
     */
    static final List<Long> FAVORITES_LOAD_BACKOFF_MS = CollectionsKt.listOf(
        1_000L, 2_000L, 4_000L);
}
