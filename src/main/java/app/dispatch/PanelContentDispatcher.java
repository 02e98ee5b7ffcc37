/*
 * Restart lambda for a player settings panel. It stores the panel's action, item list, selected
 * index, selection callback and two changed values. On invoke it hands these, together with the
 * current Composer and changed value, to either the resolution panel helper or the speed panel
 * helper.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.episode.player.panel.ResolutionPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SpeedPanelKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable restart lambdas for the player panels. The panel (resolution or speed) is chosen by
 * {@code kind}.
 */
public final class PanelContentDispatcher implements Function2 {
    public final int kind;
    public final Function0 onAction;
    public final List items;
    public final int selectedIndex;
    public final Function1 onItemSelected;
    /**
     * changedA and changedB are forwarded in this order, ahead of the Integer supplied at invoke
     * time.
     */
    public final int changedA;
    public final int changedB;

    public PanelContentDispatcher(Function0 onAction, List items, int selectedIndex, Function1 onItemSelected, int changedA, int changedB, int kind) {
        this.kind = kind;
        this.onAction = onAction;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.onItemSelected = onItemSelected;
        this.changedA = changedA;
        this.changedB = changedB;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // A kind of 0 selects ResolutionPanelKt.invokeResolutionPanel; any other value selects
        // SpeedPanelKt.invokeSpeedPanel with exactly the same arguments.
        switch (kind) {
            case 0:
                return ResolutionPanelKt.invokeResolutionPanel(this.onAction, this.items, this.selectedIndex, this.onItemSelected, this.changedA, this.changedB, (Composer) composer, (Integer) changed);
            default:
                return SpeedPanelKt.invokeSpeedPanel(this.onAction, this.items, this.selectedIndex, this.onItemSelected, this.changedA, this.changedB, (Composer) composer, (Integer) changed);
        }
    }
}
