// Stand-in for AndroidX AppCompat's AppCompatActivity, which no reachable registry serves. Cordova's
// CordovaInterface.getActivity() returns this type; every method that Cordova and the plugin call on
// it is android.app.Activity's, so it adds nothing of its own.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
