/*
 * Stand-in for a helper of the device-fingerprint library (ru.mirovia.fingerprint), whose build
 * ships it under the name a.a.a.b: the id of this installation, made once and kept in private
 * preferences.
 */
package a.a.a;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class b {

    public static String a(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("fingerprint", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
