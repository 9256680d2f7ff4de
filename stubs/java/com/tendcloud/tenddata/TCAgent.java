// Stand-in for TalkingData's TCAgent (analytics service, not served by any registry here): events
// are not sent anywhere.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

public class TCAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> data) {
    }
}
