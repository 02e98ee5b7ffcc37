/*
 * Forwards each audio focus change code from AudioManager to a static handler on
 * BackgroundPlayService; the listener holds no state, so any instance behaves the same.
 */
package app.dispatch;

import android.media.AudioManager;

import com.garlenex.player.internal.BackgroundPlayService;

public final class AudioFocusListener2 implements AudioManager.OnAudioFocusChangeListener {
    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int i) {
        BackgroundPlayService.handleAudioFocusChange(i);
    }
}
