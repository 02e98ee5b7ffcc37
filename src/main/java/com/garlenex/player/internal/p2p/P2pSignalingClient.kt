package com.garlenex.player.internal.p2p

/** The signaling connection of a joined swarm room, through which peers are exchanged. */
class P2pSignalingClient(val serverUrl: String, val roomId: String)
