/*
 * Holds a selection callback and a panel item and calls nothing until invoke runs, so the
 * selection happens only when the caller later triggers this Function0.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelItem;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.PlaySourceSelectorKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// 延迟执行播放源选择回调：outerId 为 0 走选择器，否则走竖屏面板。
public final class PlaySourceDeferredCall implements Function0 {
    public final int outerId;
    public final Function1 onSelect;
    public final VerticalPlaySourcePanelItem item;

    public PlaySourceDeferredCall(Function1 onSelect, VerticalPlaySourcePanelItem item, int outerId) {
        this.outerId = outerId;
        this.onSelect = onSelect;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        // Both targets receive the same onSelect and item, and the value each returns is passed
        // back as is. Any outerId other than 0, including negative values, goes to
        // selectPanelItem.
        switch (this.outerId) {
            case 0:
                return PlaySourceSelectorKt.selectPlaySource(this.onSelect, this.item);
            default:
                return VerticalPlaySourcePanelKt.selectPanelItem(this.onSelect, this.item);
        }
    }
}
