/*
 * Implements TextOutput with no state, sending each cue group received by onCues straight to the
 * static DefaultRendererCapabilitiesList.Factory.b method.
 */
package app.dispatch;

import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.DefaultRendererCapabilitiesList;
import androidx.media3.exoplayer.text.TextOutput;

public final class TextCueListener implements TextOutput {
    @Override
    public void onCues(CueGroup cueGroup) {
        DefaultRendererCapabilitiesList.Factory.b(cueGroup);
    }
}
