/*
 * Adapts a two-argument Kotlin function to logError, casting its untyped arguments to String and
 * Throwable.
 */
package com.yy.myuko.application.download;

import kotlin.jvm.functions.Function2;

public final class DownloadRecoveryErrorAdapter implements Function2 {

    @Override
    public final Object invoke(Object message, Object error) {
        return DownloadRecoveryExtender$doRunning$1.logError((String) message, (Throwable) error);
    }
}
