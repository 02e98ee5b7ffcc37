package com.yy.myuko.shared.domain.playback;

import app.dispatch.UnlimitedDecodeCapability;

/**
 * 解码能力接口。
 */
public interface DecodeCapability {
    Companion Companion = DecodeCapability.Companion.INSTANCE;

    boolean isTooHeavy(int codecId);

    /** 默认实现：不限。 */
    final class Companion {
        static final Companion INSTANCE = new Companion();
        /**
         * Created once in the static initializer and shared by every caller of getUnlimited.
         */
        private static final DecodeCapability Unlimited;

        private Companion() {
        }

        /**
         * Always false, so no codec id is ever reported as too heavy.
         */
        public static boolean isTooHeavyUnlimited(int i) {
            return Unlimited$lambda$0(i);
        }

        private static final boolean Unlimited$lambda$0(int i) {
            return false;
        }

        public final DecodeCapability getUnlimited() {
            return Unlimited;
        }

        static {
            Unlimited = new UnlimitedDecodeCapability();
        }
    }
}
