package com.yy.myuko.feature.mediacrypto;

import java.io.IOException;

public interface PlatformRandomReader {
  public long getSize();

  /**
   * offset is a long position in the source; offset2 is the start index within byteArray.
   */
  int readAt(
    long offset,
    byte[] byteArray,
    int offset2,
    int size
  );

  void close() throws IOException;
}
