/*
 * Orientation lock that never changes orientation. lock() hands back an unlock function that does
 * nothing and returns Unit, so callers can always invoke it.
 */
package com.yy.myuko.shared.presentation.ad;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;


/**
 * No-op：调用直接返回 noop unlock。
 */
public final class NoopAdHostOrientationLock implements AdHostOrientationLock {

    public static Unit noopUnlock() {
        return noopUnlockBody();
    }

    private static final Unit noopUnlockBody() {
        return Unit.INSTANCE;
    }

    @Override
    public Function0<Unit> lock() {
        return NoopAdHostOrientationLock::noopUnlock;
    }
}
