package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import com.yy.myuko.shared.presentation.screen.main.HomeScrollOptions

/**
 * cacheWindowWide wins over cacheWindow. Only the wide spec limits cover requests. Null means a
 * plain list state with no cache window.
 */
fun homeScrollCacheWindowSpec(options: HomeScrollOptions): HomeCacheWindowSpec? {
    return if (options.cacheWindowWide) {
        HomeCacheWindowSpec(/* aheadDp = */ 600, /* behindDp = */ 250, /* limitCoverRequests = */ true)
    } else if (options.cacheWindow) {
        HomeCacheWindowSpec(/* aheadDp = */ 500, /* behindDp = */ 250, /* limitCoverRequests = */ false)
    } else {
        null
    }
}
