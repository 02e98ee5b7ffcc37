// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: what kind of
// source a URL serves, written from resolveSourceType.
package com.garlenex.player.source

enum class SourceType { UNKNOWN, THIRD_PARTY_HLS, THIRD_PARTY_DASH, THIRD_PARTY_DIRECT }
