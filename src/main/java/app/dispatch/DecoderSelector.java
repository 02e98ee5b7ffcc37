/*
 * The kind picks where decoder lists come from. Kind 0 asks the player engine's software decoder
 * lookup, kind 1 queries MediaCodecUtil directly, and any other kind uses MediaCodecSelector.a.
 * All three receive the same mime type and secure and tunneling flags unchanged.
 */
package app.dispatch;

import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import com.garlenex.player.engine.Media3Engine;

import java.util.List;

/** MediaCodecSelector forwarding (mimeType, secure, tunneling) to the selected decoder lookup. */
public final class DecoderSelector implements MediaCodecSelector {
    public final int kind;

    public DecoderSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public List getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder)
            throws MediaCodecUtil.DecoderQueryException {
        // A DecoderQueryException from any branch propagates to the caller, as the throws clause
        // allows.
        switch (kind) {
            case 0:
                return Media3Engine.getSoftwareDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
            case 1:
                return MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
            case 2:
            default:
                return MediaCodecSelector.a(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
        }
    }
}
