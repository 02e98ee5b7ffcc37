package app.dispatch;

import coil3.decode.ExifOrientationStrategy;

import okio.BufferedSource;

/** Exif orientation strategy that delegates to one of the built-in checks chosen by {@code branch}. */
public final class ExifStrategyDispatcher implements ExifOrientationStrategy {
    /**
     * 0 and 1 select two specific checks. Any other value uses the third.
     */
    public final int branch;

    public ExifStrategyDispatcher(int branch) {
        this.branch = branch;
    }

    /**
     * The result depends only on branch and the arguments. Nothing is kept between calls.
     */
    @Override
    public final boolean supports(String mimeType, BufferedSource source) {
        switch (this.branch) {
            case 0:
                return ExifOrientationStrategy.b(mimeType, source);
            case 1:
                return ExifOrientationStrategy.c(mimeType, source);
            default:
                return ExifOrientationStrategy.a(mimeType, source);
        }
    }
}
