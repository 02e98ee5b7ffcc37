/*
 * Carries two captured values and an index so that one Function1 type can express four home-screen
 * updates. Case 0 completes a first-load part using a deferred and a function, and it receives a
 * String. Cases 1 and 2 apply screen-active or app-foreground changes together with the view
 * model. The default applies a String and a category content state to HomeState.
 */
package com.yy.myuko.shared.presentation.screen.main.home;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CompletableDeferred;

public final class HomeActionReducer implements Function1 {
    public final int index;
    /**
     * The meaning of first and second depends on the index; call sites must set them in the order
     * that each case casts them.
     */
    public final Object first;
    public final Object second;

    public HomeActionReducer(Object obj, Object obj2, int i) {
        this.index = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                return CategoryContentStateMachine.FirstLoadPart.completePart((CompletableDeferred) this.first, (Function1) this.second, (String) obj);
            case 1:
                return HomeViewModel$spec$1$1$45.applyScreenActive((HomeAction.ChangeScreenActive) this.first, (HomeViewModel) this.second, (HomeState) obj);
            case 2:
                return HomeViewModel$spec$1$1$46.applyAppForeground((HomeAction.ChangeAppForeground) this.first, (HomeViewModel) this.second, (HomeState) obj);
            default:
                return HomeViewModel$startCategoryContentStateMachine$3.applyCategoryState((String) this.first, (CategoryContentState) this.second, (HomeState) obj);
        }
    }
}
