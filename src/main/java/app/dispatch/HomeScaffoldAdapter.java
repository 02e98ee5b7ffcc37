/*
 * Wraps eight captured home-scaffold arguments in a two-argument function object. When invoked, it
 * passes them in the same order, followed by the received Composer and Integer, to one of two
 * HomeScaffoldKt functions chosen by caseIndex.
 */
package app.dispatch;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class HomeScaffoldAdapter implements Function2 {
    // Selects which composable call invoke() performs.
    public final int caseIndex;

    public final Function2 header;
    public final Function4 bodyBuilder;
    public final Map slots;
    public final Function4 footerBuilder;
    public final PaddingValues padding;
    public final Function1 onScroll;
    /**
     * changedA and changedB are passed through unchanged as the two ints ahead of the Composer.
     */
    public final int changedA;
    public final int changedB;

    public HomeScaffoldAdapter(Function2 header, Function4 bodyBuilder, Map slots, Function4 footerBuilder, PaddingValues padding, Function1 onScroll, int changedA, int changedB, int caseIndex) {
        this.caseIndex = caseIndex;
        this.header = header;
        this.bodyBuilder = bodyBuilder;
        this.slots = slots;
        this.footerBuilder = footerBuilder;
        this.padding = padding;
        this.onScroll = onScroll;
        this.changedA = changedA;
        this.changedB = changedB;
    }
    @Override
    public final Object invoke(Object paramComposer, Object paramInt) {
        // Zero selects homeScaffold. Every other value, including negatives, selects
        // homeScaffoldContent, and both receive identical arguments.
        switch (caseIndex) {
            case 0:
                return HomeScaffoldKt.homeScaffold(header, bodyBuilder, slots, footerBuilder, padding, onScroll, changedA, changedB, (Composer)paramComposer, (Integer)paramInt);
            default:
                return HomeScaffoldKt.homeScaffoldContent(header, bodyBuilder, slots, footerBuilder, padding, onScroll, changedA, changedB, (Composer)paramComposer, (Integer)paramInt);
        }
    }

}
