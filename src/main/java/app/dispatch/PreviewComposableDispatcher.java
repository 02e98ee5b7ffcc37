/*
 * Packages video preview sheet defaults, a callback and an index into a two-argument composable
 * lambda that is called with a Composer and an int. Selector 0 renders the preview sheet content
 * and any other value renders the header, both with the same arguments.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.feature.videoplayer.VideoPlayerPreviewKt;
import com.yy.myuko.feature.videoplayer.VideoPreviewSheetDefaults;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PreviewComposableDispatcher implements Function2 {
    public final int selector;
    public final VideoPreviewSheetDefaults defaults;
    public final Function0 callback;
    public final int index;

    public PreviewComposableDispatcher(VideoPreviewSheetDefaults defaults, Function0 callback, int index, int selector) {
        this.selector = selector;
        this.defaults = defaults;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int selector = this.selector;
        Composer composer = (Composer)first;
        // The second argument is unboxed here, so it must be a non-null Integer or invoke throws
        // before rendering.
        int intValue = (Integer)second;
        switch (selector) {
            case 0: return VideoPlayerPreviewKt.previewSheetContent(defaults, callback, index, composer, intValue);
            default: return VideoPlayerPreviewKt.previewSheetHeader(defaults, callback, index, composer, intValue);
        }
    }
}
