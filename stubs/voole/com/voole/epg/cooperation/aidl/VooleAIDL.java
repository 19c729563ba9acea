// Stand-in for the AIDL interface of the Voole app, another program that isn't here: only the
// members that DetailsActivity calls. The app binds to that program's service; with it absent,
// the bind finds nothing and this interface is never handed a binder.
package com.voole.epg.cooperation.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface VooleAIDL extends IInterface {

    /** The Voole user that the other app has signed in. */
    User getVooleUser() throws RemoteException;

    final class User {
        private final String oemid, uid, hid;

        public User(String oemid, String uid, String hid) {
            this.oemid = oemid;
            this.uid = uid;
            this.hid = hid;
        }

        public String getOemid() { return oemid; }

        public String getUid() { return uid; }

        public String getHid() { return hid; }
    }

    abstract class Stub extends Binder implements VooleAIDL {
        private static final String DESCRIPTOR = "com.voole.epg.cooperation.aidl.VooleAIDL";

        /** The interface that a binder of the Voole service implements in this process, or null. */
        public static VooleAIDL asInterface(IBinder binder) {
            // A binder from another process gives null here; generated AIDL code wraps it in a
            // proxy.
            return binder == null ? null : (VooleAIDL) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
