/*
 * Binds one cached video item to a three-argument composable lambda that receives a RowScope, the
 * Composer and an int. It renders the item's info when the selector is 0 and its size otherwise.
 * Both branches pass the item first, then the remaining arguments in the order received.
 */
package app.dispatch;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.download.CacheListScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CacheVideoItem;

import kotlin.jvm.functions.Function3;

public final class VideoItemLambda implements Function3 {
    public final int selector;
    public final CacheVideoItem item;

    public VideoItemLambda(CacheVideoItem item, int selector) {
        this.selector = selector;
        this.item = item;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        int selector = this.selector;
        RowScope scope = (RowScope)first;
        Composer composer = (Composer)second;
        // Unboxed here, so a null third argument fails before any rendering.
        int intValue = (Integer)third;
        switch (selector) {
            case 0: return CacheListScreenKt.renderVideoItemInfo(item, scope, composer, intValue);
            default: return CacheListScreenKt.renderVideoItemSize(item, scope, composer, intValue);
        }
    }
}
