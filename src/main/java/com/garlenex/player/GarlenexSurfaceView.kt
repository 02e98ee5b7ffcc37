/*
 * Shows video frames through an OpenGL ES 2.0 view: whoever receives the delegate Surface through
 * onSurfaceAvailable writes frames into a SurfaceTexture, and each new frame triggers one redraw
 * that samples it as an external texture. A single shader draws the frame with optional
 * sharpening, HDR tone mapping, a color filter and color-vision correction. The view sizes itself
 * from the video size and scale mode, and reports surface creation, size changes and destruction
 * to its owner on the main thread. After each draw the renderer reads pixels back, in this order,
 * for a one-shot full-frame capture, a position-keyed thumbnail cache and a throttled RGBA feed to
 * srFrameSink. Settings are written on the main thread into volatile fields that the GL thread
 * reads; the effect setters also request a redraw.
 */
package com.garlenex.player

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLExt
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import com.garlenex.player.config.SettingsManager
import com.garlenex.player.internal.surface.RedrawFinishDispatcher
import com.garlenex.player.internal.surface.VideoLayoutCalculator
import com.garlenex.player.render.HdrDetector
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.TreeMap
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * GLSurfaceView subclass whose init installs the renderer in RENDERMODE_WHEN_DIRTY, so a draw
 * happens only after requestRender, which onFrameAvailable and the effect setters call.
 */
class GarlenexSurfaceView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : GLSurfaceView(context, attrs) {

  /**
   * Called on the main thread with the delegate Surface, and only once that Surface exists and is
   * valid.
   */
  internal var onSurfaceAvailable: ((Surface?) -> Unit)? = null

  /**
   * Called on the main thread with the old delegate Surface before it is released, and only while
   * isSurfaceReady is true, which is cleared first; a ready Surface therefore gets at most one
   * call.
   */
  internal var onSurfaceDestroyed: ((Surface?) -> Unit)? = null

  /**
   * Posted to the main thread with the GL viewport size each time onSurfaceChanged runs.
   */
  internal var onSurfaceSizeChanged: ((width: Int, height: Int) -> Unit)? = null

  /**
   * Changing the mode only requests layout; onMeasure then recomputes the view size through
   * VideoLayoutCalculator.
   */
  var videoScaleMode: SettingsManager.ScaleMode = SettingsManager.ScaleMode.FIT
    set(value) {
      field = value
      requestLayout()
    }

  /**
   * Set through setVideoSize. Zero means unknown: onMeasure then keeps its default size, the
   * display shader's texel size falls back to the viewport, and thumbnails and the FBO feed are
   * skipped.
   */
  var videoWidth: Int = 0
    private set

  var videoHeight: Int = 0
    private set

  /**
   * True from notifySurfaceReady until the next destroy or release; every pixel readback checks it
   * first.
   */
  var isSurfaceReady: Boolean = false
    private set

  /**
   * Read on the GL thread at each draw and passed to HdrDetector, which decides whether the shader
   * tone maps.
   */
  @Volatile
  var isCurrentStreamHdr: Boolean = false

  var onRenderingReady: (() -> Unit)? = null

  /**
   * Called on the GL thread during thumbnail capture to key the thumbnail by position in ms; while
   * null, no thumbnails are taken.
   */
  @Volatile
  var positionProviderMs: (() -> Long)? = null

  /**
   * Called on the GL thread with top-down RGBA rows. The array is reused across calls, so its
   * contents change on the next feed, and it can be longer than width*height*4 because it only
   * ever grows.
   */
  @Volatile
  var srFrameSink: ((pixels: ByteArray, width: Int, height: Int) -> Unit)? = null
    set(value) {
      field = value
      runCatching { requestRender() }
    }

  /**
   * Holds at most one callback, which the next completed draw takes and clears.
   */
  @Volatile private var pendingFullCapture: ((Bitmap?) -> Unit)? = null

  /**
   * Thumbnails keyed by position rounded down to a 2000 ms step. The sorted map allows nearest-key
   * lookup and eviction from either end; every access holds thumbLock.
   */
  private val thumbCache = TreeMap<Long, Bitmap>()
  private val thumbLock = Any()
  /**
   * Written on the GL thread to space out captures; clearThumbCache resets it so the next capture
   * is not delayed.
   */
  private var lastThumbCaptureMs: Long = 0L
  /**
   * Direct read buffer kept between captures and reallocated only when the viewport needs more
   * bytes.
   */
  private var thumbReadBuf: ByteBuffer? = null

  /**
   * When true, the display pass samples the 5-tap sharpen; the SR pass always sends 0.
   */
  @Volatile
  var sharpenEnabled = false
    set(value) {
      field = value
      runCatching { requestRender() }
    }

  @Volatile
  var filterMode = 0
    set(value) {
      field = value
      runCatching { requestRender() }
    }

  @Volatile
  var colorVisionMode = 0
    set(value) {
      field = value
      runCatching { requestRender() }
    }

  /**
   * The callback gets the next drawn frame as a bitmap, or null, always on the main thread. A
   * second call before that draw replaces the first callback, which is then never called. If the
   * next draw finds no SurfaceTexture or no usable program, it returns early and the callback
   * stays pending.
   */
  fun captureFullFrame(callback: (Bitmap?) -> Unit) {
    synchronized(this) { pendingFullCapture = callback }
    requestRender()
  }

