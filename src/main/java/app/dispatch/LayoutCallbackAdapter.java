/*
 * Lets nine UI callbacks share one adapter class; each callback takes two MutableState holders
 * plus one value, such as a text layout result, layout coordinates, a selected tab or a boolean.
 * kind is fixed at construction. Each invoke casts the value to the type its branch expects and
 * forwards it with both states. Every target receives secondaryState first, then primaryState.
 */
package app.dispatch;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.text.TextLayoutResult;

import com.yy.myuko.feature.videoplayer.ui.VideoScaffoldKt;
import com.yy.myuko.shared.presentation.component.exchange.LandscapeVipExchangeOverlayKt;
import com.yy.myuko.shared.presentation.screen.auth.component.RegisterPageKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentItemCardKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSelectEpisodeTab;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeIntroHeaderKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanScreenKt;

import kotlin.jvm.functions.Function1;

public final class LayoutCallbackAdapter implements Function1 {
	// Selects which callback invoke forwards to
	public final int kind;
	public final MutableState secondaryState;
	public final MutableState primaryState;

	/**
	 * The first parameter is stored as secondaryState and the second as primaryState, and both are
	 * passed on in that order, so swapping arguments at a call site swaps which state each target
	 * receives.
	 */
	public LayoutCallbackAdapter(MutableState state, MutableState isOverflow, int kind) {
		this.kind = kind;
		this.secondaryState = state;
		this.primaryState = isOverflow;
	}

	@Override
	public final Object invoke(Object value) {
		switch (kind) {
			case 0:
				return CommentItemCardKt.updateBodyOverflow(secondaryState, primaryState, (TextLayoutResult) value);
			case 1:
				return CommentItemCardKt.updateReplyOverflow(secondaryState, primaryState, (TextLayoutResult) value);
			case 2:
				return EpisodeIntroHeaderKt.onIntroTextLayout(secondaryState, primaryState, (TextLayoutResult) value);
			case 3:
				return LandscapeVipExchangeOverlayKt.forwardPositionTracker(secondaryState, primaryState, (LayoutCoordinates) value);
			case 4:
				return NarrowFullLayoutKt.selectTabAndOpen(secondaryState, primaryState, (VerticalSelectEpisodeTab) value);
			case 5:
				return NarrowFullLayoutKt.selectTabAndOpenPanel(secondaryState, primaryState, (VerticalSelectEpisodeTab) value);
			case 6:
				// Cases 6 and 7 unbox a Boolean, so a null value throws NullPointerException
				// there; the other cases only cast and let null through.
				return RegisterPageKt.onAgreementChanged(secondaryState, primaryState, ((Boolean) value).booleanValue());
			case 7:
				return ScanScreenKt.applyScanFlags(secondaryState, primaryState, ((Boolean) value).booleanValue());
			default:
				return VideoScaffoldKt.onVideoScaffoldPositioned(secondaryState, primaryState, (LayoutCoordinates) value);
		}
	}
}
