// Stand-in for the Flutter embedding (not served by any registry): the application base class.
package io.flutter.app;

import android.app.Application;

/**
 * Adds nothing to Application, unlike Flutter's class, which starts the Flutter loader in
 * onCreate.
 */
public class FlutterApplication extends Application {
}
