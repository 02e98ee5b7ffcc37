/*
 * Holds a single constant recording the patch build time.
 */
package com.tencent.tinker.loader;

public class PatchInfo
 {

    /**
     * patch build time
     */
    public static final String BUILD_TIMESTAMP = "1793619973162";

}
