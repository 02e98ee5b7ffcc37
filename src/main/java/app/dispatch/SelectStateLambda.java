/*
 * Applies an index and a selected flag to a screen state, for either the download episode list or
 * the welfare sign-in cells. The two constructors differ only by parameter order, and that order
 * is what chooses the variant.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.download.DownloadSelectState;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectViewModel;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareState;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareViewModel;

import kotlin.jvm.functions.Function1;

public final class SelectStateLambda implements Function1 {
    /** Selects the target that the captured values are passed to. */
    public final int variant;
    public final boolean selected;
    public final int index;

    @Override
    public final Object invoke(Object state) {
        switch (this.variant) {
            case 0: {
                return DownloadSelectViewModel.setEpisodeSelected(this.index, this.selected, (DownloadSelectState) state);
            }
            default:
            {
                return WelfareViewModel.applySignInCellSelection(this.selected, this.index, (WelfareState) state);
            }
        }
    }

    /**
     * A boolean first sets variant 1. For example, new SelectStateLambda(true, 2) makes invoke
     * call applySignInCellSelection(true, 2, state).
     */
    public SelectStateLambda(boolean selected, int index) {
        this.variant = 1;
        this.selected = selected;
        this.index = index;
    }

    /**
     * An int first sets variant 0, and setEpisodeSelected likewise takes index before selected.
     */
    public SelectStateLambda(int index, boolean selected) {
        this.variant = 0;
        this.index = index;
        this.selected = selected;
    }
}
