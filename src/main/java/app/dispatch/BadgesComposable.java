/*
 * Replays one of three user title badge composables. Each call gets a bubble skin catalog, a list
 * and an int captured at construction, plus the Composer and int that Compose passes to invoke().
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.domain.bubbleskin.model.BubbleSkinCatalog;
import com.yy.myuko.shared.presentation.widget.UserTitleBadgesKt;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class BadgesComposable implements Function2 {
    public final int caseIndex;
    public final BubbleSkinCatalog arg0;
    public final List arg1;
    /**
     * Passed unchanged as the third argument to every target; its meaning belongs to the called
     * composable, not to this class.
     */
    public final int arg2;

    public BadgesComposable(BubbleSkinCatalog bubbleSkinCatalog, List list, int i, int i2) {
        this.caseIndex = i2;
        this.arg0 = bubbleSkinCatalog;
        this.arg1 = list;
        this.arg2 = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        // 0 picks the frame call and 1 the badges call; any other value draws the badge icon.
        switch (this.caseIndex) {
            case 0:
                return UserTitleBadgesKt.userTitleFrameWithImageContent(this.arg0, this.arg1, this.arg2, composer, intValue);
            case 1:
                return UserTitleBadgesKt.renderTitleBadges(this.arg0, this.arg1, this.arg2, composer, intValue);
            default:
                return UserTitleBadgesKt.renderTitleBadgeIcon(this.arg0, this.arg1, this.arg2, composer, intValue);
        }
    }
}
