/*
 * Holds the arguments of a player controller composable so it can be run again later with a
 * Composer. invoke casts its two arguments and forwards them, after the captured defaults, text,
 * action, modifier and both changed values, to the button helper for kind 0 or to the text helper
 * for any other kind.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.feature.videoplayer.ui.progress.PlayerControllerDefaults;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlayerControllerContentThunk implements Function2 {
    public final PlayerControllerDefaults defaults;
    public final String text;
    public final Function0 action;
    public final Modifier modifier;
    /**
     * changed and changedSecond are fixed at construction and forwarded unchanged, separate from
     * the Integer passed to invoke.
     */
    public final int changed;
    public final int changedSecond;
    public final int kind;

    public PlayerControllerContentThunk(PlayerControllerDefaults defaults, String text, Function0 action, Modifier modifier, int changed, int changedSecond, int kind) {
        this.kind = kind;
        this.defaults = defaults;
        this.text = text;
        this.action = action;
        this.modifier = modifier;
        this.changed = changed;
        this.changedSecond = changedSecond;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                // Unboxing the second argument throws if it is null or not an Integer, so callers
                // must pass a Composer and an Integer.
                int changedValue = (Integer) changedArg;
                return PlayerControllerDefaults.restartActionButton(defaults, text, action, modifier, changed, changedSecond, composer, changedValue);
            }
            default: {
                Composer composer = (Composer) composerArg;
                int changedValue = (Integer) changedArg;
                return PlayerControllerDefaults.restartActionText(defaults, text, action, modifier, changed, changedSecond, composer, changedValue);
            }
        }
    }
}
