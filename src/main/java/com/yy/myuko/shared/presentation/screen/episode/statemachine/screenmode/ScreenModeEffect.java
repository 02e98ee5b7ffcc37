/*
 * Defines the outputs a screen-mode state machine emits for its host to carry out. These are
 * setting system-bar visibility, switching landscape mode on or off, and navigating back. The two
 * flag-carrying effects are value types that compare and hash on their single boolean, so repeated
 * effects with the same flag are equal. NavigateBack is a singleton with type-based equality.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.screenmode;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.GraphicsUtilsKt;

public interface ScreenModeEffect {

    @StabilityInferred(parameters = 1)
    final class SetSystemBarsVisible implements ScreenModeEffect {
        private final boolean visible;

        public SetSystemBarsVisible(boolean visible) {
            this.visible = visible;
        }

        public final boolean getVisible() {
            return this.visible;
        }

        @Override
        public String toString() {
            return GraphicsUtilsKt.concatWithFlag("SetSystemBarsVisible(visible=", ")", this.visible);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ScreenModeEffect.SetSystemBarsVisible)) {
                return false;
            }
            ScreenModeEffect.SetSystemBarsVisible that = (ScreenModeEffect.SetSystemBarsVisible) other;
            return this.visible == that.visible;
        }

        @Override
        public int hashCode() {
            // Returns 1231 when visible is true and 1237 when it is false.
            return Boolean.hashCode(this.visible);
        }
    }

    @StabilityInferred(parameters = 1)
    final class SetLandscapeMode implements ScreenModeEffect {
        private final boolean enabled;

        public SetLandscapeMode(boolean enabled) {
            this.enabled = enabled;
        }

        public final boolean getEnabled() {
            return this.enabled;
        }

        @Override
        public String toString() {
            return GraphicsUtilsKt.concatWithFlag("SetLandscapeMode(enabled=", ")", this.enabled);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ScreenModeEffect.SetLandscapeMode)) {
                return false;
            }
            ScreenModeEffect.SetLandscapeMode that = (ScreenModeEffect.SetLandscapeMode) other;
            return this.enabled == that.enabled;
        }

        @Override
        public int hashCode() {
            return Boolean.hashCode(this.enabled);
        }
    }

    @StabilityInferred(parameters = 1)
    final class NavigateBack implements ScreenModeEffect {
        public static final ScreenModeEffect.NavigateBack INSTANCE = new ScreenModeEffect.NavigateBack();

        private NavigateBack() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof ScreenModeEffect.NavigateBack;
        }

        @Override
        public int hashCode() {
            // A fixed constant matches the type-only equality, since all instances are equal.
            return -2141596841;
        }

        @Override
        public String toString() {
            return "NavigateBack";
        }
    }
}
