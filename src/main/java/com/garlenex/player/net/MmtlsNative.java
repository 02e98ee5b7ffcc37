/*
 * Singleton JNI bridge to the native mmTLS library, which exposes handshake, record encryption,
 * session resumption, certificate pinning and stats as native methods. Callers should go through
 * ensureLoaded first, since none of the native methods can run until the library has been loaded.
 * A static flag shared by the whole process records that loading has succeeded. pinsAreRuntime
 * shows the intended call pattern: load first, then query, and turn any failure into false.
 */
package com.garlenex.player.net;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.concurrent.atomic.AtomicBoolean;

import app.dispatch.MediaUtils;

/**
 * JNI 门面 {@code libzhuque_mmtls_jni.so}。
 */
@StabilityInferred(parameters = 0)
public final class MmtlsNative {

  /**
   * The only instance, because the constructor is private.
   */
  public static final MmtlsNative INSTANCE = new MmtlsNative();

  /**
   * Static, so a single successful load is remembered for the whole process no matter which caller
   * triggered it.
   */
  private static final AtomicBoolean loaded = new AtomicBoolean(false);

  private MmtlsNative() { }

  public final native byte[] nativeHello();
  public final native byte[] nativeHandshake(byte[] input);
  public final native boolean nativeConfirm(byte[] rest);
  public final native byte[] nativeEncrypt(byte[] plaintext);
  public final native byte[] nativeDecrypt(byte[] recordBytes);
  public final native boolean nativeReady();
  public final native boolean nativeCanResume();
  public final native byte[] nativeResumeFrame();
  public final native boolean nativeIsPinned();
  public final native String nativePinnedHex();
  public final native boolean nativePinsAreRuntime();
  public final native int nativeSetRuntimePins(String hexCsv);
  public final native void nativeNewSession();
  public final native void nativeSaveTicket(byte[] opaque);
  public final native byte[] nativeTicket();
  public final native String nativeStats();

  public final native void nativeClose();

  /** 首次成功 load 时初始化日志。 */
  public final native void nativeInitLogging();

  /**
   * 加载并初始化 libzhuque_mmtls_jni; 不可用时返回 false。
   */
  public final boolean ensureLoaded() {
    // Fast path once the library is in: later calls skip the load and the logging setup.
    if (loaded.get()) return true;
    try {
      // The library name passed here is "garlenex_mmtls_jni", and System.loadLibrary resolves it
      // to the platform file name.
      System.loadLibrary("garlenex_mmtls_jni");
      nativeInitLogging();
      // The flag is only set after logging setup returns, so an UnsatisfiedLinkError from either
      // step leaves it false and the next call tries again.
      loaded.set(true);
      return true;
    } catch (UnsatisfiedLinkError e) {
      // Only UnsatisfiedLinkError is caught here, and the warning tells the caller to fall back to
      // HTTP; any other throwable goes up to the caller.
      MediaUtils.logWarning("libzhuque_mmtls_jni 不可用, mmTLS 关闭, 走 HTTP: ", e.getMessage(), "[zhuque][mmtls]");
      return false;
    }
  }

  /** 运行时 pin 设置已生效? 出错时为 false。 */
  public final boolean pinsAreRuntime() {
    try {
      // The native query only runs if loading succeeded, and the catch turns any throwable, from
      // loading or from native code, into false.
      return ensureLoaded() && nativePinsAreRuntime();
    } catch (Throwable e) {
      return false;
    }
  }

  public static final int $stable = 8;
}
