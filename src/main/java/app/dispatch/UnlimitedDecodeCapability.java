package app.dispatch;

import com.yy.myuko.shared.domain.playback.DecodeCapability;

/**
 * Has no state. Every check is delegated to the companion's isTooHeavyUnlimited with the height unchanged.
 */
public final class UnlimitedDecodeCapability implements DecodeCapability {
    public UnlimitedDecodeCapability() {
    }

    @Override // com.yy.myuko.shared.domain.playback.DecodeCapability
    public final boolean isTooHeavy(int selectedHeight) {
        return DecodeCapability.Companion.isTooHeavyUnlimited(selectedHeight);
    }
}
