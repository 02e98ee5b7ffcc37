/*
 * Binds a Function2 callback and two strings into a no-argument Function0. invoke hands all three
 * to one of three EpisodeScreenKt helpers chosen by which and returns whatever that helper
 * returns.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EpisodeActionLambda implements Function0 {
    public final int which;
    public final Function2 callback;
    public final String first;
    public final String second;

    /**
     * The selector is the last argument. Values 0 and 1 pick explicit helpers, and any other
     * value, such as 2 or -1, reaches invokeStringPairCallback.
     */
    public EpisodeActionLambda(Function2 function2, String first, String second, int i) {
        this.which = i;
        this.callback = function2;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.which) {
            case 0:
                return EpisodeScreenKt.invokeWithPair(this.callback, this.first, this.second);
            case 1:
                return EpisodeScreenKt.invokeWithStrings(this.callback, this.first, this.second);
            default:
                return EpisodeScreenKt.invokeStringPairCallback(this.callback, this.first, this.second);
        }
    }
}
