// Stand-in for the Umeng analytics SDK configuration: accepts the channel and does nothing with it.
package com.umeng.analytics;

public class AnalyticsConfig {
    public static void setChannel(String channel) {
    }
}
