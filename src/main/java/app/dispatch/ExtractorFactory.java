/*
 * ExtractorsFactory whose single int selects the container format whose extractor array
 * createExtractors returns, by delegating to the static factory on the matching extractor class.
 * Kind is fixed at construction, so one instance always returns extractors for the same format.
 */
package app.dispatch;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.amr.AmrExtractor;
import androidx.media3.extractor.flac.FlacExtractor;
import androidx.media3.extractor.flv.FlvExtractor;
import androidx.media3.extractor.mkv.MatroskaExtractor;
import androidx.media3.extractor.mp3.Mp3Extractor;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.ogg.OggExtractor;
import androidx.media3.extractor.ts.Ac3Extractor;
import androidx.media3.extractor.ts.Ac4Extractor;
import androidx.media3.extractor.ts.AdtsExtractor;
import androidx.media3.extractor.ts.PsExtractor;
import androidx.media3.extractor.ts.TsExtractor;
import androidx.media3.extractor.wav.WavExtractor;

public final class ExtractorFactory implements ExtractorsFactory {
    public final int kind;

    public ExtractorFactory(int kind) {
        this.kind = kind;
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        // Values 0 to 13 each have their own case; 14 and any other value, negatives included,
        // fall through to the WAV extractor. For example, kind 9 returns Mp3Extractor.b() and kind
        // 42 returns WavExtractor.a().
        switch (this.kind) {
            case 0:
                return Ac3Extractor.a();
            case 1:
                return Ac4Extractor.a();
            case 2:
                return AdtsExtractor.a();
            case 3:
                return AmrExtractor.a();
            case 4:
                // Kind 4 delegates to the static method on the ExtractorsFactory interface itself,
                // not to a format class.
                return ExtractorsFactory.a();
            case 5:
                return FlacExtractor.a();
            case 6:
                return FlvExtractor.a();
            case 7:
                return FragmentedMp4Extractor.b();
            case 8:
                return MatroskaExtractor.b();
            case 9:
                return Mp3Extractor.b();
            case 10:
                return Mp4Extractor.d();
            case 11:
                return OggExtractor.a();
            case 12:
                return PsExtractor.a();
            case 13:
                return TsExtractor.a();
            default:
                return WavExtractor.a();
        }
    }
}
