/*
 * Models the outcome of one segment as two cases, told apart by a type check. Downloaded carries
 * the byte count written and compares by that count. Skipped is a shared marker with no data, and
 * any two Skipped objects compare equal.
 */
package com.yy.myuko.business.videodownload.protocol;


// 单片下载结果：区分正常下载出的字节数与被跳过的分片。
interface SegmentDownloadResult {
    // 正常下载完成，携带该片写出的字节数
    public static final class Downloaded implements SegmentDownloadResult {
        /**
         * Byte count for the segment; the constructor stores any long unchecked, including zero or
         * negative values.
         */
        private final long bytes;
        public Downloaded(long bytes) {
            this.bytes = bytes;
        }
        public final long getBytes() { return this.bytes; }
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SegmentDownloadResult.Downloaded)) return false;
            SegmentDownloadResult.Downloaded other = (SegmentDownloadResult.Downloaded) o;
            return this.bytes == other.bytes;
        }
        @Override
        public int hashCode() {
            return Long.hashCode(this.bytes);
        }
        @Override
        public String toString() {
            return "Downloaded(bytes=" + this.bytes + ")";
        }
    }

    // 该片被跳过，不携带字节数
    public static final class Skipped implements SegmentDownloadResult {
        // 唯一实例
        public static final SegmentDownloadResult.Skipped INSTANCE = new SegmentDownloadResult.Skipped();
        /**
         * Private so that outside code goes through INSTANCE; equals still accepts any Skipped by
         * type alone.
         */
        private Skipped() {}
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SegmentDownloadResult.Skipped)) return false;
            return true;
        }
        @Override
        public int hashCode() {
            // Fixed hash, which fits equals treating every Skipped as equal.
            return -1531379397;
        }
        @Override
        public String toString() {
            return "Skipped";
        }
    }
}
