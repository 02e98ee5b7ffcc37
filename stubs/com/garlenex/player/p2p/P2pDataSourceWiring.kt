// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: where the
// P2P data source would be put in front of HTTP. The P2P engine is native and can't be had, so media is
// read over HTTP as given.
package com.garlenex.player.p2p

import androidx.media3.datasource.DataSource

object P2pDataSourceWiring {
    @JvmStatic
    fun wrap(url: String, upstream: DataSource.Factory): DataSource.Factory = upstream
}
