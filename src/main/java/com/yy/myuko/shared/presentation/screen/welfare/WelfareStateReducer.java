/*
 * Collects the welfare screen's argument-free functions behind one class, choosing by id which one
 * to run on the single input. Ids 0 and 1 take a Long and map it. Ids 2 to 22, and any id outside
 * 0 to 22, take a WelfareState and return the reduced state. The id alone selects the body, so
 * renumbering cases changes what existing instances run.
 */
package com.yy.myuko.shared.presentation.screen.welfare;

import kotlin.jvm.functions.Function1;

/** Welfare screen function without bound arguments; {@code id} selects the body. */
public final class WelfareStateReducer implements Function1 {
    public final int id;

    public WelfareStateReducer(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object o) {
        switch (id) {
            // Ids 0 and 1 cast the input to Long; passing a WelfareState here, or a Long to a
            // later id, fails the cast.
            case 0:
                return WelfareContentKt$WelfareContent$7$1.mapValue((Long) o);
            case 1:
                return WelfareScreenKt$WelfareScreen$9$1.mapValue((Long) o);
            case 2:
                return WelfareViewModel$11$2.reduceState((WelfareState) o);
            case 3:
                return WelfareViewModel$13.reduceState((WelfareState) o);
            case 4:
                return WelfareViewModel$16.reduceState((WelfareState) o);
            case 5:
                return WelfareViewModel$17.reduceState((WelfareState) o);
            case 6:
                return WelfareViewModel$18.reduceState((WelfareState) o);
            case 7:
                return WelfareViewModel$20.reduceState((WelfareState) o);
            case 8:
                return WelfareViewModel$21.reduceState((WelfareState) o);
            // Ids 9 to 17 all call into the same WelfareViewModel$21$2$1 holder, each through a
            // differently named method.
            case 9:
                return WelfareViewModel$21$2$1.updateState((WelfareState) o);
            case 10:
                return WelfareViewModel$21$2$1.patchState((WelfareState) o);
            case 11:
                return WelfareViewModel$21$2$1.amendState((WelfareState) o);
            case 12:
                return WelfareViewModel$21$2$1.refreshState((WelfareState) o);
            case 13:
                return WelfareViewModel$21$2$1.adjustState((WelfareState) o);
            case 14:
                return WelfareViewModel$21$2$1.changeState((WelfareState) o);
            case 15:
                return WelfareViewModel$21$2$1.editState((WelfareState) o);
            case 16:
                return WelfareViewModel$21$2$1.alterState((WelfareState) o);
            case 17:
                return WelfareViewModel$21$2$1.modifyState((WelfareState) o);
            case 18:
                return WelfareViewModel$24.reduceState((WelfareState) o);
            case 19:
                return WelfareViewModel$25.reduceState((WelfareState) o);
            case 20:
                return WelfareViewModel$25$2.reduceState((WelfareState) o);
            case 21:
                return WelfareViewModel$31.reduceState((WelfareState) o);
            case 22:
                return WelfareViewModel$preloadSignInRewardPreviewIfNeeded$3.reduceState((WelfareState) o);
            // Any id above 22, or a negative id, reaches this last reducer instead of failing.
            default:
                return WelfareViewModel$submitSignIn$4$4.reduceState((WelfareState) o);
        }
    }
}
