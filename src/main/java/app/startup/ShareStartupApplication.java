/*
 * Runs the inherited startup, then passes this application instance to IT.
 */
package app.startup;

import com.app.IT;
import com.fw.appshare.ShareAppsApplication;

public class ShareStartupApplication extends ShareAppsApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs only after super.onCreate returns, so the parent's setup comes first.
        IT.attach(this);
    }
}
