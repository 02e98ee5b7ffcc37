/*
 * Holds two strings and two ints so that a composable taking a Composer and an int can be built
 * once and invoked again later. Kind 0 renders favorite progress text, and any other kind renders
 * an avatar group.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListScreenKt;
import com.yy.myuko.shared.presentation.widget.UserAvatarKt;

import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda6 implements Function2 {
    public final int intOne;
    public final int intTwo;
    public final int kind;
    public final String stringOne;
    public final String stringTwo;

    /**
     * The parameter order differs from the field order: stringTwo is the last parameter, and kind
     * sits between the ints and it.
     */
    public ScreenContentLambda6(String stringOne, int intOne, int intTwo, int kind, String stringTwo) {
        this.kind = kind;
        this.stringOne = stringOne;
        this.stringTwo = stringTwo;
        this.intOne = intOne;
        this.intTwo = intTwo;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) p1;
                // The second argument arrives boxed and is unboxed here, so a null would throw
                // NullPointerException.
                int intValue = (Integer) p2;
                return FavoriteListScreenKt.favoriteProgressTextContent(this.stringOne, this.stringTwo, this.intOne, this.intTwo, composer, intValue);
            }
            default: {
                Composer composer = (Composer) p1;
                int intValue = (Integer) p2;
                return UserAvatarKt.invokeAvatarGroup(this.stringOne, this.stringTwo, this.intOne, this.intTwo, composer, intValue);
            }
        }
    }
}
