// Stand-in for the Flutter embedding (not served by any registry): method calls both ways over a
// BinaryMessenger, replies as described there.
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MethodChannel {

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            Result result = new Result() {
                private boolean replied;

                private void once(Object envelope) {
                    if (replied) throw new IllegalStateException("Reply already submitted");
                    replied = true;
                    reply.reply(envelope);
                }

                @Override
                public void success(Object result) {
                    once(Collections.singletonList(result));
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    once(Arrays.asList(errorCode, errorMessage, errorDetails));
                }

                @Override
                public void notImplemented() {
                    once(null);
                }
            };
            // As Flutter's channel does: a handler's RuntimeException answers the call with an error.
            try {
                handler.onMethodCall((MethodCall) message, result);
            } catch (RuntimeException e) {
                // Details are null in this stub, whereas Flutter's channel sends the exception's
                // stack trace as the details.
                result.error("error", e.getMessage(), null);
            }
        });
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply -> {
            if (reply == null) {
                callback.notImplemented();
            } else if (((List<?>) reply).size() == 1) {
                callback.success(((List<?>) reply).get(0));
            } else {
                List<?> error = (List<?>) reply;
                callback.error((String) error.get(0), (String) error.get(1), error.get(2));
            }
        });
    }
}
