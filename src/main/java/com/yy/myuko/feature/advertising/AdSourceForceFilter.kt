/*
 * Defers a reload to a caller-supplied scheduler, so a failure is caught inside the posted task
 * and not here.
 */
package com.yy.myuko.feature.advertising

public fun reloadWithoutForcing(
    post: (() -> Unit) -> Unit,
    reload: () -> Unit,
    onReloadFailed: (Throwable) -> Unit,
) {
    // 通过 post 执行 reload，异常交给 onReloadFailed。
    post { runCatching(reload).getOrElse(onReloadFailed) }
}
