/*
 * Packs the arguments of either the home page composable or a Material3 search bar call into one
 * two-argument function object. The constructor picks caseIndex (0 for the home page, 1 for the
 * search bar), and invoke forwards the stored values, then the Composer and Integer it receives.
 * The ordinal-named fields are untyped slots reused by both cases, so each one's runtime type
 * depends on which constructor filled it. The two widths and the three changed ints go to both
 * calls, though the widths sit at different positions in each.
 */
package app.dispatch;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.SearchBarColors;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.yy.myuko.shared.presentation.screen.main.MainScreenWidgets;
import com.yy.myuko.shared.presentation.screen.main.home.HomePageKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SearchHomeAdapter implements Function2 {
    // Selects which composable call invoke() performs.
    public final int caseIndex;

    /**
     * primary holds a MainScreenWidgets in case 0 and an Animatable in case 1. secondary holds a
     * Function1 or a MutableFloatState. The remaining slots hold Function0 callbacks in case 0,
     * and in case 1 two MutableStates, a Modifier, a Shape, SearchBarColors and WindowInsets.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;
    public final Object quinary;
    public final Object septenary;
    public final Object octonary;
    public final Object nonary;
    /**
     * Typed as the common Function supertype because case 0 stores a Function0 here and case 1 a
     * Function2.
     */
    public final Function senary;
    public final Function3 content;
    public final float minWidth;
    public final float maxWidth;
    public final int changedA;
    public final int changedB;
    public final int changedC;

    /**
     * Sets caseIndex 1. minWidth and maxWidth come after the colors, matching their position in
     * the SearchBarKt.k call.
     */
    public SearchHomeAdapter(Animatable primary, MutableFloatState secondary, MutableState tertiary, MutableState quaternary, Modifier quinary, Function2 senary, Shape septenary, SearchBarColors octonary, float minWidth, float maxWidth, WindowInsets nonary, Function3 content, int changedA, int changedB, int changedC) {
        this.caseIndex = 1;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.quinary = quinary;
        this.senary = senary;
        this.septenary = septenary;
        this.octonary = octonary;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.nonary = nonary;
        this.content = content;
        this.changedA = changedA;
        this.changedB = changedB;
        this.changedC = changedC;
    }
    /**
     * Sets caseIndex 0. Here the widths come right after primary, as homePageRestart expects.
     */
    public SearchHomeAdapter(MainScreenWidgets primary, float minWidth, float maxWidth, Function1 secondary, Function0 tertiary, Function0 quaternary, Function0 quinary, Function0 senary, Function0 septenary, Function0 octonary, Function0 nonary, Function3 content, int changedA, int changedB, int changedC) {
        this.caseIndex = 0;
        this.primary = primary;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.quinary = quinary;
        this.senary = senary;
        this.septenary = septenary;
        this.octonary = octonary;
        this.nonary = nonary;
        this.content = content;
        this.changedA = changedA;
        this.changedB = changedB;
        this.changedC = changedC;
    }
    @Override
    public final Object invoke(Object paramComposer, Object paramInt) {
        // Only 0 and 1 are ever assigned, so the default branch serves case 1 alone.
        switch (caseIndex) {
            case 0:
                return HomePageKt.homePageRestart((MainScreenWidgets)primary, minWidth, maxWidth, (Function1)secondary, (Function0)tertiary, (Function0)quaternary, (Function0)quinary, (Function0)senary, (Function0)septenary, (Function0)octonary, (Function0)nonary, content, changedA, changedB, changedC, (Composer)paramComposer, (Integer)paramInt);
            default:
                return SearchBarKt.k((Animatable)primary, (MutableFloatState)secondary, (MutableState)tertiary, (MutableState)quaternary, (Modifier)quinary, (Function2)senary, (Shape)septenary, (SearchBarColors)octonary, minWidth, maxWidth, (WindowInsets)nonary, content, changedA, changedB, changedC, (Composer)paramComposer, (Integer)paramInt);
        }
    }

}
