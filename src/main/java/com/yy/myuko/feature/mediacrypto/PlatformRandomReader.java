package com.yy.myuko.feature.mediacrypto;

import java.io.IOException;

public interface PlatformRandomReader {
  public long getSize();

  /**
   * position is a long position in the source; offset is the start index within sink.
   */
  int readAt(
    long position,
    byte[] sink,
    int offset,
    int length
  );

  void close() throws IOException;
}
