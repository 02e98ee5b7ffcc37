package com.yy.myuko.business.hotplug.util;

import android.content.Context;

import com.tencent.tinker.lib.tinker.TinkerInstaller;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class HotplugApplier {

    /**
     * The continuation is unused; the method returns right after handing the path to
     * TinkerInstaller.
     */
    public final Object applyPatch(Context context, String patchPath, Continuation<? super Unit> continuation) {
        TinkerInstaller.onReceiveUpgradePatch(context, patchPath);
        return Unit.INSTANCE;
    }

    public final Object cleanPatch(Context context, Continuation<? super Unit> continuation) {
        TinkerInstaller.cleanPatch(context);
        return Unit.INSTANCE;
    }
}
