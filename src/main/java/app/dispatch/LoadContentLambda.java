/*
 * Defers one of seven string callbacks until invoke is called. The constructor captures a
 * Function1, a String and a kind code. invoke passes the string and the callback to the static
 * helper that kind selects and returns whatever that helper returns. The fields never change after
 * construction, so repeated calls repeat the same helper call.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.ad.PreRollGateLoadedDelayKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuBlockedWordsContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;
import com.yy.myuko.shared.presentation.screen.search.component.SearchHistoryKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class LoadContentLambda implements Function0 {
    public final Function1 callback;
    public final String text;
    /**
     * Chooses the helper in invoke: 0 through 5 map to fixed cases, and any other value, such as 6
     * or -1, falls to the search history helper.
     */
    public final int kind;

    public LoadContentLambda(Function1 callback, String text, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Every branch copies the callback to a local before the call and passes the text
                // first and the callback second.
                Function1 callback = this.callback;
                return DanmakuBlockedWordsContentKt.invokeBlockedWordCallback(text, callback);
            }
            case 1: {
                Function1 callback = this.callback;
                return DanmakuBlockedWordsContentKt.invokeBlockedWordRemoveCallback(text, callback);
            }
            case 2: {
                Function1 callback = this.callback;
                return HomeScaffoldKt.invokeRouteCallback(text, callback);
            }
            case 3: {
                Function1 callback = this.callback;
                return HomeScaffoldKt.invokeDestinationCallback(text, callback);
            }
            case 4: {
                Function1 callback = this.callback;
                return NarrowFullLayoutKt.invokeStringCallback(text, callback);
            }
            case 5: {
                Function1 callback = this.callback;
                return PreRollGateLoadedDelayKt.invokeReadProperty(text, callback);
            }
            default: {
                Function1 callback = this.callback;
                return SearchHistoryKt.invokeHistoryKeywordCallback(text, callback);
            }
        }
    }
}
