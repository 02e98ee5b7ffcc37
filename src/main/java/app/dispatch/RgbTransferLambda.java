/*
 * Wraps a TransferParameters and a selector so that one of eight Rgb.Companion functions can be
 * passed around as a Compose DoubleFunction. invoke passes the stored parameters and the incoming
 * double straight through and returns the result unchanged.
 */
package app.dispatch;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;
import androidx.compose.ui.graphics.colorspace.TransferParameters;

public final class RgbTransferLambda implements DoubleFunction {
    public final int which;
    public final TransferParameters parameters;

    /**
     * The selector is the second argument. For example, (params, 3) routes to Rgb.Companion.g, and
     * any value outside 0 to 6 reaches c.
     */
    public RgbTransferLambda(TransferParameters transferParameters, int i) {
        this.which = i;
        this.parameters = transferParameters;
    }

    @Override // androidx.compose.ui.graphics.colorspace.DoubleFunction
    public final double invoke(double d) {
        switch (this.which) {
            case 0:
                return Rgb.Companion.a(this.parameters, d);
            case 1:
                return Rgb.Companion.d(this.parameters, d);
            case 2:
                return Rgb.Companion.b(this.parameters, d);
            case 3:
                return Rgb.Companion.g(this.parameters, d);
            case 4:
                return Rgb.Companion.f(this.parameters, d);
            case 5:
                return Rgb.Companion.e(this.parameters, d);
            case 6:
                return Rgb.Companion.h(this.parameters, d);
            default:
                return Rgb.Companion.c(this.parameters, d);
        }
    }
}
