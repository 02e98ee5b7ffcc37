/*
 * Captures the arguments for one skin store item and replays them as a Compose Function2 that
 * takes a Composer and change flags. Two constructors set index: 0 for an item backed by a
 * SkinsConfig and 1 for one backed by a String label. Both store that value in the same Object
 * field. The second constructor takes onDismiss before isEnabled, and invoke keeps each
 * constructor's order when calling the matching render method.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.business.skins.data.models.SkinsConfig;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SkinStoreContentFunction2 implements Function2 {
    public final int index;
    public final Function0 onAction;
    public final boolean showBadge;
    public final boolean showTitle;
    public final boolean isEnabled;
    public final Function0 onDismiss;
    /**
     * Holds a SkinsConfig when index is 0 and a String when it is 1. invoke casts according to
     * index, so the pairing each constructor sets must be kept.
     */
    public final Object payload;

    public SkinStoreContentFunction2(Function0 onAction, SkinsConfig skinsConfig, boolean showBadge, boolean showTitle, boolean isEnabled, Function0 onDismiss) {
        super();
        // The SkinsConfig constructor always fixes index at 0, which selects renderSkinConfigItem.
        index = 0;
        this.onAction = onAction;
        payload = skinsConfig;
        this.showBadge = showBadge;
        this.showTitle = showTitle;
        this.isEnabled = isEnabled;
        this.onDismiss = onDismiss;
    }

    public SkinStoreContentFunction2(Function0 onAction, String label, boolean showBadge, boolean showTitle, Function0 onDismiss, boolean isEnabled) {
        super();
        // The label constructor always fixes index at 1, which selects the fallback path in
        // invoke.
        index = 1;
        this.onAction = onAction;
        payload = label;
        this.showBadge = showBadge;
        this.showTitle = showTitle;
        this.onDismiss = onDismiss;
        this.isEnabled = isEnabled;
    }

    /**
     * p1 is cast to Composer and p2 stays a boxed Integer, so the render methods receive the
     * caller's values as passed.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (index) {
            case 0 -> {
                return SkinStoreScreenKt.renderSkinConfigItem(this.onAction, (SkinsConfig) this.payload, this.showBadge, this.showTitle, this.isEnabled, this.onDismiss, (Composer) p1, (Integer) p2);
            }
        }
        // Only the two constructors set index, so any index other than 0 is the label case, and
        // payload is cast to String.
        return SkinStoreScreenKt.renderSkinLabelItem(this.onAction, (String) this.payload, this.showBadge, this.showTitle, this.onDismiss, this.isEnabled, (Composer) p1, (Integer) p2);
    }
}
