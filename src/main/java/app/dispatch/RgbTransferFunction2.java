/*
 * Turns an Rgb color space into a DoubleFunction. Each invoke passes the color space and the input
 * double to Rgb.a when kind is 0 and to Rgb.d otherwise, returning the result unchanged.
 */
package app.dispatch;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;

public final class RgbTransferFunction2 implements DoubleFunction {

  public final int kind;

  public final Rgb colorSpace;

  public RgbTransferFunction2(final Rgb colorSpace, final int kind) {
    this.kind = kind;
    this.colorSpace = colorSpace;
  }

  @Override
  public final double invoke(final double p1) {
    switch (this.kind) {
      case 0:
        return Rgb.a(this.colorSpace, p1);
      default:
        return Rgb.d(this.colorSpace, p1);
    }
  }
}
