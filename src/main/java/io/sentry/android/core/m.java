package io.sentry.android.core;

import android.graphics.Bitmap;

import io.sentry.EventProcessor;

import java.util.concurrent.Callable;

/**
 * A Callable that runs one event-processor helper with a stored argument and returns its result.
 * kind decides both the processor type and the argument type.
 */
public final /* synthetic */ class m implements Callable {
    public final /* synthetic */ Object argument;
    public final /* synthetic */ int kind;
    public final /* synthetic */ EventProcessor processor;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Any non-zero kind needs a ScreenshotEventProcessor and a Bitmap. Kind 0 needs a
        // DefaultAndroidEventProcessor and SentryAndroidOptions.
        return this.kind != 0 ? ScreenshotEventProcessor.a((ScreenshotEventProcessor) this.processor, (Bitmap) this.argument) : DefaultAndroidEventProcessor.a((DefaultAndroidEventProcessor) this.processor, (SentryAndroidOptions) this.argument);
    }

    public /* synthetic */ m(EventProcessor eventProcessor, Object argument, int kind) {
        this.kind = kind;
        this.processor = eventProcessor;
        this.argument = argument;
    }
}
