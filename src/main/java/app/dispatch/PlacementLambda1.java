/*
 * Captures the complete result of a measure pass: four placeables, their offsets, a flag, the
 * layout size and the MeasureScope. When invoked with a PlacementScope, it hands all of them to
 * NavigationBarKt.d for kind 0 or to NavigationRailKt.c for any other kind. Both branches pass the
 * fields in the same order in which the constructor receives them, so the constructor order has to
 * keep matching both targets. The call's only input is the PlacementScope, so repeated placement
 * reuses the captured values.
 */
package app.dispatch;

import androidx.compose.material3.NavigationBarKt;
import androidx.compose.material3.NavigationRailKt;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

public final class PlacementLambda1 implements Function1 {
    public final int kind;
    /**
     * Only the second, third and fourth placeables come with an int position. The first comes only
     * with the flag and firstOffset.
     */
    public final Placeable firstPlaceable;
    public final boolean flag;
    public final float firstOffset;
    public final Placeable secondPlaceable;
    public final int secondPosition;
    public final float secondOffset;
    /**
     * extraOffset sits between the second and third groups in every parameter list, so it must
     * stay in that slot.
     */
    public final float extraOffset;
    public final Placeable thirdPlaceable;
    public final int thirdPosition;
    public final float thirdOffset;
    public final Placeable fourthPlaceable;
    public final int fourthPosition;
    public final float fourthOffset;
    public final int layoutSize;
    public final MeasureScope measureScope;

    /**
     * Kind is the last parameter here but is not forwarded to either target.
     */
    public PlacementLambda1(Placeable firstPlaceable, boolean flag, float firstOffset, Placeable secondPlaceable, int secondPosition, float secondOffset, float extraOffset, Placeable thirdPlaceable, int thirdPosition, float thirdOffset, Placeable fourthPlaceable, int fourthPosition, float fourthOffset, int layoutSize, MeasureScope measureScope, int kind) {
        this.kind = kind;
        this.firstPlaceable = firstPlaceable;
        this.flag = flag;
        this.firstOffset = firstOffset;
        this.secondPlaceable = secondPlaceable;
        this.secondPosition = secondPosition;
        this.secondOffset = secondOffset;
        this.extraOffset = extraOffset;
        this.thirdPlaceable = thirdPlaceable;
        this.thirdPosition = thirdPosition;
        this.thirdOffset = thirdOffset;
        this.fourthPlaceable = fourthPlaceable;
        this.fourthPosition = fourthPosition;
        this.fourthOffset = fourthOffset;
        this.layoutSize = layoutSize;
        this.measureScope = measureScope;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                return NavigationBarKt.d(this.firstPlaceable, this.flag, this.firstOffset, this.secondPlaceable, this.secondPosition, this.secondOffset, this.extraOffset, this.thirdPlaceable, this.thirdPosition, this.thirdOffset, this.fourthPlaceable, this.fourthPosition, this.fourthOffset, this.layoutSize, this.measureScope, (Placeable.PlacementScope) arg);
            default:
                return NavigationRailKt.c(this.firstPlaceable, this.flag, this.firstOffset, this.secondPlaceable, this.secondPosition, this.secondOffset, this.extraOffset, this.thirdPlaceable, this.thirdPosition, this.thirdOffset, this.fourthPlaceable, this.fourthPosition, this.fourthOffset, this.layoutSize, this.measureScope, (Placeable.PlacementScope) arg);
        }
    }
}
