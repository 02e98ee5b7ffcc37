/*
 * Serves three unrelated composable calls through one (Composer, Integer) callback that always
 * carries a long and two untyped slots. The constructor overload chosen sets kind: long-first for
 * the cast status, Modifier-first for the progress slider and ImageVector-first for the action bar
 * item. The slots text and content change type with kind, so invoke casts them per branch and
 * forwards duration unchanged.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderKt;
import com.yy.myuko.shared.domain.cast.CastTvTransportPhase;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalActionBarKt;

import kotlin.jvm.functions.Function2;

public final class CastScreenLambda2 implements Function2 {
    public final int kind;
    public final long duration;
    /**
     * Holds a String for kinds 0 and 2 and a Modifier for kind 1.
     */
    public final Object text;
    /**
     * Holds a CastTvTransportPhase for kind 0, a Function2 for kind 1 and an ImageVector for kind
     * 2.
     */
    public final Object content;

    @Override
    public final Object invoke(Object changed, Object param2) {
        int lambdaKind = this.kind;
        switch (lambdaKind) {
            case 0:
                {
                    String sessionName = (String) this.text;
                    CastTvTransportPhase uiPhase = (CastTvTransportPhase) this.content;
                    Composer composer = (Composer) changed;
                    int intValue = (Integer) param2;
                    return CastScreenKt.recomposeCastStatus(this.duration, sessionName, uiPhase, composer, intValue);
                }
            case 1:
                {
                    Modifier modifier = (Modifier) this.text;
                    Function2 toggle = (Function2) this.content;
                    Composer composer = (Composer) changed;
                    int intValue = (Integer) param2;
                    return MediaProgressSliderKt.recomposeProgressSlider(modifier, this.duration, toggle, composer, intValue);
                }
            // Reached only with kind 2, whose constructor puts the description in text and the
            // icon in content; the call then passes the icon before the description.
            default:
                {
                    ImageVector icon = (ImageVector) this.content;
                    String contentDescription = (String) this.text;
                    Composer composer = (Composer) changed;
                    int intValue = (Integer) param2;
                    return VerticalActionBarKt.recomposeActionBarItem(icon, contentDescription, this.duration, composer, intValue);
                }
        }
    }

    public CastScreenLambda2(ImageVector imageVector, String str, long j) {
        this.kind = 2;
        this.content = imageVector;
        this.text = str;
        this.duration = j;
    }

    public CastScreenLambda2(Modifier modifier, long j, Function2 function2) {
        this.kind = 1;
        this.text = modifier;
        this.duration = j;
        this.content = function2;
    }

    public CastScreenLambda2(long j, String str, CastTvTransportPhase castTvTransportPhase) {
        this.kind = 0;
        this.duration = j;
        this.text = str;
        this.content = castTvTransportPhase;
    }
}
