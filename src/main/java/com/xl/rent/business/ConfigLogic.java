/*
 * Estimates server time from keepalive round trips and keeps the offset in shared preferences as
 * JSON, so the estimate survives restarts. saveServerTs records a server timestamp and the client
 * time it was taken at, and getServerTs adds their difference to the current client clock. All
 * times are whole seconds.
 */
package com.xl.rent.business;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.fennolin.common.proto.KeepAlive;
import com.xl.rent.App;

public class ConfigLogic {
    private static final String Key_Local_Config = "key_local_config";
    public static ConfigLogic getInstance() {
        return LogicManager.getInstance(ConfigLogic.class);
    }
    LocalConfig configs = new LocalConfig();

    /**
     * On missing or unparsable JSON the fresh LocalConfig stays, and its two equal stamps give a
     * zero offset.
     */
    private ConfigLogic() {
        String json = App.getApp().getSp().getString(Key_Local_Config, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                LocalConfig local =  new Gson().fromJson(json, LocalConfig.class);
                configs = local;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public long getServerTs() {
        // Example: a sync that stored 202 at client time 104 makes this return 110 + 98 = 208 at
        // client time 110.
        return System.currentTimeMillis() / 1000 + (configs.lastSyncServerTs - configs.lastClientTs);
    }

    // S=S1+（C4-C3）/2.
    public void saveServerTs(KeepAlive send, KeepAlive recv) {
        // Adds half the round trip to the server's stamp: send.ts 100, reply handled at 104 and
        // recv.ts 200 give 202.
        configs.lastSyncServerTs = recv.ts + ((System.currentTimeMillis() / 1000 - send.ts)/2);
        configs.lastClientTs = System.currentTimeMillis() / 1000;
        App.getApp().getSp().edit().putString(Key_Local_Config, new Gson().toJson(configs)).commit();
    }

    static class LocalConfig {
        public long lastSyncServerTs = System.currentTimeMillis() / 1000;
        public long lastClientTs = System.currentTimeMillis() / 1000;

    }
}
