/*
 * Implements a callback interface from a third-party SDK by forwarding each added extra, together
 * with the captured name, detail and code, to one of two static handlers picked by variant.
 * Variant 0 takes the first handler and any other value takes the second.
 */
package app.dispatch;

public final class ExtraCallback3 implements com.sigmob.sdk.base.common.ae.a {
    // Selects which handler receives the extra.
    public final int variant;
    public final String name;
    public final String detail;
    public final int code;

    public ExtraCallback3(String name, String detail, int code, int variant) {
        this.variant = variant;
        this.name = name;
        this.detail = detail;
        this.code = code;
    }

    @Override // com.sigmob.sdk.base.common.ae.a
    public final void onAddExtra(Object extra) {
        switch (this.variant) {
            case 0:
                com.sigmob.sdk.base.network.a.b(this.name, this.detail, this.code, extra);
                return;
            default:
                com.sigmob.sdk.manager.b.d(this.name, this.detail, this.code, extra);
                return;
        }
    }
}
