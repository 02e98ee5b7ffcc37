/*
 * Adapts two data-source builders to the Media3 DataSource.Factory interface, picking one by an
 * integer kind fixed at construction; each createDataSource call invokes that builder again.
 */
package com.yy.myuko.feature.videoplayer.player;

import androidx.media3.datasource.DataSource;

import com.yy.myuko.feature.mediacrypto.MediaCrypto;

public final class DataSourceFactoryAdapter implements DataSource.Factory {
    public final int kind;
    /**
     * Must be a MediaCrypto when kind is 0 and a DataSource.Factory for any other kind; a mismatch
     * throws ClassCastException inside createDataSource.
     */
    public final Object captured;

    public DataSourceFactoryAdapter(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final DataSource createDataSource() {
        DataSource dataSource;
        switch (this.kind) {
            case 0:
                dataSource = MyukoGarlenexMediampPlayer$playLocal$2.createCryptoDataSource((MediaCrypto) this.captured);
                break;
            default:
                dataSource = MyukoGarlenexMediampPlayer$playLocal$2.createUpstreamDataSource((DataSource.Factory) this.captured);
                break;
        }
        return dataSource;
    }
}
