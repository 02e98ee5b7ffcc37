/*
 * A stable view-model for audio track state that adds nothing to AbstractViewModel.
 */
package com.yy.myuko.feature.videoplayer.ui.progress;

import androidx.compose.runtime.Stable;

import com.yy.myuko.core.ui.foundation.viewmodel.AbstractViewModel;

@Stable
public final class AudioTrackState extends AbstractViewModel {
}
