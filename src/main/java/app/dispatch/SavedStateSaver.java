/*
 * Supplies a Bundle to a saved state registry by delegating to one of five owner-specific static
 * helpers, chosen by caseIndex, passing the stored owner.
 */
package app.dispatch;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.saveable.SaveableStateRegistry;
import androidx.compose.ui.platform.DisposableSaveableStateRegistry_androidKt;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.internal.SavedStateHandleImpl;
import androidx.savedstate.SavedStateRegistry;

// Saves the state of the owner selected by caseIndex into a Bundle.
public final class SavedStateSaver implements SavedStateRegistry.SavedStateProvider {
    public final int caseIndex;
    /**
     * Typed Object so one class can hold any of the five owners; its runtime type must match the
     * cast in the chosen case or saveState throws ClassCastException.
     */
    public final Object owner;

    public SavedStateSaver(Object owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final Bundle saveState() {
        switch (this.caseIndex) {
            case 0:
                return ComponentActivity.f((ComponentActivity) this.owner);
            case 1:
                return DisposableSaveableStateRegistry_androidKt.a((SaveableStateRegistry) this.owner);
            case 2:
                return FragmentActivity.i((FragmentActivity) this.owner);
            case 3:
                return FragmentManager.b((FragmentManager) this.owner);
            // Indices 4 and above, and negatives, all land here.
            default:
                return SavedStateHandleImpl.a((SavedStateHandleImpl) this.owner);
        }
    }
}
