/*
 * Captures one long and forwards it as the first argument, together with the single argument a
 * caller passes to this Function1. Receivers include HTTP timeout configs, draw scopes, semantics
 * receivers, database handles, download tasks, detail state and map entries, and the long means
 * whatever the chosen target makes of it. Construction gives the variant, and invoke casts p1 to
 * the receiver type that branch expects, so each variant must be paired with the right kind of
 * argument. Variants 0 to 28 each have a branch, and every other value falls through to the final
 * database statement.
 */
package app.dispatch;

import androidx.compose.foundation.text.AndroidCursorHandle_androidKt;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.ui.draw.CacheDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.unit.Density;
import androidx.room.support.AutoClosingRoomOpenHelper;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.yy.myuko.core.ui.foundation.widgets.ImageShimmerKt;
import com.yy.myuko.feature.cast.ssdp.DeviceDiscoveryKt;
import com.yy.myuko.feature.cast.ssdp.LocationResolutionTracker;
import com.yy.myuko.feature.cast.upnp.ActionKt;
import com.yy.myuko.feature.videoplayer.player.GatewayKeyCache;
import com.yy.myuko.shared.data.media.local.MediaLibraryDao_Impl;
import com.yy.myuko.shared.data.playback.local.EpisodeWatchStateDao_Impl;
import com.yy.myuko.shared.domain.download.model.BatchDownloadTask;
import com.yy.myuko.shared.domain.download.usecase.BatchDownloadCoordinator;
import com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveDialogKt;
import com.yy.myuko.shared.presentation.screen.cast.CastGuideBubbleKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailState;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailViewModel;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputBarKt;
import com.yy.myuko.shared.presentation.screen.main.MainScreenKt;
import com.yy.myuko.shared.presentation.screen.scan.ComposableSingletons$ScanLoginConfirmScreenKt;
import com.yy.myuko.shared.presentation.widget.EditableListBottomBarKt;

import io.ktor.client.plugins.HttpTimeoutConfig;

import java.util.Map;

import kotlin.jvm.functions.Function1;

// Single-argument callbacks capturing one long value; variant picks the target.
public final class ReceiverDispatchFunction implements Function1 {
	public final int variant;
	/**
	 * Never changed after construction, so one instance always calls its target with the same
	 * long.
	 */
	public final long value;

	public ReceiverDispatchFunction(long value, int variant) {
		this.variant = variant;
		this.value = value;
	}

