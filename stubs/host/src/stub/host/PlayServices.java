/*
 * Stand-in for the device's Play services app (part of the host, see RobolectricHost): the package
 * com.google.android.gms, installed, allowed to send messages to apps, and answering an app's
 * Firebase instance-id token request (the com.google.iid.TOKEN_REQUEST broadcast of Play services
 * before 12.0) through the messenger the request carries. It issues one token per device.
 */
package stub.host;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public final class PlayServices {

    static final String PACKAGE = "com.google.android.gms";

    private PlayServices() {
    }

    /** Installs Play services on the device of this test and starts answering token requests. */
    static void install(Application app) {
        PackageInfo gms = new PackageInfo();
        gms.packageName = PACKAGE;
        gms.versionCode = 11_900_000;
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = PACKAGE;
        gms.requestedPermissions = new String[]{"com.google.android.c2dm.permission.SEND"};
        gms.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app.getPackageManager()).installPackage(gms);

        String token = UUID.randomUUID().toString().replace("-", "");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent request) {
                Messenger messenger = request.getParcelableExtra("google.messenger");
                Intent reply = new Intent("com.google.android.c2dm.intent.REGISTRATION")
                        .putExtra("registration_id", request.getStringExtra("kid") + token);
                Message message = Message.obtain();
                message.obj = reply;
                try {
                    messenger.send(message);
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        }, new IntentFilter("com.google.iid.TOKEN_REQUEST"), Context.RECEIVER_EXPORTED);
    }
}
