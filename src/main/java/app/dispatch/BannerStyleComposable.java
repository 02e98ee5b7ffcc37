/*
 * Packs a banner model and its changed flags into a two-argument composable body. On recomposition
 * it reruns either the title or the background part, using the composer and int that the runtime
 * passes in.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.main.home.component.banner.BannerStylePartsKt;
import com.yy.myuko.shared.presentation.screen.main.home.model.BannerUiModel;

import kotlin.jvm.functions.Function2;

public final class BannerStyleComposable implements Function2 {
    // Selects which banner part is recomposed.
    public final int classId;
    /**
     * Captured at construction and passed through unchanged, separate from the int that arrives as
     * the second invoke argument.
     */
    public final int changedFlags;
    public final BannerUiModel model;

    public BannerStyleComposable(BannerUiModel model, int changedFlags, int classId) {
        this.classId = classId;
        this.model = model;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.classId) {
            case 0: {
                Composer composer = (Composer) p1;
                // Unboxing means a null second argument throws NullPointerException before any
                // banner code runs.
                int intValue = ((Integer) p2).intValue();
                return BannerStylePartsKt.recomposeBannerTitle(this.model, this.changedFlags, composer, intValue);
            }
            default: {
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                return BannerStylePartsKt.recomposeBannerBackground(this.model, this.changedFlags, composer, intValue);
            }
        }
    }
}
