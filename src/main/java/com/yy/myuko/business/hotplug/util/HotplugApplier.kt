package com.yy.myuko.business.hotplug.util

import android.content.Context
import com.tencent.tinker.lib.tinker.TinkerInstaller

class HotplugApplier {

    /**
     * Returns right after handing the path to TinkerInstaller; the outcome arrives later as
     * patch events.
     */
    suspend fun applyPatch(context: Context, patchPath: String) {
        TinkerInstaller.onReceiveUpgradePatch(context, patchPath)
    }

    suspend fun cleanPatch(context: Context) {
        TinkerInstaller.cleanPatch(context)
    }
}
