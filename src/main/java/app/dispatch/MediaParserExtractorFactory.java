/*
 * Every createExtractor call passes its seven arguments, unchanged and in the same order, to
 * MediaParserHlsMediaChunkExtractor.a and returns the HLS chunk extractor that comes back. The
 * factory holds no state, so one instance can serve any number of calls.
 */
package app.dispatch;

import android.net.Uri;

import androidx.media3.common.Format;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.hls.HlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsMediaChunkExtractor;
import androidx.media3.exoplayer.hls.MediaParserHlsMediaChunkExtractor;
import androidx.media3.extractor.ExtractorInput;

import java.util.List;
import java.util.Map;

public final class MediaParserExtractorFactory implements HlsExtractorFactory {
    @Override // androidx.media3.exoplayer.hls.HlsExtractorFactory
    public final HlsMediaChunkExtractor createExtractor(Uri uri, Format format, List list, TimestampAdjuster timestampAdjuster, Map map, ExtractorInput extractorInput, PlayerId playerId) {
        return MediaParserHlsMediaChunkExtractor.a(uri, format, list, timestampAdjuster, map, extractorInput, playerId);
    }
}