	@Override
	public final Object invoke(Object p1) {
		switch (variant) {
			case 0: {
				HttpTimeoutConfig httpTimeoutConfig = (HttpTimeoutConfig) p1;
				// Variants 0, 13 and 14 all take an HttpTimeoutConfig, so one lambda shape fits
				// each timeout block; only the target differs.
				return ActionKt.configureWithinLimitsTimeout(this.value, httpTimeoutConfig);
			}
			case 1: {
				DrawScope drawScope = (DrawScope) p1;
				// Variants 1, 8, 10, 15, 18, 20 and 21 take a DrawScope, while a CacheDrawScope
				// goes only to variant 2.
				return AdFreeIncentiveDialogKt.drawTitleUnderline(this.value, drawScope);
			}
			case 2: {
				CacheDrawScope cacheDrawScope = (CacheDrawScope) p1;
				return AndroidCursorHandle_androidKt.f(this.value, cacheDrawScope);
			}
			case 3: {
				SupportSQLiteDatabase db = (SupportSQLiteDatabase) p1;
				// Variants 3 and 4 both take a SupportSQLiteDatabase and differ only in which
				// nested-class helper runs.
				return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.c(this.value, db);
			}
			case 4: {
				SupportSQLiteDatabase db = (SupportSQLiteDatabase) p1;
				return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.g(this.value, db);
			}
			case 5: {
				BatchDownloadTask batchDownloadTask = (BatchDownloadTask) p1;
				// Variants 5 and 6 receive the same BatchDownloadTask type and go to two separate
				// coordinator methods.
				return BatchDownloadCoordinator.processTask(this.value, batchDownloadTask);
			}
			case 6: {
				BatchDownloadTask batchDownloadTask = (BatchDownloadTask) p1;
				return BatchDownloadCoordinator.processTaskAlternate(this.value, batchDownloadTask);
			}
			case 7: {
				// Only this branch takes a CachingEpisodeDetailState; a p1 of another type throws
				// ClassCastException before the view-model call runs.
				CachingEpisodeDetailState cachingEpisodeDetailState = (CachingEpisodeDetailState) p1;
				return CachingEpisodeDetailViewModel.updateDetailState(this.value, cachingEpisodeDetailState);
			}
			case 8: {
				DrawScope drawScope = (DrawScope) p1;
				return CastGuideBubbleKt.drawGuideBubble(this.value, drawScope);
			}
			case 9: {
				Density density = (Density) p1;
				// The only branch that receives a Density.
				return CastScreenKt.invokeGuideOverlayOffset9(this.value, density);
			}
			case 10: {
				DrawScope drawScope = (DrawScope) p1;
				return ComposableSingletons$ScanLoginConfirmScreenKt.drawArrow(this.value, drawScope);
			}
			case 11: {
				SemanticsPropertyReceiver semanticsPropertyReceiver = (SemanticsPropertyReceiver) p1;
				// Variants 11 and 12 both receive a SemanticsPropertyReceiver.
				return CoreTextFieldKt.d(this.value, semanticsPropertyReceiver);
			}
			case 12: {
				SemanticsPropertyReceiver semanticsPropertyReceiver = (SemanticsPropertyReceiver) p1;
				return DanmakuInputBarKt.setColorDescription(this.value, semanticsPropertyReceiver);
			}
			case 13: {
				HttpTimeoutConfig httpTimeoutConfig = (HttpTimeoutConfig) p1;
				return DeviceDiscoveryKt.applyServiceCapabilitiesTimeout(this.value, httpTimeoutConfig);
			}
			case 14: {
				HttpTimeoutConfig httpTimeoutConfig = (HttpTimeoutConfig) p1;
				return DeviceDiscoveryKt.applyXmlContentTimeout(this.value, httpTimeoutConfig);
			}
			case 15: {
				DrawScope drawScope = (DrawScope) p1;
				return EditableListBottomBarKt.drawBottomBarBackground(this.value, drawScope);
			}
			case 16: {
				SQLiteConnection db = (SQLiteConnection) p1;
				// Variant 16, variants 22 to 28 and the default all take an SQLiteConnection;
				// their method names differ, but the argument shape is the same.
				return EpisodeWatchStateDao_Impl.runWatchStateStatement(this.value, db);
			}
			case 17: {
				Map.Entry entry = (Map.Entry) p1;
				// Variants 17 and 19 receive a Map.Entry, which is passed as is with the long
				// ahead of it.
				return GatewayKeyCache.isExpired(this.value, entry);
			}
			case 18: {
				DrawScope drawScope = (DrawScope) p1;
				return ImageShimmerKt.drawNoImagePlaceholderCanvas(this.value, drawScope);
			}
			case 19: {
				Map.Entry entry = (Map.Entry) p1;
				return LocationResolutionTracker.isEntryExpired(this.value, entry);
			}
			case 20: {
				DrawScope drawScope = (DrawScope) p1;
				return MainScreenKt.drawMainBackground(this.value, drawScope);
			}
			case 21: {
				DrawScope drawScope = (DrawScope) p1;
				return MainScreenKt.drawMainOverlay(this.value, drawScope);
			}
			case 22: {
				SQLiteConnection db = (SQLiteConnection) p1;
				return MediaLibraryDao_Impl.runLibraryQuery(this.value, db);
			}
			case 23: {
				SQLiteConnection db = (SQLiteConnection) p1;
				return MediaLibraryDao_Impl.runLibraryLookup(this.value, db);
			}
			case 24: {
				SQLiteConnection db = (SQLiteConnection) p1;
				return MediaLibraryDao_Impl.runLibraryUpdate(this.value, db);
			}
			case 25: {
				SQLiteConnection db = (SQLiteConnection) p1;
				return MediaLibraryDao_Impl.runLibraryDelete(this.value, db);
			}
			case 26: {
				SQLiteConnection db = (SQLiteConnection) p1;
				return MediaLibraryDao_Impl.runLibraryCount(this.value, db);
			}
			case 27: {
				SQLiteConnection db = (SQLiteConnection) p1;
				return MediaLibraryDao_Impl.runLibraryFetch(this.value, db);
			}
			case 28: {
				SQLiteConnection db = (SQLiteConnection) p1;
				return MediaLibraryDao_Impl.runLibrarySelect(this.value, db);
			}
			// Reached for 29 and any other unlisted value, including negatives. A mistyped variant
			// therefore runs a library statement if p1 is an SQLiteConnection, and otherwise fails
			// the cast.
			default: {
				SQLiteConnection db = (SQLiteConnection) p1;
				return MediaLibraryDao_Impl.runLibraryStatement(this.value, db);
			}
		}
	}
}
