/*
 * Captures the arguments of a tag-like row call and replays them when invoked with a composer and
 * an integer. These arguments are the text, the selected flag, a click callback, an icon, a
 * modifier and two flag ints. Branch 0 forwards them to DatePickerKt.e and branch 1 to
 * recomposeEpisodeTag, in identical argument order. The branch is fixed by which constructor built
 * the instance.
 */
package app.dispatch;

import androidx.compose.material3.DatePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.yy.myuko.shared.presentation.screen.episode.widget.VerticalEpisodeTagRowKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TagRowLambda implements Function2 {
    public final int branch;
    public final String text;
    public final boolean selected;
    public final Function0 onClick;
    public final ImageVector icon;
    public final Modifier modifier;
    public final int changed;
    public final int changed2;

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        // Only 0 is tested explicitly. The constructors set only 0 or 1, so the default case is
        // what serves branch 1.
        switch (this.branch) {
            case 0: {
                Composer composer = (Composer) $composer;
                int intValue = (Integer) $changed;
                return DatePickerKt.e(this.text, this.selected, this.onClick, this.icon, this.modifier, this.changed, this.changed2, composer, intValue);
            }
            default: {
                Composer composer2 = (Composer) $composer;
                int intValue2 = (Integer) $changed;
                return VerticalEpisodeTagRowKt.recomposeEpisodeTag(this.text, this.selected, this.onClick, this.icon, this.modifier, this.changed, this.changed2, composer2, intValue2);
            }
        }
    }

    /**
     * Takes the callback and icon first and sets branch 0. Passing the same values in the other
     * constructor's order builds branch 1 instead.
     */
    public TagRowLambda(Function0 function0, ImageVector imageVector, String str, Modifier modifier, boolean z, int i, int i2) {
        this.branch = 0;
        this.onClick = function0;
        this.icon = imageVector;
        this.text = str;
        this.modifier = modifier;
        this.selected = z;
        this.changed = i;
        this.changed2 = i2;
    }

    /**
     * Sets branch 1, with the parameter order matching the order in which invoke passes the values
     * to the target.
     */
    public TagRowLambda(String str, boolean z, Function0 function0, ImageVector imageVector, Modifier modifier, int i, int i2) {
        this.branch = 1;
        this.text = str;
        this.selected = z;
        this.onClick = function0;
        this.icon = imageVector;
        this.modifier = modifier;
        this.changed = i;
        this.changed2 = i2;
    }
}
