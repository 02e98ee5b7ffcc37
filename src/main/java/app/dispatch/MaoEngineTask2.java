/*
 * Turns one step of the playback engine into a Runnable, so it can run wherever a Runnable is
 * accepted. run looks at the variant, calls one static method with the stored engine and discards
 * any result. Cases 0 through 25 call methods on the engine class itself and case 26 goes through
 * its audio callback class. Cases 27, 28 and every value outside 0 to 28 go through its video
 * callback class.
 */
package app.dispatch;

import com.garlenex.player.engine.mao.MaoEngine;
import com.garlenex.player.engine.mao.MaoEngine$audioCallback$1;
import com.garlenex.player.engine.mao.MaoEngine$videoCallback$1;

public final class MaoEngineTask2 implements Runnable {
   // Selects which engine step is run.
   public final int variant;
   /**
    * This is the only argument of every branch, and the final field keeps it for the task's whole
    * lifetime.
    */
   public final MaoEngine engine;

   public MaoEngineTask2(MaoEngine engine, int variant) {
      this.variant = variant;
      this.engine = engine;
   }

   @Override
   public final void run() {
      // Each case ends in break, so exactly one engine method runs per call. A variant below 0 or
      // above 28 runs surfaceSwitchFailed.
      switch(this.variant) {
      case 0:
         MaoEngine.onNativeFailure2(this.engine);
         break;
      case 1:
         MaoEngine.dispatchPause(this.engine);
         break;
      case 2:
         MaoEngine.runSetSurfaceReset(this.engine);
         break;
      case 3:
         MaoEngine.runScheduledStep(this.engine);
         break;
      case 4:
         MaoEngine.runPauseVideoStep(this.engine);
         break;
      case 5:
         MaoEngine.applySurface(this.engine);
         break;
      case 6:
         MaoEngine.notifySurfaceSwapDone(this.engine);
         break;
      case 7:
         MaoEngine.runPlayStep(this.engine);
         break;
      case 8:
         MaoEngine.startPlayback(this.engine);
         break;
      case 9:
         MaoEngine.runFirstFrameWatchdog(this.engine);
         break;
      case 10:
         MaoEngine.runPumpVideo(this.engine);
         break;
      case 11:
         MaoEngine.recoverAudioCodec2(this.engine);
         break;
      case 12:
         MaoEngine.seekToLive2(this.engine);
         break;
      case 13:
         MaoEngine.runDrainParkedAudio(this.engine);
         break;
      case 14:
         MaoEngine.drainParkedOutputsOn(this.engine);
         break;
      case 15:
         MaoEngine.drainParkedOutputs2(this.engine);
         break;
      case 16:
         MaoEngine.runFrameRenderedStep(this.engine);
         break;
      case 17:
         MaoEngine.runFrameRenderedCleanup(this.engine);
         break;
      case 18:
         MaoEngine.onFrameRendered3(this.engine);
         break;
      case 19:
         MaoEngine.reconfigureAudioForStreamChange2(this.engine);
         break;
      case 20:
         MaoEngine.dispatchHandleEvent(this.engine);
         break;
      case 21:
         MaoEngine.flushPipelineIfReady(this.engine);
         break;
      case 22:
         MaoEngine.notePresentedForStall2(this.engine);
         break;
      case 23:
         MaoEngine.runRelease(this.engine);
         break;
      case 24:
         MaoEngine.stopPlayback(this.engine);
         break;
      case 25:
         MaoEngine.runResumeAction(this.engine);
         break;
      // Cases 26 and up reach static helpers of the engine's callback classes. They still pass the
      // engine itself, not a callback instance.
      case 26:
         MaoEngine$audioCallback$1.drainParkedAudioTask(this.engine);
         break;
      case 27:
         MaoEngine$videoCallback$1.notifyCompleted(this.engine);
         break;
      case 28:
         MaoEngine$videoCallback$1.wakeReaderOnError(this.engine);
         break;
      default:
         MaoEngine$videoCallback$1.surfaceSwitchFailed(this.engine);
      }

   }
}
