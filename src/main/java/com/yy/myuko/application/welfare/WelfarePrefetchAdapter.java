/*
 * Adapts a one-argument Kotlin function to logMessage, casting its untyped argument to String.
 */
package com.yy.myuko.application.welfare;

import kotlin.jvm.functions.Function1;

public final class WelfarePrefetchAdapter implements Function1 {

    @Override
    public final Object invoke(Object message) {
        return WelfarePrefetchExtender$doRunning$2.logMessage((String) message);
    }
}
