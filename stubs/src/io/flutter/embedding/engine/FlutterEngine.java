/*
 * Stand-in for the Flutter embedding (io.flutter.embedding), which no registry serves (see
 * FlutterFragmentActivity): the engine plugins are registered with. It runs no Dart.
 */
package io.flutter.embedding.engine;

import android.content.Context;

public class FlutterEngine {

    /**
     * The context is ignored, while Flutter's engine starts its native runtime here.
     */
    public FlutterEngine(Context context) {
    }
}
