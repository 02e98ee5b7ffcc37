/*
 * Media3 DataSource.Factory that builds a data source on each call from one of two no-argument
 * builders, picked by kind.
 */
package com.yy.myuko.feature.videoplayer.player;

import androidx.media3.datasource.DataSource;

public final class FallbackDataSourceFactory implements DataSource.Factory {
    /**
     * 0 selects the default data source; any other value, including negatives, selects the
     * fallback one.
     */
    public final int kind;

    public FallbackDataSourceFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final DataSource createDataSource() {
        DataSource dataSource;
        switch (this.kind) {
            case 0:
                dataSource = MyukoGarlenexMediampPlayer$playLocal$2.createDefaultDataSource();
                break;
            default:
                dataSource = MyukoGarlenexMediampPlayer$garlenexDataFor$5$1.createFallbackDataSource();
                break;
        }
        return dataSource;
    }
}
