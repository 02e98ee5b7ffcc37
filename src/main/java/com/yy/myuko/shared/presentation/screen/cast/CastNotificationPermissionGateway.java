/*
 * Abstracts notification permission: isGranted reports the current status, and request hands the
 * Boolean grant result to its callback.
 */
package com.yy.myuko.shared.presentation.screen.cast;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface CastNotificationPermissionGateway {
    boolean isGranted();

    void request(Function1<? super Boolean, Unit> onResult);
}
