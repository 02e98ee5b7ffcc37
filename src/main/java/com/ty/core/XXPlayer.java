/*
 * Bound service that loads a NativeLib at creation and exposes it to clients through an IPlayer
 * binder. onCreate must run before any binder call, since it initialises the library with this
 * service and the process id. Every binder method passes the caller's machine code straight to the
 * matching NativeLib method and returns its result, except xx_play, which only logs it.
 */
package com.ty.core;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Nullable;

public class XXPlayer extends Service {

    private NativeLib nativeLib = new NativeLib();
    private static Handler mH = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Static accessor that lets the inner binder reach the outer service's library instance.
     */
    public static NativeLib getNativeLib(XXPlayer xxPlayer) {

        return xxPlayer.nativeLib;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // A fresh binder is made per bind, but each one delegates to this service's single
        // nativeLib.
        return new AdepterBinder();
    }

    @Override
    public void onCreate() {

        super.onCreate();

        nativeLib.init(this, android.os.Process.myPid());
    }

    @Override
    public void unbindService(ServiceConnection connection) {
        super.unbindService(connection);
    }

    /**
     * Stateless delegate: it holds no data of its own and reads the outer service's nativeLib on
     * every call.
     */
    public class AdepterBinder extends IPlayer.Stub {
        @Override
        public void xx_play(int mMachineCode) throws RemoteException {

            // The int result is only logged under tag "tyty"; the client receives no return value.
            int kuaiSuoResult = XXPlayer.getNativeLib(XXPlayer.this).play(XXPlayer.this, mMachineCode);
            Log.i("tyty", "xx_play vip： "+kuaiSuoResult);
        }

        @Override
        public boolean xx_play_1(int mMachineCode) throws RemoteException {
            return XXPlayer.getNativeLib(XXPlayer.this).play_1(mMachineCode);
        }

        @Override
        public boolean xx_play_2(int mMachineCode) throws RemoteException {

            return XXPlayer.getNativeLib(XXPlayer.this).play_2(mMachineCode);
        }

        @Override
        public boolean xx_play_3(int mMachineCode) throws RemoteException {
            return XXPlayer.getNativeLib(XXPlayer.this).play_3(mMachineCode);
        }

        @Override
        public boolean xx_play_4(int mMachineCode) throws RemoteException {
            return XXPlayer.getNativeLib(XXPlayer.this).play_4(mMachineCode);
        }

        @Override
        public boolean xx_play_5(int mMachineCode) throws RemoteException {
            return XXPlayer.getNativeLib(XXPlayer.this).play_5(mMachineCode);
        }

        @Override
        public boolean xx_play_6(int mMachineCode) throws RemoteException {
            return XXPlayer.getNativeLib(XXPlayer.this).play_6(mMachineCode);
        }

        @Override
        public int xx_play_7(int mMachineCode) throws RemoteException {
            return XXPlayer.getNativeLib(XXPlayer.this).play_7(mMachineCode);
        }

    }
}
