/*
 * Builds a cache file name for a URL from the result of q.d(url), adding the URL's trailing
 * extension when it is short enough and lies after the last slash; otherwise the name has no
 * extension.
 */
package com.sigmob.sdk.videocache.file;

import android.text.TextUtils;

import com.sigmob.sdk.videocache.q;

public class Md5FileNameGenerator implements FileNameGenerator {

    private static final int EXTENSION_LENGTH = 4;

    @Override
    public String generate(String url) {
        String extension = getExtension(url);
        String name = q.d(url);
        // A URL ending in "." yields an empty extension, so the result is then just the q.d name
        // with no trailing dot.
        return TextUtils.isEmpty(extension) ? name : name + "." + extension;
    }

    /**
     * 获取缓存的扩展名
     */
    private String getExtension(String url) {
        // Both indexes are -1 when absent; a dot found only in the host or an earlier path segment
        // sits before the last slash and is rejected.
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');

        /**
         * .的位置大于/并且.的位置+6长度大于链接总长度
         */
        return dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + EXTENSION_LENGTH > url.length() ?
                url.substring(dotIndex + 1, url.length()) : "";
    }
}
