package com.yy.myuko.shared.presentation.screen.episode.statemachine.pip;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.GraphicsUtilsKt;

public interface PipEffect {

    @StabilityInferred(parameters = 1)
    final class SetDanmakuEnabled implements PipEffect {
        private final boolean enabled;

        public SetDanmakuEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public String toString() {
            return GraphicsUtilsKt.concatWithFlag("SetDanmakuEnabled(enabled=", ")", this.enabled);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SetDanmakuEnabled)) {
                return false;
            }
            return this.enabled == ((SetDanmakuEnabled) o).enabled;
        }

        @Override
        public int hashCode() {
            return Boolean.hashCode(this.enabled);
        }
    }
}
