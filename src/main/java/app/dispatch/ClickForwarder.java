/*
 * Passes a view click, together with the captured owner, to one of two static methods chosen by
 * kind.
 */
package app.dispatch;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    public final int kind;
    public final com.sigmob.sdk.nativead.c owner;

    public ClickForwarder(com.sigmob.sdk.nativead.c owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                com.sigmob.sdk.nativead.c.a(owner, view);
                return;
            // Kind 0 goes to a; every other value goes to b.
            default:
                com.sigmob.sdk.nativead.c.b(owner, view);
        }
    }
}
