/*
 * Stand-in for the Flutter embedding (io.flutter.embedding), which no registry serves: the members
 * the app calls, written from its callers. It is a plain stand-in, not an engine: an androidx
 * FragmentActivity that makes an engine in onCreate and hands it to configureFlutterEngine. It
 * shows nothing of its own.
 */
package io.flutter.embedding.android;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureFlutterEngine(new FlutterEngine(this));
    }

    /**
     * Empty here, while Flutter's default registers the app's generated plugins with the engine.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }
}
