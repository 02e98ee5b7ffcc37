/*
 * Stores the inputs for a skin store item call. When invoked with a Composer and an int, it
 * forwards them to skinConfigItem if kind is 0, or to skinNameItem for any other kind. The data
 * field is cast per branch, so its runtime type must match the kind: a SkinsConfig for 0 and a
 * String otherwise.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.business.skins.data.models.SkinsConfig;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Recomposes a skin store item built from a config (kind 0) or from a name.
public final class SkinStoreComposable implements Function2 {
    public final int kind;
    /**
     * Typed as Object so one field serves both branches. A String with kind 0, or a SkinsConfig
     * with any other kind, throws ClassCastException at invoke.
     */
    public final Object data;
    public final boolean flag1;
    public final boolean flag2;
    public final boolean flag3;
    public final Function0 onSelect;
    public final Function0 onAction;
    /**
     * Passed through unchanged on every invoke. The per-call int arrives separately in changedArg.
     */
    public final int changed;

    public SkinStoreComposable(Object data, boolean flag1, boolean flag2, boolean flag3, Function0 onSelect, Function0 onAction, int changed, int kind) {
        this.kind = kind;
        this.data = data;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.onSelect = onSelect;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                SkinsConfig data = (SkinsConfig) this.data;
                Composer composer = (Composer) composerArg;
                // Unboxing a null changedArg throws NullPointerException before the item method
                // runs.
                int intValue = (Integer) changedArg;
                return SkinStoreScreenKt.skinConfigItem(data, flag1, flag2, flag3, onSelect, onAction, changed, composer, intValue);
            }
            default: {
                String data = (String) this.data;
                Composer composer = (Composer) composerArg;
                int intValue = (Integer) changedArg;
                return SkinStoreScreenKt.skinNameItem(data, flag1, flag2, flag3, onSelect, onAction, changed, composer, intValue);
            }
        }
    }
}
