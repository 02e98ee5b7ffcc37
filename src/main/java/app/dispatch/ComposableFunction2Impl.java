/*
 * Turns a selector number into one specific parameterless composable body: each case unboxes the
 * change mask from p2 and calls one static composable on a ComposableSingletons holder with the
 * current Composer. The class captures no arguments, only the selector, so every instance with the
 * same number behaves the same and can be shared. Callers pass the Composer first and a boxed
 * Integer second, the (Composer, Int) shape Compose uses for content slots. Targets are grouped by
 * holder class, and the cast screen takes the first eleven numbers.
 */
package app.dispatch;

import androidx.compose.runtime.ComposableSingletons$CompositionKt;
import androidx.compose.runtime.Composer;

import com.yy.myuko.app.ComposableSingletons$MainActivityKt;
import com.yy.myuko.app.ComposableSingletons$MainActivityTinkerKt;
import com.yy.myuko.shared.presentation.screen.cast.ComposableSingletons$CastScreenKt;
import com.yy.myuko.shared.presentation.screen.device.ComposableSingletons$DeviceManageScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.ComposableSingletons$EpisodeContentKt;
import com.yy.myuko.shared.presentation.screen.film.component.ComposableSingletons$FilmFlowKt;
import com.yy.myuko.shared.presentation.screen.interaction.ComposableSingletons$InteractionScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.ComposableSingletons$HomePageKt;
import com.yy.myuko.shared.presentation.screen.main.me.ComposableSingletons$MePageKt;
import com.yy.myuko.shared.presentation.screen.welfare.invite.ComposableSingletons$InviteScreenKt;
import com.yy.myuko.shared.presentation.widget.ComposableSingletons$EmailTextFieldKt;
import com.yy.myuko.shared.presentation.widget.ComposableSingletons$FixedTabRowKt;
import com.yy.myuko.shared.presentation.widget.ComposableSingletons$LoadingIndicatorRowKt;
import com.yy.myuko.shared.presentation.widget.film.ComposableSingletons$FilmItemKt;

import kotlin.jvm.functions.Function2;

public final class ComposableFunction2Impl implements Function2 {

	/**
	 * Set once in the constructor; values below 0 or above 28 fall through to the default case and
	 * call renderMePage rather than failing.
	 */
	public final int selector;

	public ComposableFunction2Impl(int selector) {
		this.selector = selector;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		// Declared once outside the switch because every case needs the same unboxed mask; each
		// case assigns it just before its only use.
		int $changed;
		switch (selector) {
			// Cases 0 through 10 all call into ComposableSingletons$CastScreenKt. Callers depend
			// on the numbers themselves, so moving a target to another number changes what
			// existing instances draw.
			case 0: {
				Composer $composer = (Composer) p1;
				// A p2 that is not an Integer throws ClassCastException, and a null p2 throws
				// NullPointerException on unboxing, both before any composable runs.
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$CastScreenKt.renderRescanText($composer, $changed);
			}
			case 1: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$CastScreenKt.renderRecoveryOverlayPreview($composer, $changed);
			}
			case 2: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$CastScreenKt.renderHelpText($composer, $changed);
			}
			case 3: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$CastScreenKt.renderOpenWifiSettingsText($composer, $changed);
			}
			case 4: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$CastScreenKt.renderEmptySpacer($composer, $changed);
			}
			case 5: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$CastScreenKt.renderCloseIcon($composer, $changed);
			}
			case 6: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$CastScreenKt.renderVipIcon($composer, $changed);
			}
			case 7: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$CastScreenKt.renderAutoPlayCloseIcon($composer, $changed);
			}
			case 8: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$CastScreenKt.renderReconnectText($composer, $changed);
			}
			case 9: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$CastScreenKt.renderReselectDeviceText($composer, $changed);
			}
			case 10: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$CastScreenKt.renderExitCastText($composer, $changed);
			}
			// Cases 11 and 12 target the Compose runtime's own ComposableSingletons$CompositionKt
			// holder through single-letter members, unlike the app-level targets around them.
			case 11: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$CompositionKt.b($composer, $changed);
			}
			case 12: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$CompositionKt.a($composer, $changed);
			}
			// Cases 13 through 28 each call one app composable; some holders, such as HomePage,
			// InviteScreen and LoadingIndicatorRow, take two adjacent numbers.
			case 13: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$DeviceManageScreenKt.renderPrimaryDeviceLabel($composer, $changed);
			}
			case 14: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$EmailTextFieldKt.renderEmailTextFieldPreview($composer, $changed);
			}
			case 15: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$EpisodeContentKt.renderEpisodeContent($composer, $changed);
			}
			case 16: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$FilmFlowKt.renderPlaceholder($composer, $changed);
			}
			case 17: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$FilmFlowKt.renderGoHomeLabel($composer, $changed);
			}
			case 18: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$FilmItemKt.renderFilmItemContent($composer, $changed);
			}
			case 19: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$FixedTabRowKt.renderFixedTabRow($composer, $changed);
			}
			case 20: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$HomePageKt.previewHomePage($composer, $changed);
			}
			case 21: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$HomePageKt.previewSkipLabel($composer, $changed);
			}
			case 22: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$InteractionScreenKt.renderInteractionScreen($composer, $changed);
			}
			case 23: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$InviteScreenKt.renderInviteScreenContent($composer, $changed);
			}
			case 24: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$InviteScreenKt.renderInviteScreenPreview($composer, $changed);
			}
			case 25: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$LoadingIndicatorRowKt.renderLoadingIndicatorPreview($composer, $changed);
			}
			case 26: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$LoadingIndicatorRowKt.renderLoadingIndicatorRow($composer, $changed);
			}
			case 27: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				// Cases 27 and 28 call preview entries on two separate MainActivity holders; they
				// take the same arguments and differ only in the holder class.
				return ComposableSingletons$MainActivityKt.renderMainActivityPreview($composer, $changed);
			}
			case 28: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$MainActivityTinkerKt.renderMainActivityTinkerPreview($composer, $changed);
			}
			// Handles selector 29 and any unlisted value, so a wrong number from a caller shows up
			// as a call to renderMePage rather than as an exception.
			default: {
				Composer $composer = (Composer) p1;
				$changed = ((Integer) p2).intValue();
				return ComposableSingletons$MePageKt.renderMePage($composer, $changed);
			}
		}
	}
}
