/*
 * Defines the inputs a screen-mode state machine can receive. Two actions carry booleans: one for
 * fullscreen and one for the viewport ratio. Two take no arguments and are singletons: reapplying
 * the current mode and pressing back. The value-carrying actions compare and hash on their flags,
 * so two built with the same flags are interchangeable in equality checks and hashed collections.
 * The singletons rely on one shared INSTANCE and on type-based equality.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.screenmode;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.GraphicsUtilsKt;

public interface ScreenModeAction {

    @StabilityInferred(parameters = 1)
    final class SetFullscreen implements ScreenModeAction {
        private final boolean isWide;
        private final boolean isFull;

        public SetFullscreen(boolean isWide, boolean isFull) {
            this.isWide = isWide;
            this.isFull = isFull;
        }

        public final boolean isFull() {
            return this.isFull;
        }

        public final boolean isWide() {
            return this.isWide;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ScreenModeAction.SetFullscreen)) {
                return false;
            }
            ScreenModeAction.SetFullscreen that = (ScreenModeAction.SetFullscreen) other;
            if (this.isWide != that.isWide) {
                return false;
            }
            return this.isFull == that.isFull;
        }

        @Override
        public int hashCode() {
            // Example: isWide true and isFull false give 1231 * 31 + 1237 = 39398, using
            // Boolean.hashCode values of 1231 for true and 1237 for false.
            return Boolean.hashCode(this.isWide) * 31 + Boolean.hashCode(this.isFull);
        }

        @Override
        public String toString() {
            return "SetFullscreen(isWide=" + this.isWide + ", isFull=" + this.isFull + ")";
        }
    }

    @StabilityInferred(parameters = 1)
    final class ChangeViewportRatio implements ScreenModeAction {
        private final boolean isWide;

        public ChangeViewportRatio(boolean isWide) {
            this.isWide = isWide;
        }

        public final boolean isWide() {
            return this.isWide;
        }

        @Override
        public String toString() {
            return GraphicsUtilsKt.concatWithFlag("ChangeViewportRatio(isWide=", ")", this.isWide);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ScreenModeAction.ChangeViewportRatio)) {
                return false;
            }
            ScreenModeAction.ChangeViewportRatio that = (ScreenModeAction.ChangeViewportRatio) other;
            // The flag is the only state, so there are just two distinct values of this action.
            return this.isWide == that.isWide;
        }

        @Override
        public int hashCode() {
            return Boolean.hashCode(this.isWide);
        }
    }

    @StabilityInferred(parameters = 1)
    final class ReapplyScreenMode implements ScreenModeAction {
        public static final ScreenModeAction.ReapplyScreenMode INSTANCE = new ScreenModeAction.ReapplyScreenMode();

        private ReapplyScreenMode() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof ScreenModeAction.ReapplyScreenMode;
        }

        @Override
        public int hashCode() {
            // A fixed constant keeps hashCode consistent with equals, since all instances compare
            // equal.
            return -1391755504;
        }

        @Override
        public String toString() {
            return "ReapplyScreenMode";
        }
    }

    @StabilityInferred(parameters = 1)
    final class PressBack implements ScreenModeAction {
        public static final ScreenModeAction.PressBack INSTANCE = new ScreenModeAction.PressBack();

        private PressBack() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof ScreenModeAction.PressBack;
        }

        @Override
        public int hashCode() {
            return 1594187056;
        }

        @Override
        public String toString() {
            return "PressBack";
        }
    }
}
