/*
 * Holds a single static helper that passes its arguments to a BoringLayout constructor and returns
 * the new layout.
 */
package app.dispatch;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

public final class BoringLayoutFactory {

    /**
     * Creates a BoringLayout through the constructor that also takes the fallback line spacing flag.
     */
    public static BoringLayout newBoringLayout(CharSequence c, TextPaint textPaint, int outerWidth,
                                               Layout.Alignment align, float spacingMult, float spacingAdd, BoringLayout.Metrics metrics,
                                               boolean includePadding, boolean fallbackLineSpacing, TextUtils.TruncateAt ellipsize, int ellipsizedWidth) {

        // The platform constructor expects the ellipsize mode and width before the fallback flag,
        // so the arguments are reordered here, while callers keep the factory's order with
        // fallbackLineSpacing before ellipsize.
        return new BoringLayout(c, textPaint, outerWidth, align, spacingMult, spacingAdd,
                metrics, includePadding,
                ellipsize, ellipsizedWidth,
                fallbackLineSpacing);
    }

}
