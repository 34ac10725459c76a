/*
 * Stand-in for the registrant the Flutter tool generates (io.flutter.plugins), which no registry
 * serves (see io.flutter.embedding.android.FlutterFragmentActivity). There are no plugins to
 * register.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {

    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
