/*
 * Click listener that holds one captured target and, on each click, passes the clicked view and
 * that target to one of eleven static handlers picked by kind. The target's runtime type must
 * match the class that the selected case casts to. A mismatch fails at click time, not at
 * construction.
 */
package app.dispatch;

import android.view.View;

import androidx.media3.ui.PlayerControlView;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.yy.myuko.shared.presentation.ad.InterstitialEscapeController;

import kotlin.jvm.functions.Function0;

/**
 * Click listener that forwards the click and its captured target to one of
 * several static click handlers, chosen by {@code kind}.
 */
public final class ClickDispatcher implements View.OnClickListener {

    public final int kind;
    /**
     * Untyped so one class can serve every handler: kind 0 needs a Function0, kind 1 the
     * controller itself, and each other case its own class.
     */
    public final Object target;

    /**
     * Target comes first and kind last, unlike the field order.
     */
    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

	@Override
	public final void onClick(View view) {
		switch (kind) {
            case 0: InterstitialEscapeController.runActionButtonClick(view, (Function0) target); break;
            case 1: InterstitialEscapeController.onEscapeClick((InterstitialEscapeController) target, view); break;
            case 2: MaterialDatePicker.a((MaterialDatePicker) target, view); break;
            case 3: Navigation.c((NavDirections) target, view); break;
            case 4: PlayerControlView.c((PlayerControlView) target, view); break;
            case 5: com.sigmob.sdk.base.views.a.a((com.sigmob.sdk.base.views.a) target, view); break;
            case 6: com.sigmob.sdk.nativead.b.e((com.sigmob.sdk.nativead.b) target, view); break;
            case 7: com.sigmob.sdk.splash.i.a((com.sigmob.sdk.splash.i) target, view); break;
            case 8: com.sigmob.sdk.base.views.q.e((com.sigmob.sdk.base.views.q) target, view); break;
            case 9: com.sigmob.sdk.nativead.w.p((com.sigmob.sdk.nativead.w) target, view); break;
            // Kind 10 and any unlisted value land here, so a wrong kind throws ClassCastException
            // on this cast unless the target happens to be of this type.
            default: com.sigmob.sdk.base.common.w.p((com.sigmob.sdk.base.common.w) target, view); break;
        }
	}
}
