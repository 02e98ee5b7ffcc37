package com.yy.myuko.feature.videoplayer.player

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec

/** Opens [GarlenexVirtualUri] addresses through [upstream] under the file: URI they stand for. */
@OptIn(UnstableApi::class)
internal class VirtualUriMappingDataSource(
    private val upstream: DataSource,
) : DataSource by upstream {
    override fun open(dataSpec: DataSpec): Long {
        val fileUri = GarlenexVirtualUri.unwrap(dataSpec.uri) ?: return upstream.open(dataSpec)
        return upstream.open(dataSpec.withUri(fileUri))
    }
}
