/*
 * Binds one Hx object into a one-argument function. The function casts its argument to List and
 * passes both to one of five static Hx methods chosen by the case number.
 */
package app.dispatch;

import com.yy.myuko.feature.riskcollector.binding.Hx;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class RiskEventForwarder implements Function1 {
    public final int caseIndex;
    public final Hx binding;

    public RiskEventForwarder(Hx hx, int i) {
        this.caseIndex = i;
        this.binding = hx;
    }

    @Override
    public final Object invoke(Object obj) {
        // Numbers 0 to 3 select fixed methods; any other value, including negatives, uses
        // onListReceived.
        switch (caseIndex) {
            case 0:
                return Hx.onListReady(binding, (List) obj);
            case 1:
                return Hx.onListUpdated(binding, (List) obj);
            case 2:
                return Hx.onListCollected(binding, (List) obj);
            case 3:
                return Hx.onListReported(binding, (List) obj);
            default:
                return Hx.onListReceived(binding, (List) obj);
        }
    }
}
