/*
 * The page-snapshot operations that WelfareRepositoryImpl runs on WelfarePageCacheSettings.
 */
package com.yy.myuko.shared.data.welfare

import com.yy.myuko.shared.data.welfare.local.WelfarePageCacheSettings
import com.yy.myuko.shared.domain.welfare.model.WelfarePageSnapshot

/** Forgets every part of the page snapshot. */
internal fun WelfarePageCacheSettings.clearPageSnapshot(): Unit =
    WelfareRepositoryImplClearWelfarePageSnapshotLambda(this).invoke()

/** Forgets the page snapshot only when [ownerKey] holds it. */
internal fun WelfarePageCacheSettings.clearPageSnapshotOf(ownerKey: String): Unit = clearIfOwner(ownerKey)

/** The snapshot of [ownerKey] as domain models, or null when nothing is cached for it. */
internal fun WelfarePageCacheSettings.loadPageSnapshot(ownerKey: String): WelfarePageSnapshot? =
    WelfareRepositoryImplGetWelfarePageSnapshotLambda(this, ownerKey).invoke()
