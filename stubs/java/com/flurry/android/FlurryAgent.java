// Stand-in for Flurry Analytics' FlurryAgent (old session API): sessions are not reported anywhere.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private FlurryAgent() {}

    public static void onStartSession(Context context, String apiKey) {}

    public static void onEndSession(Context context) {}
}
