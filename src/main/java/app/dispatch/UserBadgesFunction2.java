/*
 * Replays a title badges call. Invoking with a Composer and an Integer passes the stored badge
 * list, modifier, compact flag, changed and defaults to either the badges function or the
 * badges-row function, picked by variant.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.widget.UserTitleBadgesKt;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class UserBadgesFunction2 implements Function2 {
    public final int variant;
    public final List badges;
    public final Modifier modifier;
    public final boolean isCompact;
    public final int changed;
    public final int defaults;

    public UserBadgesFunction2(List badges, Modifier modifier, boolean isCompact, int changed, int defaults, int variant) {
        this.variant = variant;
        this.badges = badges;
        this.modifier = modifier;
        this.isCompact = isCompact;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Variant 0 calls recomposeTitleBadges, and any other value, such as 1, calls
        // recomposeTitleBadgesRow with identical arguments.
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int changedFlags = (Integer) obj2;
                return UserTitleBadgesKt.recomposeTitleBadges(this.badges, this.modifier, this.isCompact, this.changed, this.defaults, composer, changedFlags);
            default:
                Composer composer2 = (Composer) obj;
                int changedFlags2 = (Integer) obj2;
                return UserTitleBadgesKt.recomposeTitleBadgesRow(this.badges, this.modifier, this.isCompact, this.changed, this.defaults, composer2, changedFlags2);
        }
    }
}
