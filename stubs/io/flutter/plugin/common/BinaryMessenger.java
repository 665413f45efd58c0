// Stand-in for the Flutter embedding (not served by any registry). Messages cross it as plain objects,
// with no codec: a method call is a MethodCall; a reply or an event is a one-element list holding the
// value (success), a three-element list [code, message, details] (error), or null (not implemented,
// no handler, or the end of an event stream).
package io.flutter.plugin.common;

public interface BinaryMessenger {

    interface BinaryReply {
        void reply(Object reply);
    }

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    /** Sends a message to the Dart side of the channel; the callback gets Dart's reply. */
    void send(String channel, Object message, BinaryReply callback);

    /** Sets the native handler of the messages Dart sends on the channel (null removes it). */
    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
