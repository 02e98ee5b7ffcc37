/*
 * Forwards lifecycle events from a LifecycleOwner to one of seven handlers, each of which receives
 * the stored object, the owner and the event. The single Object field is cast per case, so the
 * object passed to the constructor must match the handler its case number selects. Once an
 * instance is registered with a Lifecycle, its handler runs on every state change.
 */
package app.dispatch;

import androidx.compose.runtime.State;
import androidx.compose.ui.platform.AbstractComposeView;
import androidx.compose.ui.platform.ViewCompositionStrategy_androidKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.internal.NavControllerImpl;
import androidx.savedstate.internal.SavedStateRegistryImpl;

import com.yy.myuko.core.ui.foundation.effect.OnLifecycleEventKt;
import com.yy.myuko.feature.videoplayer.ui.VideoPlayer_androidKt;
import com.yy.myuko.shared.presentation.screen.main.home.HomePageKt;
import com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class HomeLifecycleObserver implements LifecycleEventObserver {
    public final int caseIndex;
    /**
     * Despite its name, this field holds a HomeViewModel only in case 0. The other cases store a
     * MutableStateFlow, a NavControllerImpl, a State, a SavedStateRegistryImpl, a
     * PlayerLifecycleBinding or an AbstractComposeView.
     */
    public final Object viewModel;

    public HomeLifecycleObserver(Object obj, int i) {
        this.caseIndex = i;
        this.viewModel = obj;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        switch (caseIndex) {
            case 0:
                HomePageKt.onHomeLifecycleEvent((HomeViewModel) viewModel, lifecycleOwner, event);
                return;
            case 1:
                Lifecycle.a((MutableStateFlow) viewModel, lifecycleOwner, event);
                return;
            case 2:
                NavControllerImpl.g((NavControllerImpl) viewModel, lifecycleOwner, event);
                return;
            case 3:
                OnLifecycleEventKt.dispatchLifecycleEvent((State) viewModel, lifecycleOwner, event);
                return;
            case 4:
                SavedStateRegistryImpl.a((SavedStateRegistryImpl) viewModel, lifecycleOwner, event);
                return;
            case 5:
                VideoPlayer_androidKt.onLifecycleEvent((PlayerLifecycleBinding) viewModel, lifecycleOwner, event);
                return;
            // Any case number outside 0 to 5 reaches this branch, which needs an
            // AbstractComposeView.
            default:
                ViewCompositionStrategy_androidKt.a((AbstractComposeView) viewModel, lifecycleOwner, event);
                return;
        }
    }
}
