/*
 * Captures a label, two longs and flags so that a skin info tag can be recomposed as a Function2
 * of a Composer and an int. Kind 0 calls the detail screen's version and every other kind calls
 * the store screen's version. Both receive the arguments in the same order.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.detail.SkinDetailScreenKt;

import kotlin.jvm.functions.Function2;

// 按 kind 用捕获的标签、两个 Long 与 flags 重组对应的皮肤 Composable。
public final class SkinComposable2 implements Function2 {
    public final int kind;
    public final String label;
    public final long firstLong;
    public final long secondLong;
    public final int flags;

    public SkinComposable2(String label, long firstLong, long secondLong, int flags, int kind) {
        this.kind = kind;
        this.label = label;
        this.firstLong = firstLong;
        this.secondLong = secondLong;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                // firstLong and secondLong keep their positions in both calls, so swapping them
                // changes which parameter each value fills.
                return SkinDetailScreenKt.callInfoTag(label, firstLong, secondLong, flags, (Composer) composer, ((Integer) changed).intValue());
            default:
                return SkinStoreScreenKt.callStoreInfoTag(label, firstLong, secondLong, flags, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
