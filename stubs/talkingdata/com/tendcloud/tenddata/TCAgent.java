// Stand-in for the TalkingData analytics SDK's TCAgent (com.tendcloud.tenddata): the analytics
// service can't be had here, so the calls are accepted and nothing is reported.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
    public static void init(Context context, String appId, String channelId) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
