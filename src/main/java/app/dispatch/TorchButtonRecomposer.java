/*
 * Stores one content object, a color held as a long and a flag int, and replays one of three calls
 * when invoked with a composer and an integer. Branch 0 passes a FloatProducer to
 * PullToRefreshKt.d and branch 1 passes a ScanTorchUi to invokeTorchButton. The default passes a
 * Function2 to TextFieldImplKt.d, where the color comes first instead of second.
 */
package app.dispatch;

import androidx.compose.material3.internal.FloatProducer;
import androidx.compose.material3.internal.TextFieldImplKt;
import androidx.compose.material3.pulltorefresh.PullToRefreshKt;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.scan.ScanScreenKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanTorchUi;

import kotlin.jvm.functions.Function2;

public final class TorchButtonRecomposer implements Function2 {
    public final int branch;
    /**
     * Read once before the branch switch and passed to every target.
     */
    public final long color;
    public final Object content;
    public final int changed;

    /**
     * Typed constructor that fixes branch 2, so its content always reaches the default case as a
     * Function2.
     */
    public TorchButtonRecomposer(long j, Function2 function2, int i) {
        this.branch = 2;
        this.color = j;
        this.content = function2;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object $composer, Object $changed) {
        int i = this.branch;
        Object obj = this.content;
        long j = this.color;
        switch (i) {
            case 0:
                FloatProducer floatProducer = (FloatProducer) obj;
                Composer composer = (Composer) $composer;
                int intValue = (Integer) $changed;
                return PullToRefreshKt.d(floatProducer, j, this.changed, composer, intValue);
            case 1:
                ScanTorchUi scanTorchUi = (ScanTorchUi) obj;
                Composer composer2 = (Composer) $composer;
                int intValue2 = (Integer) $changed;
                return ScanScreenKt.invokeTorchButton(scanTorchUi, j, this.changed, composer2, intValue2);
            default:
                Function2 function2 = (Function2) obj;
                Composer composer3 = (Composer) $composer;
                int intValue3 = (Integer) $changed;
                return TextFieldImplKt.d(j, function2, this.changed, composer3, intValue3);
        }
    }

    /**
     * Generic constructor with i2 as the branch. The content must match the type that branch 0 or
     * 1 casts to, or invoke throws.
     */
    public TorchButtonRecomposer(Object obj, int i, int i2, long j) {
        this.branch = i2;
        this.content = obj;
        this.changed = i;
        this.color = j;
    }
}
