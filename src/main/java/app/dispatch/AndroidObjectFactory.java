/*
 * Static helpers that call platform constructors directly. One builds a MultiResolutionStreamInfo
 * from width, height and the phy string, two create a ContentInfo.Builder either from a clip and
 * source or from an existing ContentInfo, and two do nothing.
 */
package app.dispatch;

import android.content.ClipData;
import android.hardware.camera2.params.MultiResolutionStreamInfo;
import android.view.ContentInfo;

public final class AndroidObjectFactory {
    public static MultiResolutionStreamInfo newMultiResolutionStreamInfo(int width, int height, String phy) {
        return new MultiResolutionStreamInfo(width, height, phy);
    }

    public static ContentInfo.Builder newContentInfoBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static ContentInfo.Builder newContentInfoBuilderFrom(ContentInfo other) {
        return new ContentInfo.Builder(other);
    }

    /** Intentionally empty. */
    public static void noOp() {}

    /** Intentionally empty. */
    public static void skip() {}
}
