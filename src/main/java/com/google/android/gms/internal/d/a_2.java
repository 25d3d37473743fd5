/*
 * Base for binder proxies. d builds a request parcel that starts with the stored interface
 * descriptor, and a or b sends it with transact and rethrows any exception written into the reply.
 * a hands the reply back, while b recycles it. Both recycle the request parcel in a finally block.
 */
package com.google.android.gms.internal.d;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class a_2
        implements IInterface {
    private final IBinder a;
    private final String b;

    protected a_2(IBinder binder, String descriptor) {
        a = binder;
        b = descriptor;
    }

    /**
     * The caller owns the returned reply and must recycle it; if a RuntimeException occurs, the
     * reply is recycled here before the rethrow.
     */
    protected final Parcel a(int code, Parcel data)
            throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            a.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return a;
    }

    protected final void b(int code, Parcel data) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                a.transact(code, data, reply, 0);
                reply.readException();
                return;
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    protected final Parcel d() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(b);
        return data;
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
