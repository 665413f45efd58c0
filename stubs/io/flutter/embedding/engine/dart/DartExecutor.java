// Stand-in for the Flutter embedding (not served by any registry): runs no Dart; holds the messenger.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor {
    private final DartMessenger messenger = new DartMessenger();

    public BinaryMessenger getBinaryMessenger() {
        return messenger;
    }
}
