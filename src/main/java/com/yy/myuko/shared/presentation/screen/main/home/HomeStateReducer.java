/*
 * Gathers 29 single-argument transforms for the home screen into one Function1, picked by index,
 * none of which capture data. Indices 0 to 5 serve the category-content machine: they react to
 * idle, content and error states, or take the trailing, middle or leading piece of a first-load
 * part. Indices 6 to 10 map numbers for the page: two tick mappers, elapsed and remaining
 * countdown values, and a startup prefetch index. Indices 11 onward reduce HomeState, including a
 * loading, loaded and failed sequence at 21 to 23.
 */
package com.yy.myuko.shared.presentation.screen.main.home;

import kotlin.jvm.functions.Function1;

public final class HomeStateReducer implements Function1 {
    public final int index;

    public HomeStateReducer(int i) {
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The incoming type differs by case (a content state, a FirstLoadPart, a Long, an Integer
        // or a HomeState), so callers must pass the type the index expects or the cast throws.
        switch (this.index) {
            case 0:
                return CategoryContentStateMachine$15$1$1.applyLoading((CategoryContentState.Idle) obj);
            case 1:
                return CategoryContentStateMachine$15$3$3.reduceContent((CategoryContentState.Content) obj);
            case 2:
                return CategoryContentStateMachine$15$6$1.reduceError((CategoryContentState.Error) obj);
            case 3:
                // Three selectors over the same FirstLoadPart that differ only in which piece they
                // take.
                return CategoryContentStateMachine$loadFirstScreenByParts$2.takeTrailingPart((CategoryContentStateMachine.FirstLoadPart) obj);
            case 4:
                return CategoryContentStateMachine$loadFirstScreenByParts$2.takeMiddlePart((CategoryContentStateMachine.FirstLoadPart) obj);
            case 5:
                return CategoryContentStateMachine$loadFirstScreenByParts$2.takeLeadingPart((CategoryContentStateMachine.FirstLoadPart) obj);
            case 6:
                return HomePageKt$HomePage$11$1.mapTick((Long) obj);
            case 7:
                return HomePageKt$HomePage$14$1.mapTick((Long) obj);
            case 8:
                return HomePageKt$rememberContinueWatchingCountdownProgress$1$1.mapElapsed((Long) obj);
            case 9:
                return HomePageKt$rememberContinueWatchingCountdownProgress$1$1.mapRemaining((Long) obj);
            case 10:
                return HomeViewModel$launchStartupPrefetch$1.mapIndex((Integer) obj);
            case 11:
                return HomeViewModel$spec$1$1$19.reduceState((HomeState) obj);
            case 12:
                return HomeViewModel$spec$1$1$21$1.reduceState((HomeState) obj);
            case 13:
                return HomeViewModel$spec$1$1$25.reduceState((HomeState) obj);
            case 14:
                return HomeViewModel$spec$1$1$26.reduceState((HomeState) obj);
            case 15:
                return HomeViewModel$spec$1$1$27.reduceState((HomeState) obj);
            case 16:
                return HomeViewModel$spec$1$1$28.reduceState((HomeState) obj);
            case 17:
                return HomeViewModel$spec$1$1$29.reduceState((HomeState) obj);
            case 18:
                return HomeViewModel$spec$1$1$33.reduceState((HomeState) obj);
            case 19:
                return HomeViewModel$spec$1$1$36.reduceState((HomeState) obj);
            case 20:
                return HomeViewModel$spec$1$1$38$1.reduceState((HomeState) obj);
            case 21:
                return HomeViewModel$spec$1$1$42$1.applyLoading((HomeState) obj);
            case 22:
                return HomeViewModel$spec$1$1$42$1.applyLoaded((HomeState) obj);
            case 23:
                return HomeViewModel$spec$1$1$42$1.applyFailed((HomeState) obj);
            case 24:
                return HomeViewModel$spec$1$1$44$1.reduceState((HomeState) obj);
            case 25:
                return HomeViewModel$spec$1$1$53$1.reduceState((HomeState) obj);
            case 26:
                return HomeViewModel$spec$1$1$54.reduceState((HomeState) obj);
            case 27:
                return HomeViewModel$spec$1$1$55.reduceState((HomeState) obj);
            // Index 28, and any other unlisted value, runs this transform.
            default:
                return HomeViewModel$spec$1$1$7.reduceState((HomeState) obj);
        }
    }
}
