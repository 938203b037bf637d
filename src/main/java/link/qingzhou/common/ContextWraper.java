package link.qingzhou.common;

import android.content.Context;

/**
 * Holds the application context for the parts that build face engines away from any activity.
 */
public class ContextWraper {
    private static ContextWraper instance;
    private Context appContext;

    public static synchronized ContextWraper getInstance() {
        if (instance == null) {
            instance = new ContextWraper();
        }
        return instance;
    }

    /** Keeps the application's context, not the given one, so an activity is not held. */
    public void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }
}
