/*
 * Implements a Guava Predicate whose test is chosen by the kind number given at construction. It
 * forwards the input to a static media3 check and returns that check's boolean unchanged. It
 * captures nothing besides the kind.
 */
package app.dispatch;

import androidx.media3.container.MdtaMetadataEntry;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsTrackMetadataEntry;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.media3.extractor.GaplessInfoHolder;
import androidx.media3.extractor.metadata.id3.CommentFrame;
import androidx.media3.extractor.metadata.id3.InternalFrame;
import androidx.media3.extractor.metadata.id3.TextInformationFrame;
import androidx.media3.extractor.mp3.Mp3Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;

import com.google.common.base.Predicate;

/** Guava predicates that dispatch to media3 filters. */
public final class MetadataPredicate implements Predicate {
    public final int kind;

    public MetadataPredicate(final int kind) {
        this.kind = kind;
    }

    /**
     * Each kind casts the input to its own type, so the input must match. Kind 4 expects a String.
     * Kinds 6 and 7, and any value above 7 or below 0, expect an MdtaMetadataEntry, and each of
     * them goes to a different Mp4Extractor method.
     */
    @Override
    public final boolean apply(final Object input) {
        return switch (kind) {
            case 0 -> DefaultHlsExtractorFactory.a((HlsTrackMetadataEntry) input);
            case 1 -> DefaultPreloadManager.k((DefaultPreloadManager.PreloadStatus) input);
            case 2 -> GaplessInfoHolder.a((CommentFrame) input);
            case 3 -> GaplessInfoHolder.b((InternalFrame) input);
            case 4 -> HttpDataSource.a((String) input);
            case 5 -> Mp3Extractor.a((TextInformationFrame) input);
            case 6 -> Mp4Extractor.f((MdtaMetadataEntry) input);
            case 7 -> Mp4Extractor.b((MdtaMetadataEntry) input);
            default -> Mp4Extractor.e((MdtaMetadataEntry) input);
        };
    }
}
