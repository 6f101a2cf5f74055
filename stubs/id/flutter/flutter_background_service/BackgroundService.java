/*
 * Stand-in for the background recorder service of the Flutter background-service library: a plain
 * service that can be started and put in the foreground, and records nothing.
 */
package id.flutter.flutter_background_service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BackgroundService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
