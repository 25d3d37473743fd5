/*
 * The inherited a casts the client to j and passes it, with the source argument, to the subclass's
 * typed a. A SecurityException or RemoteException thrown there goes to source.b instead of
 * propagating, so a subclass only needs to make the call.
 */
package com.google.android.gms.internal.d;

import android.os.RemoteException;

public abstract class c_2<TResult>
        extends com.google.android.gms.common.api.internal.p {
    protected abstract void a(com.google.android.gms.games.internal.j client, com.google.android.gms.d.e_2<TResult> source);

    @Override
    protected void a(com.google.android.gms.common.api.a_2.b_2 anyClient, com.google.android.gms.d.e_2 source)
    {
        com.google.android.gms.games.internal.j client = (com.google.android.gms.games.internal.j) anyClient;
        try
        {
            // Lets the RemoteException catch compile; the call may throw it undeclared
            if (false) {
                throw (RemoteException) null;
            }
            a(client, source);
            return;
        }
        catch (SecurityException | RemoteException e)
        {
            source.b(e);
        }
    }
}
