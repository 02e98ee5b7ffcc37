/*
 * One Function1 type serves two unrelated uses, chosen by which constructor builds it. Kind 0
 * draws a border on the content draw scope passed to invoke, and kind 1 runs a video download DAO
 * statement on the SQLite connection passed to invoke. The two uses share fields, so brushOrKey,
 * drawStyle and both longs hold different values per kind.
 */
package app.dispatch;

import androidx.compose.foundation.BorderKt;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawStyle;
import androidx.sqlite.SQLiteConnection;

import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao_Impl;

import kotlin.jvm.functions.Function1;

/** Either a border draw callback (BorderKt) or a video download DAO connection callback. */
public final class BorderDrawAction implements Function1 {
    public final int kind;
    public final Object brushOrKey;
    public final long strokeWidth;
    public final long cornerOrSize;
    /**
     * For kind 0 this holds a DrawStyle, and for kind 1 the table name string.
     */
    public final Object drawStyle;

    public BorderDrawAction(Brush brush, long strokeWidth, long trackStyle, DrawStyle drawStyle) {
        this.kind = 0;
        this.brushOrKey = brush;
        this.strokeWidth = strokeWidth;
        this.cornerOrSize = trackStyle;
        this.drawStyle = drawStyle;
    }

    /**
     * Stores the two strings and two longs in the same fields the border constructor uses, so
     * invoke must read them back with the matching casts.
     */
    public BorderDrawAction(String dbName, String tableName, long mask, long attachedShape) {
        this.kind = 1;
        this.brushOrKey = dbName;
        this.drawStyle = tableName;
        this.strokeWidth = mask;
        this.cornerOrSize = attachedShape;
    }

    @Override
    public Object invoke(Object arg0) {
        switch (kind) {
            case 0:
                return BorderKt.a((Brush) brushOrKey, strokeWidth, cornerOrSize,
                        (DrawStyle) drawStyle, (ContentDrawScope) arg0);
            case 1:
            default:
                // Any kind other than 0 reaches this branch, and the argument must be a
                // SQLiteConnection.
                return VideoDownloadDao_Impl.executeStatement((String) brushOrKey, (String) drawStyle,
                        strokeWidth, cornerOrSize, (SQLiteConnection) arg0);
        }
    }
}
