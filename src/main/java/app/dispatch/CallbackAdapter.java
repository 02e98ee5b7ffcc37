/*
 * Packs a target object and an int index into one object that can act as a future resolver, an
 * accessibility command, a listener-set event or a track-selection dialog callback. Each interface
 * method casts target to the type its library call expects and passes index along with its own
 * arguments. An instance is therefore only usable through the interface that matches what target
 * holds, and a mismatched pairing throws ClassCastException. Of the four methods, only invoke()
 * reads mode.
 */
package app.dispatch;

import android.view.View;

import androidx.camera.camera2.internal.ExposureControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.ui.TrackSelectionDialogBuilder;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.Map;

public final class CallbackAdapter implements CallbackToFutureAdapter.Resolver, AccessibilityViewCommand, ListenerSet.Event, TrackSelectionDialogBuilder.DialogCallback {

    // Selects which listener event invoke() dispatches.
    public final int mode;

    /**
     * Receiver that each method casts to its own type: ExposureControl, MediaItem or
     * SimpleBasePlayer.State, SideSheetBehavior, or Player.
     */
    public final Object target;

    public final int index;

    /**
     * Argument order is target, index, mode. All three fields are final, so an instance is fixed
     * at construction.
     */
    public CallbackAdapter(Object target, int index, int mode) {
        this.mode = mode;
        this.target = target;
        this.index = index;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        Object result;
        result = ExposureControl.b(this.index, (ExposureControl) this.target, completer);
        return result;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // Mode 2 treats target as a MediaItem. Every other value, 0 included, treats it as a
        // SimpleBasePlayer.State.
        switch (this.mode) {
            case 2:
                SimpleBasePlayer.m((MediaItem) this.target, this.index, (Player.Listener) obj);
                break;
            default:
                SimpleBasePlayer.O((SimpleBasePlayer.State) this.target, this.index, (Player.Listener) obj);
                break;
        }
    }

    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        boolean handled;
        handled = SideSheetBehavior.a((SideSheetBehavior) this.target, this.index, view, commandArguments);
        return handled;
    }

    @Override // androidx.media3.ui.TrackSelectionDialogBuilder.DialogCallback
    public final void onTracksSelected(boolean isDisabled, Map overrides) {
        TrackSelectionDialogBuilder.a((Player) this.target, this.index, isDisabled, overrides);
    }
}
