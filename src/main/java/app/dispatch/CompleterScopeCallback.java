/*
 * Serves as both a CallbackToFutureAdapter resolver and a Sentry ScopeCallback around one shared
 * AtomicReference. attachCompleter passes that reference and the completer to one of four static
 * helpers picked by classId and returns what the helper returns. run ignores classId and always
 * hands the reference and the scope to SentryTracer.a.
 */
package app.dispatch;

import androidx.camera.video.internal.encoder.BufferCopiedEncodedData;
import androidx.camera.video.internal.encoder.EncodedDataImpl;
import androidx.camera.video.internal.encoder.EncoderImpl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import io.sentry.IScope;
import io.sentry.ScopeCallback;
import io.sentry.SentryTracer;

import java.util.concurrent.atomic.AtomicReference;

public final class CompleterScopeCallback implements CallbackToFutureAdapter.Resolver, ScopeCallback {

    // Selects which target this instance forwards to.
    public final int classId;
    /**
     * Shared by both interfaces; the instance never replaces it after construction.
     */
    public final AtomicReference atomicReference;

    public CompleterScopeCallback (
            AtomicReference atomicReference,
            int classId
    ) {
        this.classId = classId;
        this.atomicReference = atomicReference;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // classId 0 uses BufferCopiedEncodedData.a, 1 uses EncodedDataImpl.a, 2 uses
        // EncoderImpl.q, and any other value uses EncoderImpl.n.
        switch (classId) {
            case 0:
                return BufferCopiedEncodedData.a(atomicReference, completer);
            case 1:
                return EncodedDataImpl.a(atomicReference, completer);
            case 2:
                return EncoderImpl.q(atomicReference, completer);
            default:
                return EncoderImpl.n(atomicReference, completer);
        }
    }

    @Override
    public void run(IScope iScope) {
        SentryTracer.a(atomicReference, iScope);
    }
}
