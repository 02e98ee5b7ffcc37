/*
 * Binds one DownloadedEpisodeUi to a row-scoped composable body. Kind 0 calls the first episode
 * row body and every other kind calls the second. invoke receives the RowScope, the Composer and
 * the Int from Compose and passes them on after the captured episode.
 */
package app.dispatch;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeUi;

import kotlin.jvm.functions.Function3;

public final class DownloadedEpisodeRowLambda implements Function3 {
    public final int kind;
    /**
     * The episode both bodies draw. The same instance is passed on each call, so changes inside it
     * are seen at the next composition.
     */
    public final DownloadedEpisodeUi ui;

    public DownloadedEpisodeRowLambda(DownloadedEpisodeUi ui, int kind) {
        this.kind = kind;
        this.ui = ui;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // The scope cast, the Composer cast and the Int unboxing all happen before the switch, so
        // a bad argument fails the same way for either kind.
        int kind = this.kind;
        RowScope rowScope = (RowScope) p1;
        Composer composer = (Composer) p2;
        int intValue = ((Integer) p3).intValue();
        switch (kind) {
            case 0:
                // The captured ui goes first, then the three call arguments in the order received.
                return DownloadedEpisodeDetailScreenKt.firstEpisodeRowContent(this.ui, rowScope, composer, intValue);
            default:
                return DownloadedEpisodeDetailScreenKt.secondEpisodeRowContent(this.ui, rowScope, composer, intValue);
        }
    }
}
