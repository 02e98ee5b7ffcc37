/*
 * Supplies Media3 with extractors for one fixed container format, each built with the same
 * subtitle parser factory. kind 0 selects fragmented MP4, 1 Matroska, 2 MP4, and any other value
 * MPEG-TS. createExtractors() returns whatever array the chosen extractor class's static helper
 * produces.
 */
package app.dispatch;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mkv.MatroskaExtractor;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.TsExtractor;

public final class SwitchedExtractorsFactory implements ExtractorsFactory {
    // Selects which container format's extractors are created.
    public final int kind;

    /**
     * Handed unchanged to whichever extractor helper kind selects.
     */
    public final SubtitleParser.Factory subtitleParserFactory;

    public SwitchedExtractorsFactory(SubtitleParser.Factory factory, int kind) {
        this.kind = kind;
        this.subtitleParserFactory = factory;
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        switch (this.kind) {
            case 0:
                return FragmentedMp4Extractor.a(this.subtitleParserFactory);
            case 1:
                return MatroskaExtractor.a(this.subtitleParserFactory);
            case 2:
                return Mp4Extractor.c(this.subtitleParserFactory);
            default:
                return TsExtractor.b(this.subtitleParserFactory);
        }
    }
}
