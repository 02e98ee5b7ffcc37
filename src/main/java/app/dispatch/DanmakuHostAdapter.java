/*
 * Binds one DanmakuHostState to a two-argument callback whose meaning depends on outerId. The
 * recomposition target takes a Composer and an int, while the two item handlers take a List and an
 * int.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.feature.danmaku.ui.DanmakuHostKt;
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState;

import java.util.List;

import kotlin.jvm.functions.Function2;

// 弹幕宿主的双参回调，按 outerId 分派到重组或列表处理。
public final class DanmakuHostAdapter implements Function2 {
    public final int outerId;
    public final DanmakuHostState state;

    public DanmakuHostAdapter(DanmakuHostState state, int outerId) {
        this.outerId = outerId;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Only 0 and 1 are matched, so 2 and any other value reach onItemsAdded.
        switch (this.outerId) {
            case 0:
                // p2 is unboxed in every branch, so a null Integer throws NullPointerException
                // before the target runs.
                return DanmakuHostKt.recomposeDanmakuHost(this.state, (Composer) p1, ((Integer) p2).intValue());
            case 1:
                return DanmakuHostState.onItemsChanged(this.state, (List) p1, ((Integer) p2).intValue());
            default:
                return DanmakuHostState.onItemsAdded(this.state, (List) p1, ((Integer) p2).intValue());
        }
    }
}
