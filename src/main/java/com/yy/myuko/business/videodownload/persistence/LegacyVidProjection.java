/*
 * Holds one migrated row as an immutable pair: an old vid and the vid it maps to. Both fields are
 * set once in the constructor and only read afterwards. Equality, hashing and the text form all
 * use both fields.
 */
package com.yy.myuko.business.videodownload.persistence;

import app.dispatch.MediaUtils;
import app.dispatch.SdkUtils;

// 迁移单行结果：旧 vid 与映射得到的新 vid。
public final class LegacyVidProjection {

    // 旧 vid
    private final long legacyVid;
    // 映射后的新 vid
    private final long vid;

    @Override
    public String toString() {
        // The pieces go to two helpers from the inside out: the inner call gets the old vid with
        // the opening label and ", vid=", and the outer call gets the new vid with the closing
        // parenthesis.
        long legacy = this.legacyVid;
        long current = this.vid;
        return MediaUtils.appendLongAndString(current, ")",
                SdkUtils.newBuilderWithLong(legacy, "LegacyVidProjection(legacyVid=", ", vid="));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof LegacyVidProjection == false) return false;
        LegacyVidProjection o = (LegacyVidProjection) other;
        if (this.legacyVid != o.legacyVid) return false;
        if (this.vid != o.vid) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two field hashes as 31*h(legacyVid)+h(vid), so swapped pairs usually
        // differ. For example, (1,2) gives 31*1+2=33 while (2,1) gives 31*2+1=63.
        int r = Long.hashCode(this.legacyVid);
        r = r * 31 + Long.hashCode(this.vid);
        return r;
    }

    public final long getLegacyVid() { return this.legacyVid; }

    public final long getVid() { return this.vid; }

    public LegacyVidProjection(long legacyVid, long vid) {
        this.legacyVid = legacyVid;
        this.vid = vid;
    }
}
