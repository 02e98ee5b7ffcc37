/*
 * Lets ten different two-argument operations on one EpisodeViewModel be passed around as a single
 * Function2 type. The caller supplies variant at construction. invoke casts p1 and p2 to the types
 * the chosen operation expects and forwards them after the view model. Most branches route to
 * static methods of EpisodeViewModel, while variant 8 and the default branch go to player-content
 * functions that also receive the view model.
 */
package app.dispatch;

import com.yy.myuko.shared.domain.video.error.VideoError;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel;
import com.yy.myuko.shared.presentation.screen.episode.StartupResumeHintPlan;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;

import kotlin.jvm.functions.Function2;

import org.tallator.mediamp.features.AspectRatioMode;

// Two-argument callbacks bound to an EpisodeViewModel; variant picks the target.
public final class EpisodeViewModelLambda implements Function2 {
	public final int variant;
	public final EpisodeViewModel viewModel;

	public EpisodeViewModelLambda(EpisodeViewModel viewModel, int variant) {
		this.variant = variant;
		this.viewModel = viewModel;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		switch (variant) {
			case 0: {
				String episodeId = (String) p1;
				// An Integer is unboxed here, so a null p2 throws NullPointerException; variants
				// 1, 5 and 6 behave the same way.
				int episodeNumber = (Integer) p2;
				return EpisodeViewModel.isEpisodeDownloaded(this.viewModel, episodeId, episodeNumber);
			}
			case 1: {
				String episodeId = (String) p1;
				int episodeNumber = (Integer) p2;
				return EpisodeViewModel.checkEpisodeAvailable(this.viewModel, episodeId, episodeNumber);
			}
			case 2: {
				String episodeId = (String) p1;
				// Unlike the int branches, the Long stays boxed, so a null p2 is forwarded rather
				// than rejected.
				Long aLong = (Long) p2;
				return EpisodeViewModel.reportPlaybackError(this.viewModel, episodeId, aLong);
			}
			case 3: {
				// Unboxes a Float, so p1 must be a non-null Float; an Integer or Double fails with
				// ClassCastException.
				float value = (Float) p1;
				AspectRatioMode mode = (AspectRatioMode) p2;
				return EpisodeViewModel.onAspectRatioChanged(this.viewModel, value, mode);
			}
			case 4: {
				EpisodeSelection selection = (EpisodeSelection) p1;
				StartupResumeHintPlan startupResumeHintPlan = (StartupResumeHintPlan) p2;
				return EpisodeViewModel.activeBusinessPlanHandler(this.viewModel, selection, startupResumeHintPlan);
			}
			case 5: {
				String episodeId = (String) p1;
				int episodeNumber = (Integer) p2;
				return EpisodeViewModel.buildEpisodePlayable(this.viewModel, episodeId, episodeNumber);
			}
			case 6: {
				String episodeId = (String) p1;
				int episodeNumber = (Integer) p2;
				return EpisodeViewModel.resolvePlaySource(this.viewModel, episodeId, episodeNumber);
			}
			case 7: {
				String episodeId = (String) p1;
				VideoError videoError = (VideoError) p2;
				return EpisodeViewModel.onVideoError(this.viewModel, episodeId, videoError);
			}
			case 8: {
				String episodeId = (String) p1;
				String value = (String) p2;
				return PlayerContentKt.onEpisodeNavigate(this.viewModel, episodeId, value);
			}
			// Catches 9 and every other unlisted value, including negatives, and expects a
			// DanmakuSendConfig as p2.
			default: {
				String episodeId = (String) p1;
				DanmakuSendConfig danmakuSendConfig = (DanmakuSendConfig) p2;
				return PlayerContentKt.onDanmakuSend(this.viewModel, episodeId, danmakuSendConfig);
			}
		}
	}
}
