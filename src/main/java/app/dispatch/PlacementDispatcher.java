/*
 * Defers a three-placeable placement to one of three navigation layout helpers. Each Placeable is
 * captured with its x and y values, and invoke forwards all nine together with the PlacementScope
 * it receives. Two constructors fill the same fields from arguments in different orders.
 */
package app.dispatch;

import androidx.compose.material3.NavigationBarKt;
import androidx.compose.material3.NavigationItemKt;
import androidx.compose.material3.NavigationRailKt;
import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

public final class PlacementDispatcher implements Function1 {
    public final Placeable placeable;
    public final Placeable placeable1;
    public final Placeable placeable2;
    public final int kind;
    public final int x;
    public final int x1;
    public final int x2;
    public final int y;
    public final int y1;
    public final int y2;

    /**
     * Fixes kind to 1 and takes each Placeable immediately followed by its own x and y.
     */
    public PlacementDispatcher(Placeable placeable, int x, int y, Placeable placeable1, int x1, int y1, Placeable placeable2, int x2, int y2) {
        this.kind = 1;
        this.placeable = placeable;
        this.x = x;
        this.y = y;
        this.placeable1 = placeable1;
        this.x1 = x1;
        this.y1 = y1;
        this.placeable2 = placeable2;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // obj must be a Placeable.PlacementScope. Kind 1 can come from either constructor,
                // while kind 0 and any other value are reachable only through the second
                // constructor.
                return NavigationBarKt.h(this.placeable, this.x, this.y, this.placeable1, this.x1, this.y1, this.placeable2, this.x2, this.y2, (Placeable.PlacementScope) obj);
            case 1:
                return NavigationItemKt.g(this.placeable, this.x, this.y, this.placeable1, this.x1, this.y1, this.placeable2, this.x2, this.y2, (Placeable.PlacementScope) obj);
            default:
                return NavigationRailKt.f(this.placeable, this.x, this.y, this.placeable1, this.x1, this.y1, this.placeable2, this.x2, this.y2, (Placeable.PlacementScope) obj);
        }
    }

    /**
     * The first two Placeables come before any offsets. For example, (p, q, 3, 4, r, 5, 6, 7, 8,
     * 0) gives placeable=p, x=3, y=4, placeable1=q, x1=5, y1=6, placeable2=r, x2=7, y2=8 and kind
     * 0. So q is forwarded with 5 and 6 even though 3 and 4 directly follow it in the call.
     */
    public PlacementDispatcher(Placeable placeable, Placeable placeable1, int x, int y, Placeable placeable2, int x1, int y1, int x2, int y2,
                               int kind) {
        this.kind = kind;
        this.placeable = placeable;
        this.placeable1 = placeable1;
        this.x = x;
        this.y = y;
        this.placeable2 = placeable2;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }
}
