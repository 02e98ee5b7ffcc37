/*
 * Passes each onAddExtra value, together with the captured owner, to one of two static methods
 * chosen by kind.
 */
package app.dispatch;

public final class ExtraCallback implements com.velrilio.sdk.utils.k.a {
    public final int kind;
    public final com.velrilio.sdk.common.s owner;

    public ExtraCallback(com.velrilio.sdk.common.s owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAddExtra(Object obj) {
        switch (this.kind) {
            case 0:
                com.velrilio.sdk.common.s.p(owner, obj);
                return;
            // Kind 0 calls p; every other value calls q.
            default:
                com.velrilio.sdk.common.s.q(owner, obj);
        }
    }
}
