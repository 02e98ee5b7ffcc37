/*
 * Packs an int and two untyped references into a three-argument function shared by five unrelated
 * targets: a Room column-resolution helper, a focus modifier, and three composables for member
 * benefits, ranking tabs and speed options. The id decides how primary and secondary are cast and
 * where index sits in the call. The constructors only differ in the declared types they accept, so
 * the caller must pair each id with values of the types its branch casts to, or invoke throws
 * ClassCastException.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.input.pointer.PointerEventPass;
import androidx.room.AmbiguousColumnResolver;

import com.yy.myuko.core.ui.foundation.effect.FocusKt;
import com.yy.myuko.core.ui.foundation.theme.Paddings;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.RankTabsKt;
import com.yy.myuko.shared.presentation.screen.membercenter.BenefitCell;
import com.yy.myuko.shared.presentation.screen.membercenter.component.MemberBenefitTableKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SpeedFlowRowLambda implements Function3 {
    /** Selects which target the call is forwarded to; the other fields are cast to fit it. */
    public final int id;
    public final int index;
    public final Object primary;
    public final Object secondary;

    /**
     * Fixes id at 1, so instances from this constructor only feed composedFocusModifier.
     */
    public SpeedFlowRowLambda(int index, Function2 function, PointerEventPass pass) {
        this.id = 1;
        this.index = index;
        this.primary = function;
        this.secondary = pass;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (this.id) {
            case 0:
                // For id 0, all three call arguments are data rather than Compose parameters: two
                // ints and a List. Here primary must be a String array and secondary an ArrayList.
                return AmbiguousColumnResolver.b((String[]) this.primary, (ArrayList) this.secondary, this.index, ((Integer) p1).intValue(), ((Integer) p2).intValue(), (List) p3);
            case 1:
                return FocusKt.composedFocusModifier(this.index, (Function2) this.primary, (PointerEventPass) this.secondary, (Modifier) p1, (Composer) p2, ((Integer) p3).intValue());
            case 2:
                return MemberBenefitTableKt.renderDataCellContent((BenefitCell) this.primary, (List) this.secondary, this.index, (BoxScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 3:
                // Ids 3 and 4 put index before secondary in the call, unlike id 2, although they
                // read the same fields.
                return RankTabsKt.renderRankTabsRow((List) this.primary, this.index, (Function1) this.secondary, (FlowRowScope) p1, (Composer) p2, ((Integer) p3).intValue());
            default:
                return VerticalMoreSettingsPanelKt.renderSpeedOptionsFlow((Paddings) this.primary, this.index, (Function1) this.secondary, (FlowRowScope) p1, (Composer) p2, ((Integer) p3).intValue());
        }
    }

    /**
     * Suits ids 3 and 4, which read secondary as a Function1. Id 2 and any id other than 0 to 3
     * also land in a branch through the default or explicit cases.
     */
    public SpeedFlowRowLambda(Object primary, int index, Function1 function, int id) {
        this.id = id;
        this.primary = primary;
        this.index = index;
        this.secondary = function;
    }

    /**
     * Suits ids 0 and 2, which read secondary as a list. The caller supplies the id.
     */
    public SpeedFlowRowLambda(Object primary, List list, int index, int id) {
        this.id = id;
        this.primary = primary;
        this.secondary = list;
        this.index = index;
    }
}
