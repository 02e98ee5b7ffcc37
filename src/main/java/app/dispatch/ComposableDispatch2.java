/*
 * Packs captured arguments into a two-argument function that takes a Composer and a boxed int. The
 * kind field picks the target: 0 hands a three-argument function to the banner style part, 1 hands
 * a string to the film badge, and any other value hands a one-argument function to the skin store
 * section. The first and second ints pass through unchanged, and only the Composer and the int
 * come from invoke.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.main.home.component.banner.BannerStylePartsKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.widget.film.FilmBadgesKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableDispatch2 implements Function2 {
    // Selects which composable this instance forwards to.
    public final int kind;
    public final Object target;
    public final int first;
    public final int second;

    /**
     * General constructor: the caller chooses kind, and target must match the type that branch
     * casts it to, or invoke throws ClassCastException.
     */
    public ComposableDispatch2(int first, int second, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every branch casts obj to Composer and unboxes obj2, so a null obj2 fails with
        // NullPointerException before any target runs.
        switch (kind) {
            case 0:
                {
                    Function3 function3 = (Function3) target;
                    Composer composer = (Composer) obj;
                    int intValue = ((Integer) obj2).intValue();
                    return BannerStylePartsKt.restartBannerStylePart(function3, first, second, composer, intValue);
                }
            case 1:
                {
                    String str = (String) target;
                    Composer composer = (Composer) obj;
                    int intValue = ((Integer) obj2).intValue();
                    return FilmBadgesKt.restartFilmBadge(str, first, second, composer, intValue);
                }
            default:
                {
                    Function1 function1 = (Function1) target;
                    Composer composer2 = (Composer) obj;
                    int intValue2 = ((Integer) obj2).intValue();
                    // Argument order differs here: first comes before the function, unlike the
                    // other two branches.
                    return SkinStoreScreenKt.restartSkinStoreSection(first, function1, second, composer2, intValue2);
                }
        }
    }

    /**
     * Fixes kind at 2, so invoke always takes the default skin store branch.
     */
    public ComposableDispatch2(int first, int second, Function1 target) {
        this.kind = 2;
        this.first = first;
        this.target = target;
        this.second = second;
    }
}
