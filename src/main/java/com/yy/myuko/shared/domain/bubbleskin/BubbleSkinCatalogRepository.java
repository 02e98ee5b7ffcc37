package com.yy.myuko.shared.domain.bubbleskin;

import arrow.core.Either;

import com.yy.myuko.shared.domain.bubbleskin.error.BubbleSkinError;
import com.yy.myuko.shared.domain.bubbleskin.model.BubbleSkinCatalog;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.StateFlow;

/**
 * 气泡皮肤目录仓库。
 */
public interface BubbleSkinCatalogRepository {
    /** 当前目录 StateFlow。 */
    StateFlow<BubbleSkinCatalog> getCatalog();

    /**
     * 重新拉目录。
     * 成功返回新目录，失败返回 [BubbleSkinError]。
     */
    Object refreshCatalog(Continuation<? super Either<? extends BubbleSkinError, BubbleSkinCatalog>> $completion);

    /**
     * 图片加载失败时重拉目录。
     */
    Object refreshOnImageRejected(String skinId, String reason, Continuation<? super Unit> $completion);

    /**
     * 目录中找不到 [skinId] 时重拉目录。
     */
    Object refreshOnMiss(String skinId, Continuation<? super Unit> $completion);
}