  /**
   * Picks the nearer of the floor and ceiling keys, and the floor on a tie. Example: keys 4000 and
   * 6000 with ms = 5000 gives distances of 1000 each, so 4000 is chosen. The cached bitmap itself
   * is returned, and a later eviction or clear recycles it.
   */
  fun getThumbnailNear(ms: Long): Bitmap? {
    synchronized(thumbLock) {
      if (thumbCache.isEmpty()) return null
      val floor = thumbCache.floorKey(ms)
      val ceil = thumbCache.ceilingKey(ms)
      val key = when {
        // With nothing at or below ms, the smallest key above it is used; the inner return covers
        // the case where no ceiling exists either.
        floor == null -> ceil ?: return null
        ceil == null -> floor
        (ms - floor) <= (ceil - ms) -> floor
        else -> ceil
      }
      return thumbCache[key]
    }
  }

  /**
   * Recycles every cached bitmap, so bitmaps returned earlier by getThumbnailNear can no longer be
   * drawn.
   */
  private fun clearThumbCache() {
    synchronized(thumbLock) {
      thumbCache.values.forEach { runCatching { it.recycle() } }
      thumbCache.clear()
      lastThumbCaptureMs = 0L
    }
  }

  fun clearThumbnails() = clearThumbCache()

  /**
   * Declared above init, so it is already built when init passes it to setRenderer.
   */
  private val renderer = AiSuperResolutionRenderer()

  init {
    // The client version and the preserve flag are set before setRenderer, which starts the GL
    // thread.
    setEGLContextClientVersion(2)
    preserveEGLContextOnPause = true
    setRenderer(renderer)
    renderMode = RENDERMODE_WHEN_DIRTY
  }

  /**
   * API 26 async redraw. The base class receives the finishDrawing runnable after it has been
   * wrapped by the dispatcher that all instances share.
   */
  @TargetApi(26)
  override fun surfaceRedrawNeededAsync(holder: SurfaceHolder, finishDrawing: Runnable) {
    super.surfaceRedrawNeededAsync(
      holder,
      redrawFinishDispatcher.wrap(finishDrawing)
    )
  }

  /**
   * Only stores the size and requests layout. The display shader picks up the new texel size on
   * its next draw.
   */
  fun setVideoSize(width: Int, height: Int) {
    videoWidth = width
    videoHeight = height
    requestLayout()
  }

  /**
   * Only when both specs are EXACTLY does the calculator replace the size. Otherwise
   * getDefaultSize returns the spec size for AT_MOST or EXACTLY and the video size for
   * UNSPECIFIED.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    var width = getDefaultSize(videoWidth, widthMeasureSpec)
    var height = getDefaultSize(videoHeight, heightMeasureSpec)

    if (videoWidth > 0 && videoHeight > 0) {
      val widthMode = MeasureSpec.getMode(widthMeasureSpec)
      val widthSize = MeasureSpec.getSize(widthMeasureSpec)
      val heightMode = MeasureSpec.getMode(heightMeasureSpec)
      val heightSize = MeasureSpec.getSize(heightMeasureSpec)
      if (widthMode == MeasureSpec.EXACTLY &&
        heightMode == MeasureSpec.EXACTLY
      ) {
        val layout = VideoLayoutCalculator.compute(
          videoScaleMode,
          widthSize,
          heightSize,
          videoWidth,
          videoHeight
        )
        width = layout.width
        height = layout.height
      }
    }
    // Keeps the measured size at least 1x1, even when nothing is known about the video yet.
    setMeasuredDimension(width.coerceAtLeast(1), height.coerceAtLeast(1))
  }

  /**
   * Null before the first onSurfaceCreated and again after release has run.
   */
  internal val delegateSurface: Surface?
    get() = renderer.delegateSurface

  /**
   * Notifies the owner before super and release. release then sees isSurfaceReady as false and
   * sends no second callback, but it still frees the Surface and SurfaceTexture and clears the
   * thumbnails.
   */
  override fun onDetachedFromWindow() {
    val delegate = renderer.delegateSurface
    if (isSurfaceReady && delegate != null) {
      isSurfaceReady = false
      onSurfaceDestroyed?.invoke(delegate)
    }
    super.onDetachedFromWindow()
    renderer.release()
  }

