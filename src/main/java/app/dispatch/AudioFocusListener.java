package app.dispatch;

import android.media.AudioManager;

import androidx.media3.common.audio.AudioFocusManager;

import com.garlenex.player.GarlenexPlayer;

// Forwards audio focus changes to the bound focus manager or player.
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final int selector;
    public final Object target;
    public AudioFocusListener(Object target, int selector) { this.selector = selector; this.target = target; }
    /**
     * focusChange is forwarded unchanged. 0 goes to AudioFocusManager and any other value to
     * GarlenexPlayer, so target must be of the matching type.
     */
    @Override public final void onAudioFocusChange(int focusChange) { switch (selector) {
        case 0: AudioFocusManager.a((AudioFocusManager) target, focusChange); return;
        default: GarlenexPlayer.onAudioFocusChanged((GarlenexPlayer) target, focusChange); return;
    } } }
