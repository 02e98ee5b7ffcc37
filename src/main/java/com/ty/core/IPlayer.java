/*
 * Marshals eight one-int calls across a Binder, where each call's transaction code is
 * FIRST_CALL_TRANSACTION plus its index 0 to 7. Stub and Proxy both derive the code from that
 * index, so the numbering of xx_play_N must match on both sides. Proxy writes the token and the
 * int, transacts and reads an exception header and then the result. Stub checks the token,
 * dispatches by index and writes the same header and result, sending booleans as 1 or 0.
 */
package com.ty.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the {@link XXPlayer} service (the form the AIDL tool gives): the service
 * side extends {@link Stub}; a client turns the bound IBinder into a proxy with
 * {@link Stub#asInterface}. Each call takes one int and returns nothing, a boolean or an int.
 */
public interface IPlayer extends IInterface {
    /**
     * Proxy writes this as the interface token and Stub checks it with enforceInterface; it is
     * also the key that queryLocalInterface looks up.
     */
    String DESCRIPTOR = "com.ty.core.IPlayer";

    void xx_play(int mMachineCode) throws RemoteException;

    boolean xx_play_1(int mMachineCode) throws RemoteException;

    boolean xx_play_2(int mMachineCode) throws RemoteException;

    boolean xx_play_3(int mMachineCode) throws RemoteException;

    boolean xx_play_4(int mMachineCode) throws RemoteException;

    boolean xx_play_5(int mMachineCode) throws RemoteException;

    boolean xx_play_6(int mMachineCode) throws RemoteException;

    int xx_play_7(int mMachineCode) throws RemoteException;

    abstract class Stub extends Binder implements IPlayer {
        static final int TRANSACTION_xx_play = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * Only the first and last codes are named; base + 1 to base + 6 follow from the range
         * check in onTransact and the index arithmetic.
         */
        static final int TRANSACTION_xx_play_7 = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            // Registers this object under DESCRIPTOR so asInterface in the same process returns it
            // instead of a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPlayer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the service's own process the binder is the Stub itself, so calls go to it
            // directly without parceling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPlayer) {
                return (IPlayer) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside base to base + 7 go to Binder's default handling, so only this range
            // is read as a one-int call.
            if (code < TRANSACTION_xx_play || code > TRANSACTION_xx_play_7) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int arg = data.readInt();
            // Example: code FIRST_CALL_TRANSACTION + 3 gives index 3, which falls to the default
            // branch, calls xx_play_3 through callFlag and writes its boolean as 1 or 0.
            switch (code - TRANSACTION_xx_play) {
                case 0:
                    xx_play(arg);
                    reply.writeNoException();
                    return true;
                case 7:
                    int result = xx_play_7(arg);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                default:
                    boolean flag = callFlag(code - TRANSACTION_xx_play, arg);
                    reply.writeNoException();
                    reply.writeInt(flag ? 1 : 0);
                    return true;
            }
        }

        private boolean callFlag(int index, int arg) throws RemoteException {
            switch (index) {
                case 1: return xx_play_1(arg);
                case 2: return xx_play_2(arg);
                case 3: return xx_play_3(arg);
                case 4: return xx_play_4(arg);
                case 5: return xx_play_5(arg);
                // Index 6 lands here; onTransact never passes 0 or 7, so no other index reaches
                // this branch.
                default: return xx_play_6(arg);
            }
        }

        private static class Proxy implements IPlayer {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * On success the caller owns the returned reply and must recycle it; on an exception
             * the reply is recycled here and the exception rethrown, while the request parcel is
             * recycled in every case.
             */
            private Parcel call(int index, int arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(arg);
                    remote.transact(TRANSACTION_xx_play + index, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private boolean flag(int index, int arg) throws RemoteException {
                Parcel reply = call(index, arg);
                try {
                    // Any non-zero int counts as true, matching the 1 or 0 that Stub writes.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void xx_play(int mMachineCode) throws RemoteException {
                // The exception header is already read inside call, and the reply carries nothing
                // else, so it is recycled at once.
                call(0, mMachineCode).recycle();
            }

            @Override
            public boolean xx_play_1(int mMachineCode) throws RemoteException {
                return flag(1, mMachineCode);
            }

            @Override
            public boolean xx_play_2(int mMachineCode) throws RemoteException {
                return flag(2, mMachineCode);
            }

            @Override
            public boolean xx_play_3(int mMachineCode) throws RemoteException {
                return flag(3, mMachineCode);
            }

            @Override
            public boolean xx_play_4(int mMachineCode) throws RemoteException {
                return flag(4, mMachineCode);
            }

            @Override
            public boolean xx_play_5(int mMachineCode) throws RemoteException {
                return flag(5, mMachineCode);
            }

            @Override
            public boolean xx_play_6(int mMachineCode) throws RemoteException {
                return flag(6, mMachineCode);
            }

            @Override
            public int xx_play_7(int mMachineCode) throws RemoteException {
                // The int is read after the exception header, in the order Stub writes them.
                Parcel reply = call(7, mMachineCode);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }
        }
    }
}
