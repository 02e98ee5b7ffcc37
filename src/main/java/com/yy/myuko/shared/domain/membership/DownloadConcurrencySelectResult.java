/*
 * Models the two outcomes of picking a download concurrency. Selected carries the chosen value,
 * and OverLimit carries the current cap. Both are immutable holders whose equality, hash and text
 * come only from their single int, so results can be compared directly or used as map keys.
 */
package com.yy.myuko.shared.domain.membership;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.CompositeHelpers;

/** 下载并发选择结果。 */
public interface DownloadConcurrencySelectResult {
    /** 已选定；value 为选定的并发值。 */
    @StabilityInferred(parameters = 1)
    final class Selected implements DownloadConcurrencySelectResult {
        private final int value;

        public Selected(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return CompositeHelpers.surround(value, "Selected(value=", ")");
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // The type check keeps a Selected from ever equalling an OverLimit, even when both
            // hold the same number. For example, Selected(3) and OverLimit(3) are not equal.
            if (!(o instanceof DownloadConcurrencySelectResult.Selected)) {
                return false;
            }
            DownloadConcurrencySelectResult.Selected selected = (DownloadConcurrencySelectResult.Selected) o;
            return value == selected.value;
        }

        @Override
        public int hashCode() {
            // Hashes the same int that equals compares, so equal results always share a hash.
            return Integer.hashCode(value);
        }
    }

    /** 超出上限；currentMax 为当前上限。 */
    @StabilityInferred(parameters = 1)
    final class OverLimit implements DownloadConcurrencySelectResult {
        private final int currentMax;

        public OverLimit(int currentMax) {
            this.currentMax = currentMax;
        }

        public final int getCurrentMax() {
            return currentMax;
        }

        @Override
        public String toString() {
            return CompositeHelpers.surround(currentMax, "OverLimit(currentMax=", ")");
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Only another OverLimit can match, and equality then rests on currentMax alone.
            if (!(o instanceof DownloadConcurrencySelectResult.OverLimit)) {
                return false;
            }
            DownloadConcurrencySelectResult.OverLimit limit = (DownloadConcurrencySelectResult.OverLimit) o;
            return currentMax == limit.currentMax;
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(currentMax);
        }
    }
}
