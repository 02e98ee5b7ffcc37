/*
 * Captures an AppNavTransitionProvider and, when called with an AnimatedContentTransitionScope,
 * passes the provider and the scope to one of four provider functions picked by method_id.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedContentTransitionScope;

import com.yy.myuko.shared.presentation.navigation.AppNavTransitionProvider;

import kotlin.jvm.functions.Function1;

// 按 method_id 分发到对应的函数
public final class NavTransitionLambda implements Function1 {
    public final int method_id;
    public final AppNavTransitionProvider AppNavTransitionProvider;

    public NavTransitionLambda(AppNavTransitionProvider AppNavTransitionProvider, int method_id) {
        this.method_id = method_id;
        this.AppNavTransitionProvider = AppNavTransitionProvider;
    }

    @Override
    public final Object invoke(Object p1) {
        // Ids map out of letter order: 0 to b, 1 to d, 2 to c, and every other value to a, so
        // callers must rely on the id mapping, not the letters.
        switch (method_id) {
            case 0:
                return AppNavTransitionProvider.b(AppNavTransitionProvider, (AnimatedContentTransitionScope) p1);
            case 1:
                return AppNavTransitionProvider.d(AppNavTransitionProvider, (AnimatedContentTransitionScope) p1);
            case 2:
                return AppNavTransitionProvider.c(AppNavTransitionProvider, (AnimatedContentTransitionScope) p1);
            default:
                return AppNavTransitionProvider.a(AppNavTransitionProvider, (AnimatedContentTransitionScope) p1);
        }
    }
}
