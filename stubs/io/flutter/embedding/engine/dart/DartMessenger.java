// Stand-in for the Flutter embedding (not served by any registry): the messenger between the native
// channel handlers and the Dart side, here played by whoever calls sendFromDart and setDartReceiver.
package io.flutter.embedding.engine.dart;

import android.os.Handler;
import android.os.Looper;
import io.flutter.plugin.common.BinaryMessenger;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartMessenger implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private volatile BinaryMessageHandler dartReceiver;

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        BinaryMessageHandler receiver = dartReceiver;
        if (receiver == null) {
            if (callback != null) callback.reply(null);
            return;
        }
        receiver.onMessage(new Object[]{channel, message}, callback == null ? reply -> { } : callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    public boolean hasHandler(String channel) {
        return handlers.containsKey(channel);
    }

    /** Dart's side of send: the handler runs on the main thread; with none, the reply is null. */
    public void sendFromDart(String channel, Object message, BinaryReply reply) {
        mainThread.post(() -> {
            BinaryMessageHandler handler = handlers.get(channel);
            if (handler == null) reply.reply(null);
            else handler.onMessage(message, reply);
        });
    }

    /** Receives what native code sends to Dart, as {channel, message}. */
    public void setDartReceiver(BinaryMessageHandler receiver) {
        dartReceiver = receiver;
    }
}
