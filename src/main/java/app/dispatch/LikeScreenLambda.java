/*
 * Calls a like notice composable again with the notice, click handlers and changed mask it was
 * first called with, plus the Composer and flags given to invoke. Kind 0 replays the item layout
 * and any other value replays the row layout, so one class serves both call sites.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.domain.notification.model.Notice;
import com.yy.myuko.shared.presentation.screen.interaction.LikeScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Composable restart callback for a like notice; {@code kind} selects the layout. */
public final class LikeScreenLambda implements Function2 {

    public final int kind;

    public final Notice notice;

    public final Function0 onClick;

    public final Function0 onProfileClick;

    public final int changed;

    /**
     * The two Function0 handlers are stored as given and only passed on; this class never calls
     * them itself.
     */
    public LikeScreenLambda(Notice notice, Function0 onClick, Function0 onProfileClick, int changed, int kind) {
        this.kind = kind;
        this.notice = notice;
        this.onClick = onClick;
        this.onProfileClick = onProfileClick;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Both branches cast to Composer and Integer in the same way; only the target method
        // differs.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int flags = ((Integer) obj2).intValue();
                return LikeScreenKt.restartNoticeItem(this.notice, this.onClick, this.onProfileClick, this.changed, composer, flags);
            default:
                Composer composer2 = (Composer) obj;
                int flags2 = ((Integer) obj2).intValue();
                return LikeScreenKt.restartNoticeRow(this.notice, this.onClick, this.onProfileClick, this.changed, composer2, flags2);
        }
    }
}
