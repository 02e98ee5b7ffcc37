package app.dispatch;

import com.yy.myuko.shared.domain.playback.DecodeCapability;

/**
 * Has no state. Every check is delegated to the companion's isTooHeavy2 with the height unchanged.
 */
public final class DecodeCapabilityAdapter implements DecodeCapability {
    public DecodeCapabilityAdapter() {
    }

    @Override // com.yy.myuko.shared.domain.playback.DecodeCapability
    public final boolean isTooHeavy(int selectedHeight) {
        return DecodeCapability.Companion.isTooHeavy2(selectedHeight);
    }
}
