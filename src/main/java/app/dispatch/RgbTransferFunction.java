/*
 * Implements a colorspace DoubleFunction by passing the stored gamma and the input value to one of
 * two static Rgb helpers: c for kind 0, and i otherwise.
 */
package app.dispatch;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;

public final class RgbTransferFunction implements DoubleFunction {
    public final int kind;
    /**
     * Fixed at construction and passed as the first argument on every invoke, so each instance
     * uses one gamma value for all inputs.
     */
    public final double gamma;

    public RgbTransferFunction(double gamma, int kind) {
        this.kind = kind;
        this.gamma = gamma;
    }

    @Override
    public final double invoke(double d) {
        int kind = this.kind;
        double gamma = this.gamma;
        switch (kind) {
            case 0:
                return Rgb.c(gamma, d);
            default:
                return Rgb.i(gamma, d);
        }
    }
}
