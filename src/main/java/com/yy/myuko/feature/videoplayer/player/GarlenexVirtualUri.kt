package com.yy.myuko.feature.videoplayer.player

import android.net.Uri

/**
 * Addresses an encrypted local file under its own scheme, so that nothing opens it as a plain
 * file: only [VirtualUriMappingDataSource] maps it back to the file: URI that the decrypting
 * source reads. The path is kept, so the segments of a local playlist resolve under the same
 * scheme; the host names the kind (a playlist or a single file).
 */
internal object GarlenexVirtualUri {
    const val SCHEME = "garlenex-local"

    fun wrap(fileUri: String, isHls: Boolean): String {
        val path = Uri.parse(fileUri).path.orEmpty()
        return "$SCHEME://${if (isHls) "hls" else "file"}$path"
    }

    /** The file: URI behind [uri]; null when [uri] is not a virtual one. */
    fun unwrap(uri: Uri): Uri? =
        if (uri.scheme == SCHEME) Uri.Builder().scheme("file").path(uri.path).build() else null
}
