/*
 * Captures a BindsValue with a key, a value and flags, so a render call can run later as a
 * two-argument function of a Composer and an Integer. Kind 0 calls renderValue. Every other kind
 * calls renderLabel with the same captured arguments in the same order.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.feature.dynamiclayout.support.BindsValue;

import kotlin.jvm.functions.Function2;

public final class BindsValueComposable implements Function2 {
    public final BindsValue bindsValue;
    public final int flags;
    public final String key;
    public final int kind;
    public final Object value;

    public BindsValueComposable(BindsValue bindsValue, String key, Object value, int flags, int kind) {
        this.kind = kind;
        this.bindsValue = bindsValue;
        this.key = key;
        this.value = value;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object firstArg, Object secondArg) {
        switch (this.kind) {
            case 0:
                return BindsValue.renderValue(this.bindsValue, this.key, this.value, this.flags, (Composer) firstArg, ((Integer) secondArg).intValue());
            default:
                return BindsValue.renderLabel(this.bindsValue, this.key, this.value, this.flags, (Composer) firstArg, ((Integer) secondArg).intValue());
        }
    }
}
