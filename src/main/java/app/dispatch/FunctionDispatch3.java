/*
 * Holds one target object and exposes it as a three-argument Function3. invoke casts the target
 * and the three arguments to the types the selected static method needs, then returns that
 * method's result. Most cases are Compose content lambdas that take a scope or Modifier, a
 * Composer and an Integer change mask. Case 0 instead runs a splash prefetch with an Integer, a
 * Long and a SplashError, and case 4 passes two Integers and a Boolean. Index 7 and any unmatched
 * value render the welfare hub.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.text.TextFieldSizeKt;
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import com.yy.myuko.feature.dynamiclayout.support.BindsValue;
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedGroup;
import com.yy.myuko.shared.domain.splash.error.SplashError;
import com.yy.myuko.shared.domain.splash.usecase.SplashPrefetchUseCase;
import com.yy.myuko.shared.presentation.screen.splash.SplashScreenKt;
import com.yy.myuko.shared.presentation.screen.splash.SplashState;
import com.yy.myuko.shared.presentation.screen.splash.SplashViewModel;
import com.yy.myuko.shared.presentation.screen.subscription.SubscriptionScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.hub.WelfareHubScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.hub.WelfareHubState;

import kotlin.jvm.functions.Function3;

public final class FunctionDispatch3 implements Function3 {
    public final int index;
    /**
     * Its type depends on the index, for example SplashPrefetchUseCase for 0, SplashViewModel for
     * 1 and WelfareHubState for the fallback.
     */
    public final Object target;

    public FunctionDispatch3(Object target, int index) {
        super();
        this.index = index;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Arguments are cast to boxed types without unboxing, so a null argument passes the cast
        // and is handed on to the target.
        switch (index) {
            case 0 -> {
                // p2 must be a boxed Long. An Integer such as 500 passed here throws
                // ClassCastException even though the number would fit.
                return SplashPrefetchUseCase.runPrefetch((SplashPrefetchUseCase) this.target, (Integer) p1, (Long) p2, (SplashError) p3);
            }
            case 1 -> {
                return SplashScreenKt.renderSplashScreen((SplashViewModel) this.target, (AnimatedVisibilityScope) p1, (Composer) p2, (Integer) p3);
            }
            case 2 -> {
                return SplashScreenKt.renderSplashState((SplashState) this.target, (BindsValue) p1, (Composer) p2, (Integer) p3);
            }
            case 3 -> {
                return SubscriptionScreenKt.groupHeaderItem((SubscriptionFeedGroup) this.target, (LazyItemScope) p1, (Composer) p2, (Integer) p3);
            }
            case 4 -> {
                // Argument order matters here: p1 and p2 are the two Integers and p3 is the
                // Boolean.
                return TextFieldDecoratorModifierNode.h((TextFieldDecoratorModifierNode) this.target, (Integer) p1, (Integer) p2, (Boolean) p3);
            }
            case 5 -> {
                return TextFieldSelectionManager_androidKt.c((TextFieldSelectionManager) this.target, (Modifier) p1, (Composer) p2, (Integer) p3);
            }
            case 6 -> {
                return TextFieldSizeKt.a((TextStyle) this.target, (Modifier) p1, (Composer) p2, (Integer) p3);
            }
        }
        // Taken for index 7 and any other unmatched value, which need a WelfareHubState target and
        // a LazyItemScope in p1.
        return WelfareHubScreenKt.renderWelfareHub((WelfareHubState) this.target, (LazyItemScope) p1, (Composer) p2, (Integer) p3);
    }
}
