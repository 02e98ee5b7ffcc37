/*
 * Captures four placeables, each with an x and y, so that a layout's measure step can return a
 * placement block. invoke forwards all twelve values plus the PlacementScope to NavigationItemKt.c
 * for kind 0, or to NavigationItemKt.j otherwise.
 */
package app.dispatch;

import androidx.compose.material3.NavigationItemKt;
import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

/**
 * Placement block that places four captured placeables at their captured positions.
 */
public final class PlacementLambda2 implements Function1 {
    public final int kind;
    public final Placeable firstPlaceable;
    public final int firstX;
    public final int firstY;
    public final Placeable secondPlaceable;
    public final int secondX;
    public final int secondY;
    public final Placeable thirdPlaceable;
    /**
     * Although fourthX is declared out of sequence, the constructor and invoke both address it by
     * name, so declaration order has no effect.
     */
    public final int fourthX;
    public final int thirdX;
    public final int thirdY;
    public final Placeable fourthPlaceable;
    public final int fourthY;

    /**
     * Arguments come in placeable, x, y triples, first through fourth, then kind. Swapping an x
     * with a y compiles without complaint, since both are int.
     */
    public PlacementLambda2(Placeable first, int firstX, int firstY, Placeable second, int secondX, int secondY, Placeable third, int thirdX, int thirdY, Placeable fourth, int fourthX, int fourthY, int kind) {
        this.kind = kind;
        this.firstPlaceable = first;
        this.firstX = firstX;
        this.firstY = firstY;

        this.secondPlaceable = second;
        this.secondX = secondX;
        this.secondY = secondY;

        this.thirdPlaceable = third;
        this.thirdX = thirdX;
        this.thirdY = thirdY;

        this.fourthPlaceable = fourth;
        this.fourthX = fourthX;
        this.fourthY = fourthY;
    }

    @Override
    public final Object invoke(Object placementScope) {
        switch (kind) {
            case 0: {
                // Both branches pass the coordinates in the same triple order. An argument that is
                // not a PlacementScope throws ClassCastException before any placement happens.
                int sf = this.fourthY;
                Placeable.PlacementScope ps = (Placeable.PlacementScope) placementScope;
                return NavigationItemKt.c(firstPlaceable, firstX, firstY, secondPlaceable, secondX, secondY, thirdPlaceable, thirdX, thirdY, fourthPlaceable, fourthX, sf, ps);
            }
            default: {
            int sf = this.fourthY;
            Placeable.PlacementScope ps = (Placeable.PlacementScope) placementScope;
            return NavigationItemKt.j(firstPlaceable, firstX, firstY, secondPlaceable, secondX, secondY, thirdPlaceable, thirdX, thirdY, fourthPlaceable, fourthX, sf, ps);
            }
        }
    }
}
