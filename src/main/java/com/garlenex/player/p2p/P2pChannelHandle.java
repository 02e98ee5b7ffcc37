/*
 * Contract for reading, writing and requesting numbered data chunks on a P2P channel.
 */
package com.garlenex.player.p2p;

import java.util.List;

/**
 * P2P 通道句柄。
 */
public interface P2pChannelHandle {
  byte[] get(int chunk);
  void put(int chunk, byte[] data);
  void want(List<Integer> chunks);
  void setWant(List<Integer> chunks);
}
