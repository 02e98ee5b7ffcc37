/*
 * Implements two callback interfaces and routes both to static methods on the captured owner's
 * class. onReady calls q for kind 1 and r for every other kind, while useCustomCloseChanged always
 * calls p whatever the kind.
 */
package app.dispatch;

/**
 * MRAID callback adapter forwarding to static methods of {@code com.sigmob.sdk.mraid.s};
 * {@code kind} selects the ready handler.
 */
public final class MraidCallbackAdapter implements com.sigmob.sdk.mraid.h.e, com.sigmob.sdk.mraid.h.b {

    public final int kind;
    public final com.sigmob.sdk.mraid.s owner;

    public MraidCallbackAdapter(com.sigmob.sdk.mraid.s owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onReady(com.sigmob.sdk.mraid.v mraidView,
                        com.sigmob.sdk.base.common.v nativeCallback) {
        switch (kind) {
            case 1:
                com.sigmob.sdk.mraid.s.q(owner, mraidView, nativeCallback);
                return;
            // Kind 0, and any value other than 1, takes this path.
            default:
                com.sigmob.sdk.mraid.s.r(owner, mraidView, nativeCallback);
                return;
        }
    }

    @Override
    public void useCustomCloseChanged(boolean useCustomClose) {
        // Kind is not consulted here, so instances differing only in kind behave identically for
        // this callback.
        com.sigmob.sdk.mraid.s.p(owner, useCustomClose);
    }
}