  /**
   * Runs on the GL thread. It owns the SurfaceTexture and the GL objects, draws each frame, and
   * hands every owner-facing callback to the main thread through post.
   */
  inner class AiSuperResolutionRenderer :
    GLSurfaceView.Renderer,
    SurfaceTexture.OnFrameAvailableListener {

    /**
     * Created in onSurfaceCreated around oesTextureId; onDrawFrame does nothing while it is null.
     */
    private var surfaceTexture: SurfaceTexture? = null

    private var oesTextureId = 0

    private var delegatedSurface: Surface? = null

    /**
     * Read from the main thread by the view's delegateSurface and onDetachedFromWindow.
     */
    val delegateSurface: Surface? get() = delegatedSurface

    /**
     * Four interleaved vertices of x, y, u, v, drawn as a triangle strip that covers all of clip
     * space; the stride is 16 bytes, and the uv pair starts at float 2.
     */
    private val vertexData = floatArrayOf(
      -1f, -1f, 0f, 0f,
      1f, -1f, 1f, 0f,
      -1f, 1f, 0f, 1f,
      1f, 1f, 1f, 1f
    )

    /**
     * Last size passed to onSurfaceChanged; used for the display viewport, for readbacks and for
     * restoring the viewport after the FBO pass.
     */
    private var vpWidth = 0
    private var vpHeight = 0
    private var shaderProgram: Int = 0
    /**
     * Frame-pacing state for recordDrawPace; -1 marks that no SurfaceTexture timestamp has been
     * seen yet.
     */
    private var paceLastStTimestamp = -1L
    private var paceLastDrawNs = 0L
    private var paceLastLogNs = 0L
    private val paceIntervalsMs = ArrayList<Float>(1024)
    private lateinit var vertexBuffer: FloatBuffer

    /**
     * SR feed throttle, read buffer and flip array, all reused between feeds and enlarged only
     * when a bigger frame arrives.
     */
    private var lastSrFeedMs: Long = 0L
    private var srReadBuf: ByteBuffer? = null
    private var srFlipBuf: ByteArray? = null

    /**
     * Offscreen target at source size for the SR feed; onSurfaceCreated zeroes these fields
     * because ids from an earlier context do not refer to objects in the new one.
     */
    private var srFboId = 0
    private var srFboTexId = 0
    private var srFboW = 0
    private var srFboH = 0

    /**
     * False until the program links in the current context; while false, draws only clear the
     * screen and readbacks fall back or skip.
     */
    @Volatile private var programUsable = false

    /**
     * The texture coordinate is multiplied by the SurfaceTexture transform, so the frame's
     * orientation and crop are applied per vertex.
     */
    private val VERTEX_SHADER = """
        uniform mat4 uTexMatrix;
        attribute vec4 aPosition;
        attribute vec4 aTextureCoord;
        varying vec2 vTextureCoord;
        void main() {
            gl_Position = aPosition;
            vTextureCoord = (uTexMatrix * aTextureCoord).xy;
        }
      """.trimIndent()

    /**
     * Per pixel: one center sample, then optional sharpening, optional tone mapping, a clamp, the
     * filter, color-vision correction and a final clamp. Sharpening therefore acts on the
     * still-encoded values before tone mapping.
     */
    private val FRAGMENT_SHADER = """
        #extension GL_OES_EGL_image_external : require
        precision mediump float;
        
        varying vec2 vTextureCoord;
        uniform samplerExternalOES uTexture;
        uniform int uEnableToneMapping;
        uniform int uEnableSharpen;   // 0 = 直出(1次采样); 1 = 5-tap 伪超分锐化(仅超分开启+强机)
        // 滤镜预设: 0=原画 1=鲜艳 2=柔和 3=暖色 4=冷色 5=怀旧 6=黑白
        uniform int uFilterMode;
        // 色觉辅助(护色/Daltonization): 0=关 1=红色盲(protanopia) 2=绿色盲(deuteranopia) 3=蓝色盲(tritanopia)
        uniform int uColorVisionMode;
        // 采样步长 = 1/视频帧尺寸 (由源帧分辨率驱动, 禁止写死档位)。
        // 用于超分锐化的 5-tap 邻域偏移; 缺尺寸时 CPU 侧回退到视口尺寸。
        uniform vec2 uTexelSize;

        // ST.2084 PQ (Perceptual Quantizer) 光电解码 (EOTF)
        // 将 10-bit 非线性像素解码回物理的 Linear Light (以 100 nits 为 1.0，即 0.0 ~ 100.0)
        // 此处采用 ST.2084 标准常数的 PQ EOTF：
        vec3 eotfPQ(vec3 color) {
            vec3 p = pow(color, vec3(1.0 / 78.84375));
            return 100.0 * pow(max(p - vec3(0.8359375), vec3(0.0)) / (vec3(18.8515625) - p * vec3(18.6875)), vec3(1.0 / 0.1593017578125));
        }

        // BT.2020 超广色域 到 BT.709 窄色域 的转换矩阵
        const mat3 BT2020_TO_BT709 = mat3(
             1.6605, -0.5876, -0.0728,
            -0.1246,  1.1329, -0.0083,
            -0.0182, -0.1006,  1.1187
        );

        // Reinhard 算子（降维映射）与 Gamma 2.2 屏幕涂层
        // Linear Light 经过压缩后，再次通过 Gamma 返回普通手机屏幕需要的亮度曲线。
        vec3 toneMapToSDR(vec3 linearColor) {
            // 简单的曝光提亮倍数 (比如将 100 nits 当作普通 SDR 的基准白)
            vec3 exposed = linearColor * 2.0;
            // Reinhard 压缩: color / (color + 1)
            vec3 mapped = exposed / (exposed + vec3(1.0));
            // Gamma 2.2 (SDR OETF)
            return pow(mapped, vec3(1.0 / 2.2));
        }

        // 滤镜后处理: 在 tone-map / 锐化之后对最终 RGB 做色彩调整。
        const vec3 LUMA = vec3(0.299, 0.587, 0.114);
        vec3 applyFilter(vec3 rgb) {
            if (uFilterMode == 0) return rgb;                 // 原画
            float g = dot(rgb, LUMA);
            if (uFilterMode == 1) {                           // 鲜艳: 饱和度↑ 微对比
                vec3 s = mix(vec3(g), rgb, 1.45);
                return clamp((s - 0.5) * 1.08 + 0.5, 0.0, 1.0);
            } else if (uFilterMode == 2) {                    // 柔和: 对比度↓ 饱和度略降
                vec3 s = mix(vec3(g), rgb, 0.85);
                return clamp((s - 0.5) * 0.82 + 0.5 + 0.03, 0.0, 1.0);
            } else if (uFilterMode == 3) {                    // 暖色
                return clamp(rgb * vec3(1.12, 1.02, 0.85), 0.0, 1.0);
            } else if (uFilterMode == 4) {                    // 冷色
                return clamp(rgb * vec3(0.86, 1.0, 1.15), 0.0, 1.0);
            } else if (uFilterMode == 5) {                    // 怀旧 (sepia)
                vec3 sep = vec3(
                    dot(rgb, vec3(0.393, 0.769, 0.189)),
                    dot(rgb, vec3(0.349, 0.686, 0.168)),
                    dot(rgb, vec3(0.272, 0.534, 0.131))
                );
                return clamp(sep, 0.0, 1.0);
            } else if (uFilterMode == 6) {                    // 黑白
                return vec3(g);
            }
            return rgb;
        }

        // 色觉辅助 · Daltonization(护色校正)。
        // 原理：先用色盲"模拟矩阵"算出该类色盲实际能看到的颜色 sim，取丢失的色差
        // err = rgb - sim，再把 err 按经典再分配矩阵注回其他通道，使原本难以分辨的
        // 红/绿/蓝差异被搬移到该用户仍敏感的通道上 → 画面颜色发生明显、可辨的偏移。
        vec3 applyColorVision(vec3 rgb) {
            if (uColorVisionMode == 0) return rgb;
            vec3 sim;
            if (uColorVisionMode == 1) {            // 红色盲 protanopia
                sim = vec3(
                    dot(rgb, vec3(0.567, 0.433, 0.000)),
                    dot(rgb, vec3(0.558, 0.442, 0.000)),
                    dot(rgb, vec3(0.000, 0.242, 0.758))
                );
            } else if (uColorVisionMode == 2) {     // 绿色盲 deuteranopia
                sim = vec3(
                    dot(rgb, vec3(0.625, 0.375, 0.000)),
                    dot(rgb, vec3(0.700, 0.300, 0.000)),
                    dot(rgb, vec3(0.000, 0.300, 0.700))
                );
            } else {                                // 蓝色盲 tritanopia
                sim = vec3(
                    dot(rgb, vec3(0.950, 0.050, 0.000)),
                    dot(rgb, vec3(0.000, 0.433, 0.567)),
                    dot(rgb, vec3(0.000, 0.475, 0.525))
                );
            }
            vec3 err = rgb - sim;
            // 误差再分配(经典 Daltonize 矩阵)：把丢失的红色差异补到绿/蓝通道。
            vec3 corr = vec3(
                0.0,
                err.r * 0.7 + err.g * 1.0,
                err.r * 0.7 + err.b * 1.0
            );
            return clamp(rgb + corr, 0.0, 1.0);
        }

        void main() {
            // 中心像素（始终 1 次采样）
            vec4 c = texture2D(uTexture, vTextureCoord);
            vec4 sharpened = c;

            // 伪超分锐化：默认关闭。5-tap Laplace 在全屏(2M+像素)时是弱 GPU 卡顿的主因，
            // 只有在 uEnableSharpen==1（用户开启超分且设备够强）时才执行这额外 4 次采样。
            if (uEnableSharpen == 1) {
                vec4 t = texture2D(uTexture, vTextureCoord + vec2(0.0, -uTexelSize.y));
                vec4 b = texture2D(uTexture, vTextureCoord + vec2(0.0,  uTexelSize.y));
                vec4 l = texture2D(uTexture, vTextureCoord + vec2(-uTexelSize.x, 0.0));
                vec4 r = texture2D(uTexture, vTextureCoord + vec2( uTexelSize.x, 0.0));
                vec4 laplace = c * 4.0 - t - b - l - r;   // 拉普拉斯边缘高通
                sharpened = c + laplace * 0.45;            // 叠加边缘权重 (强度 0.45)
            }

            // 如果设备无法原生支持 HDR 且内容是 HDR，执行 GPU 软解映射
            if (uEnableToneMapping == 1) {
                // 1. PQ 光电解码 (EOTF): Non-linear -> Linear Light
                vec3 linearHDR = eotfPQ(sharpened.rgb);
                
                // 2. 将宽色域 BT.2020 揉搓进传统 BT.709 色域
                vec3 linearSDR = linearHDR * BT2020_TO_BT709;
                
                // 3. Reinhard 亮度降维 & Gamma 2.2 重编码 (OETF)
                sharpened.rgb = toneMapToSDR(max(linearSDR, vec3(0.0)));
            }
            
            // 滤镜后处理 (原画时为 no-op，零额外成本分支)
            sharpened.rgb = applyFilter(clamp(sharpened.rgb, 0.0, 1.0));

            // 色觉辅助 · 护色校正 (关闭时为 no-op，零额外成本分支)
            sharpened.rgb = applyColorVision(sharpened.rgb);

            // 输出限制阈值
            gl_FragColor = clamp(sharpened, 0.0, 1.0);
        }
    """

    /**
     * Runs for each new EGL context and rebuilds every GL object, the SurfaceTexture and the
     * delegate Surface.
     */
    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
      srFboId = 0
      srFboTexId = 0
      srFboW = 0
      srFboH = 0

      // 16 floats times 4 bytes gives 64 bytes, in a direct buffer in native order as
      // glVertexAttribPointer expects.
      val byteBuffer = ByteBuffer.allocateDirect(vertexData.size * 4)
      byteBuffer.order(ByteOrder.nativeOrder())
      vertexBuffer = byteBuffer.asFloatBuffer().apply {
        put(vertexData)
        position(0)
      }

      val vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER)
      val fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER)
      // If either shader failed, no program is made and every draw only clears the screen.
      if (vertexShader != 0 && fragmentShader != 0) {
        shaderProgram = GLES20.glCreateProgram()
        GLES20.glAttachShader(shaderProgram, vertexShader)
        GLES20.glAttachShader(shaderProgram, fragmentShader)
        GLES20.glLinkProgram(shaderProgram)
        val linkStatus = IntArray(1)
        GLES20.glGetProgramiv(shaderProgram, GLES20.GL_LINK_STATUS, linkStatus, 0)
        if (linkStatus[0] != GLES20.GL_TRUE) {
          Log.e(
            "GarlenexSurfaceView",
            "program link failed: ${GLES20.glGetProgramInfoLog(shaderProgram)}"
          )
          GLES20.glDeleteProgram(shaderProgram)
          shaderProgram = 0
          programUsable = false
        } else {
          programUsable = true
        }
      } else {
        Log.e(
          "GarlenexSurfaceView",
          "shader compile failed (v=$vertexShader f=$fragmentShader), rendering disabled"
        )
        programUsable = false
      }

      // External OES texture that the SurfaceTexture fills; linear filtering and edge clamping
      // also keep the sharpen taps inside the frame.
      val textures = IntArray(1)
      GLES20.glGenTextures(1, textures, 0)
      oesTextureId = textures[0]
      GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId)
      GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
      GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
      GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
      GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)

      // On a context rebuild the old Surface and SurfaceTexture are released on the main thread,
      // after the owner has heard they are gone.
      val oldSurface = delegatedSurface
      val oldTexture = surfaceTexture
      if (oldSurface != null || oldTexture != null) {
        // Posted before the ready notice below, so the owner is told the old Surface is gone
        // before the new one arrives.
        post {
          if (isSurfaceReady) {
            isSurfaceReady = false
            onSurfaceDestroyed?.invoke(oldSurface)
          }
          oldSurface?.release()
          oldTexture?.release()
        }
      }

      // Each frame the producer queues calls onFrameAvailable, which requests a render.
      val st = SurfaceTexture(oesTextureId)
      surfaceTexture = st
      st.setOnFrameAvailableListener(this)

      val delegate = Surface(st)
      delegatedSurface = delegate

      // Surface.isValid is checked on the main thread inside notifySurfaceReady, before anyone is
      // told.
      post { notifySurfaceReady(delegate, this@GarlenexSurfaceView) }
    }

    /**
     * Runs the teardown at once on the main thread, and otherwise posts it there, so the owner
     * callback and the release always happen on the main thread.
     */
    fun release() {
      val delegate = delegatedSurface
      val host = this@GarlenexSurfaceView
      val task = Runnable { notifySurfaceReleased(host, delegate, this) }
      if (Looper.myLooper() == Looper.getMainLooper()) {
        task.run()
        return
      }
      Handler(Looper.getMainLooper()).post(task)
    }

    /**
     * Sets isSurfaceReady before the callbacks, so a readback triggered by them already sees the
     * surface as ready.
     */
    private fun notifySurfaceReady(surface: Surface?, view: GarlenexSurfaceView) {
      if (surface == null || !surface.isValid) return
      view.isSurfaceReady = true
      view.onSurfaceAvailable?.invoke(surface)
      view.onRenderingReady?.invoke()
    }

    /**
     * The owner is told first, the Surface and SurfaceTexture are released next, and the
     * renderer's fields are nulled last, so onDrawFrame stops at its first check.
     */
    private fun notifySurfaceReleased(
      view: GarlenexSurfaceView,
      surface: Surface?,
      renderer: AiSuperResolutionRenderer
    ) {
      if (view.isSurfaceReady) {
        view.isSurfaceReady = false
        view.onSurfaceDestroyed?.invoke(surface)
      }
      surface?.release()
      renderer.surfaceTexture?.release()
      renderer.let {
        it.delegatedSurface = null
        it.surfaceTexture = null
      }
      // Thumbnails from the released surface are dropped, together with the capture throttle.
      view.clearThumbCache()
    }

    // Passes the frame timestamp to EGL so the compositor can present it on time.
    private fun applyPresentationTime(timestampNs: Long) {
      // The SurfaceTexture timestamp is compared with System.nanoTime. Example: with the clock at
      // 1_000_000_000, only values from 950_000_000 to 1_100_000_000 are passed on; any failure in
      // the EGL calls is ignored.
      if (!isUsablePresentationTime(timestampNs, System.nanoTime())) return
      runCatching {
        val display = EGL14.eglGetCurrentDisplay()
        val surface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW)
        if (display != EGL14.EGL_NO_DISPLAY && surface != EGL14.EGL_NO_SURFACE) {
          EGLExt.eglPresentationTimeANDROID(display, surface, timestampNs)
        }
      }
    }

    /**
     * Returns the shader id, or 0 after logging and deleting a shader that failed to compile.
     */
    private fun compileShader(type: Int, source: String): Int {
      val shader = GLES20.glCreateShader(type)
      if (shader == 0) return 0
      GLES20.glShaderSource(shader, source)
      GLES20.glCompileShader(shader)
      val compileStatus = IntArray(1)
      GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0)
      if (compileStatus[0] != GLES20.GL_TRUE) {
        Log.e(
          "GarlenexSurfaceView",
          "shader compile failed (type=$type): ${GLES20.glGetShaderInfoLog(shader)}"
        )
        GLES20.glDeleteShader(shader)
        return 0
      }
      return shader
    }

    /**
     * Sends at most one frame every 33 ms. It reads the frame at source size through the FBO when
     * it can, and otherwise reads the displayed viewport.
     */
    private fun maybeFeedSr() {
      val sink = srFrameSink ?: return
      if (!isSurfaceReady) return
      val now = SystemClock.uptimeMillis()
      if (now - lastSrFeedMs < 33L) return

      // Prefer reading the frame at source resolution through an offscreen FBO.
      val useFbo = try {
        // The FBO path needs a linked program, a known video size of at most 12_000_000 pixels,
        // and a complete FBO. Example: 3840x2160 is 8_294_400 pixels, so it qualifies. When it
        // qualifies, the frame is drawn into the FBO, which stays bound for the read below.
        programUsable && shaderProgram != 0 && oesTextureId != 0 &&
          videoWidth > 0 && videoHeight > 0 && surfaceTexture != null &&
          videoWidth.toLong() * videoHeight in 1..12_000_000 &&
          ensureSrFbo(videoWidth, videoHeight).also { if (it) renderOesIntoSrFbo() }
      } catch (_: Throwable) { return }

      try {
        // Reads the FBO at video size, or the display framebuffer at viewport size.
        val rw = if (useFbo) srFboW else vpWidth
        val rh = if (useFbo) srFboH else vpHeight
        if (rw <= 0 || rh <= 0 || rw.toLong() * rh > 12_000_000) return
        // Example: 1920x1080 needs 8_294_400 bytes, and the buffer is reused when it is already
        // that large.
        val need = rw * rh * 4
        val bb = srReadBuf?.takeIf { it.capacity() >= need }
          ?: ByteBuffer.allocateDirect(need).order(ByteOrder.nativeOrder()).also { srReadBuf = it }
        bb.position(0)
        GLES20.glReadPixels(0, 0, rw, rh, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bb)
        val flip = srFlipBuf?.takeIf { it.size >= need } ?: ByteArray(need).also { srFlipBuf = it }
        // glReadPixels returns rows bottom-up; copy them top-down.
        val row = rw * 4
        // Example: with rw=4 and rh=3, a row is 16 bytes, so output row 0 copies from byte 32 and
        // row 2 from byte 0.
        for (y in 0 until rh) { bb.position((rh - 1 - y) * row); bb.get(flip, y * row, row) }
        // Updated only after a successful read, so a failed feed is tried again on the next draw.
        lastSrFeedMs = now
        sink(flip, rw, rh)
      } catch (_: Throwable) {
      } finally {
        // Restores the display framebuffer and viewport even when the read threw.
        if (useFbo) {
          GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
          GLES20.glViewport(0, 0, vpWidth, vpHeight)
        }
      }
    }

    /**
     * Reuses the FBO when the size matches and rebuilds it otherwise. If texture or framebuffer
     * creation fails, the partial objects are deleted, the fields stay zero and the method returns
     * false.
     */
    private fun ensureSrFbo(w: Int, h: Int): Boolean {
      if (srFboId != 0 && srFboTexId != 0 && srFboW == w && srFboH == h) return true
      releaseSrFbo()
      val t = IntArray(1); GLES20.glGenTextures(1, t, 0); val tex = t[0]
      if (tex == 0) return false
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex)
      GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)
      GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
      GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
      val f = IntArray(1); GLES20.glGenFramebuffers(1, f, 0); val fbo = f[0]
      if (fbo == 0) { GLES20.glDeleteTextures(1, t, 0); return false }
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo)
      GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, tex, 0)
      val ok = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) == GLES20.GL_FRAMEBUFFER_COMPLETE
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
      if (!ok) { GLES20.glDeleteFramebuffers(1, f, 0); GLES20.glDeleteTextures(1, t, 0); return false }
      srFboId = fbo; srFboTexId = tex; srFboW = w; srFboH = h
      return true
    }

    private fun releaseSrFbo() {
      if (srFboId != 0) { GLES20.glDeleteFramebuffers(1, intArrayOf(srFboId), 0); srFboId = 0 }
      if (srFboTexId != 0) { GLES20.glDeleteTextures(1, intArrayOf(srFboTexId), 0); srFboTexId = 0 }
      srFboW = 0; srFboH = 0
    }

    /**
     * Same program and vertex setup as the display pass, drawn at FBO size with sharpening off.
     * Tone mapping, the filter and color-vision correction follow the current settings, and the
     * texel size comes from the FBO.
     */
    private fun renderOesIntoSrFbo() {
      val st = surfaceTexture ?: return
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, srFboId)
      GLES20.glViewport(0, 0, srFboW, srFboH)
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
      GLES20.glUseProgram(shaderProgram)
      val matrix = FloatArray(16)
      st.getTransformMatrix(matrix)
      GLES20.glUniformMatrix4fv(
        GLES20.glGetUniformLocation(shaderProgram, "uTexMatrix"), 1, false, matrix, 0
      )
      val aPos = GLES20.glGetAttribLocation(shaderProgram, "aPosition")
      val aTex = GLES20.glGetAttribLocation(shaderProgram, "aTextureCoord")
      vertexBuffer.position(0)
      GLES20.glVertexAttribPointer(aPos, 2, GLES20.GL_FLOAT, false, 16, vertexBuffer)
      GLES20.glEnableVertexAttribArray(aPos)
      vertexBuffer.position(2)
      GLES20.glVertexAttribPointer(aTex, 2, GLES20.GL_FLOAT, false, 16, vertexBuffer)
      GLES20.glEnableVertexAttribArray(aTex)
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
      GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId)
      val needsToneMapping = HdrDetector.shouldEnableSoftwareToneMapping(context, isCurrentStreamHdr)
      GLES20.glUniform1i(GLES20.glGetUniformLocation(shaderProgram, "uEnableToneMapping"), if (needsToneMapping) 1 else 0)
      GLES20.glUniform1i(GLES20.glGetUniformLocation(shaderProgram, "uEnableSharpen"), 0)
      val texelUOnSr = GLES20.glGetUniformLocation(shaderProgram, "uTexelSize")
      GLES20.glUniform2f(
        texelUOnSr,
        if (srFboW > 0) 1f / srFboW else 0f,
        if (srFboH > 0) 1f / srFboH else 0f
      )
      GLES20.glUniform1i(GLES20.glGetUniformLocation(shaderProgram, "uFilterMode"), filterMode)
      GLES20.glUniform1i(GLES20.glGetUniformLocation(shaderProgram, "uColorVisionMode"), colorVisionMode)
      GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
      GLES20.glDisableVertexAttribArray(aPos)
      GLES20.glDisableVertexAttribArray(aTex)
    }

    /**
     * Takes and clears the pending callback under the view lock, then reads the display
     * framebuffer right after the draw. The callback is always posted to the main thread, with
     * null when the surface is not ready, the size is zero or above 12_000_000 pixels, or any step
     * throws.
     */
    private fun maybeCaptureFullFrame() {
      val cb = synchronized(this@GarlenexSurfaceView) {
        pendingFullCapture.also { pendingFullCapture = null }
      } ?: return
      var bmp: Bitmap? = null
      try {
        val w = vpWidth
        val h = vpHeight
        if (isSurfaceReady && w > 0 && h > 0 && w.toLong() * h <= 12_000_000) {
          val bb = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder())
          bb.position(0)
          GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bb)
          val srcBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
          bb.position(0)
          srcBmp.copyPixelsFromBuffer(bb)
          // A vertical flip turns glReadPixels' bottom-up rows into a top-down bitmap; the
          // unflipped source is recycled when a new bitmap was made.
          val mtx = Matrix().apply { postScale(1f, -1f) }
          val flipped = Bitmap.createBitmap(srcBmp, 0, 0, w, h, mtx, true)
          if (flipped != srcBmp) srcBmp.recycle()
          bmp = flipped
        }
      } catch (_: Throwable) { bmp = null }
      val frame = bmp
      Handler(Looper.getMainLooper()).post { cb(frame) }
    }

    /**
     * Stores at most one 160-pixel-wide thumbnail for each 2000 ms step of the position, with
     * captures at least 1500 ms apart.
     */
    private fun maybeCaptureThumbnail() {
      val provider = positionProviderMs ?: return
      if (!isSurfaceReady || vpWidth <= 0 || vpHeight <= 0 || videoWidth <= 0 || videoHeight <= 0) return
      if (vpWidth.toLong() * vpHeight > 12_000_000) return
      val pos = provider()
      if (pos <= 0L) return
      // Example: a position of 5300 ms is stored under 4000, so any later frame in 4000 to 5999
      // finds that key and is skipped.
      val key = (pos / 2000L) * 2000L
      synchronized(thumbLock) {
        if (thumbCache.containsKey(key)) return
      }
      val now = SystemClock.uptimeMillis()
      // The time is stamped before the read, so a capture that fails still delays the next attempt
      // by 1500 ms.
      if (now - lastThumbCaptureMs < 1500L) return
      lastThumbCaptureMs = now
      try {
        val need = vpWidth * vpHeight * 4
        val bb = thumbReadBuf?.takeIf { it.capacity() >= need }
          ?: ByteBuffer.allocateDirect(need).order(ByteOrder.nativeOrder()).also { thumbReadBuf = it }
        bb.position(0)
        GLES20.glReadPixels(0, 0, vpWidth, vpHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bb)
        val src = Bitmap.createBitmap(vpWidth, vpHeight, Bitmap.Config.ARGB_8888)
        bb.position(0)
        src.copyPixelsFromBuffer(bb)
        val outW = 160
        // Keeps the aspect ratio. Example: a 1920x1080 viewport gives 160*1080/1920 = 90 rows.
        val outH = (outW.toFloat() * vpHeight / vpWidth).toInt().coerceAtLeast(1)
        val scaled = Bitmap.createScaledBitmap(src, outW, outH, true)
        val mtx = Matrix().apply { postScale(1f, -1f) }
        val flipped = Bitmap.createBitmap(scaled, 0, 0, outW, outH, mtx, true)
        src.recycle()
        synchronized(thumbLock) {
          thumbCache[key] = flipped
          val MAX = 90
          // Evict the entry farthest from the newly captured position.
          while (thumbCache.size > MAX) {
            val floorK = thumbCache.firstKey()
            val ceilK = thumbCache.lastKey()
            // Example: with keys 2000 to 182000 and a new key of 100000, the gaps are 98000 below
            // and 82000 above, so 2000 is dropped.
            val dropKey = if (key - floorK < ceilK - key) ceilK else floorK
            thumbCache.remove(dropKey)?.let { runCatching { it.recycle() } }
          }
        }
      } catch (_: Throwable) {
      }
    }

    /**
     * Counts only draws that latched a new SurfaceTexture timestamp. Gaps outside 0 to 1000 ms are
     * discarded, and at least every 10 s the p50, p95, max and the count above 50 ms are logged.
     */
    private fun recordDrawPace(timestamp: Long) {
      if (timestamp == paceLastStTimestamp) return
      paceLastStTimestamp = timestamp
      val nowNs = System.nanoTime()
      val prevNs = paceLastDrawNs
      paceLastDrawNs = nowNs
      if (prevNs != 0L) {
        val dtMs = (nowNs - prevNs) / 1_000_000f
        if (dtMs in 0f..1000f) paceIntervalsMs.add(dtMs)
      }
      if (paceLastLogNs == 0L) paceLastLogNs = nowNs
      // Percentiles index the sorted array. Example: with 20 samples, p50 is element 10 and p95 is
      // element 19.
      if (nowNs - paceLastLogNs >= 10_000_000_000L && paceIntervalsMs.size >= 2) {
        val arr = paceIntervalsMs.toFloatArray().apply { sort() }
        val p50 = arr[arr.size / 2]
        val p95 = arr[arr.size * 95 / 100]
        val max = arr[arr.size - 1]
        val over50 = arr.count { it > 50f }
        Log.i(
          "GarlenexPresentPace",
          "frames=${arr.size} p50=%.1fms p95=%.1fms max=%.1fms over50ms=%d win=%.1fs".format(
            p50, p95, max, over50, (nowNs - paceLastLogNs) / 1e9f
          )
        )
        paceIntervalsMs.clear()
        paceLastLogNs = nowNs
      }
    }

    /**
     * The viewport is set here only; the FBO pass changes it, and maybeFeedSr restores it from
     * vpWidth and vpHeight.
     */
    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
      GLES20.glViewport(0, 0, width, height)
      vpWidth = width
      vpHeight = height
      post { onSurfaceSizeChanged?.invoke(width, height) }
    }

    /**
     * Latches the newest frame and draws it full-screen with the current uniforms, then runs the
     * readbacks on the framebuffer just drawn.
     */
    override fun onDrawFrame(gl: GL10?) {
      val st = surfaceTexture ?: return
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

      // Called before the program check, so frames are still latched and paced, and presentation
      // times still set, even when nothing can be drawn.
      st.updateTexImage()
      recordDrawPace(st.timestamp)
      applyPresentationTime(st.timestamp)
      if (!programUsable || shaderProgram == 0 || oesTextureId == 0) {
        return
      }

      // Transform of the frame just latched; it is fetched after updateTexImage so that it matches
      // this frame.
      val matrix = FloatArray(16)
      st.getTransformMatrix(matrix)

      GLES20.glUseProgram(shaderProgram)

      GLES20.glUniformMatrix4fv(
        GLES20.glGetUniformLocation(shaderProgram, "uTexMatrix"),
        1, false, matrix, 0
      )

      // Locations are looked up on every draw; the same layout as vertexData is used, with
      // position at offset 0 and uv at float 2.
      val aPos = GLES20.glGetAttribLocation(shaderProgram, "aPosition")
      val aTex = GLES20.glGetAttribLocation(shaderProgram, "aTextureCoord")

      vertexBuffer.position(0)
      GLES20.glVertexAttribPointer(aPos, 2, GLES20.GL_FLOAT, false, 16, vertexBuffer)
      GLES20.glEnableVertexAttribArray(aPos)

      vertexBuffer.position(2)
      GLES20.glVertexAttribPointer(aTex, 2, GLES20.GL_FLOAT, false, 16, vertexBuffer)
      GLES20.glEnableVertexAttribArray(aTex)

      GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
      GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId)

      val shouldEnableToneMapping = HdrDetector.shouldEnableSoftwareToneMapping(
        context, isCurrentStreamHdr
      )
      GLES20.glUniform1i(
        GLES20.glGetUniformLocation(shaderProgram, "uEnableToneMapping"),
        if (shouldEnableToneMapping) 1 else 0
      )

      GLES20.glUniform1i(
        GLES20.glGetUniformLocation(shaderProgram, "uEnableSharpen"), if (sharpenEnabled) 1 else 0
      )
      // Texel size follows the source frame; falls back to the viewport when the size is unknown.
      val sampleW = if (videoWidth > 0) videoWidth else vpWidth
      val sampleH = if (videoHeight > 0) videoHeight else vpHeight
      val texelW = if (sampleW > 0) 1f / sampleW else 0f
      val texelH = if (sampleH > 0) 1f / sampleH else 0f
      GLES20.glUniform2f(
        GLES20.glGetUniformLocation(shaderProgram, "uTexelSize"),
        texelW, texelH
      )
      GLES20.glUniform1i(
        GLES20.glGetUniformLocation(shaderProgram, "uFilterMode"), filterMode
      )
      GLES20.glUniform1i(
        GLES20.glGetUniformLocation(shaderProgram, "uColorVisionMode"), colorVisionMode
      )

      GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

      GLES20.glDisableVertexAttribArray(aPos)
      GLES20.glDisableVertexAttribArray(aTex)

      // Both captures read the display framebuffer, so they run before maybeFeedSr, which may bind
      // its FBO.
      maybeCaptureFullFrame()
      maybeCaptureThumbnail()
      maybeFeedSr()
    }

    /**
     * Only requests a render; the frame itself is latched in onDrawFrame on the GL thread.
     */
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
      this@GarlenexSurfaceView.requestRender()
    }
  }

  /**
   * One dispatcher, built lazily on a main-looper Handler, is shared by every instance of the
   * view.
   */
  companion object {
    private val redrawFinishDispatcher: RedrawFinishDispatcher by lazy {
      val mainHandler = Handler(Looper.getMainLooper())
      RedrawFinishDispatcher(mainHandler)
    }
  }
}

/**
 * Example: with a reference time of 1_000_000_000, a presentation time of 940_000_000 is rejected
 * as too early and 1_080_000_000 is accepted.
 */
private const val FRAME_EPSILON_NS = 50_000_000L
private const val MAX_FUTURE_NS = 100_000_000L

/** A frame time is usable when set and within 50 ms before to 100 ms after [referenceTime]. */
fun isUsablePresentationTime(presentationTime: Long, referenceTime: Long): Boolean =
    presentationTime > 0 && presentationTime >= referenceTime - FRAME_EPSILON_NS &&
        presentationTime <= referenceTime + MAX_FUTURE_NS
