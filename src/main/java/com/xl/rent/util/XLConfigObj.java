package com.xl.rent.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xl.rent.App;
import com.xl.rent.RunProfile;
import com.xl.rent.entity.XLConfigEntity;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * The app's remote switches (update prompt, report button), kept as JSON in the "global" preferences
 * under KEY_CONFIG, e.g. {"update":{"enable":1,"version":"1.4.0","force_update":0,"update_tip":"...",
 * "update_url":"..."},"features":{"report":{"enable":1,"report_url":"..."}}}. Whatever is missing
 * keeps the defaults: update and report disabled. configEntity and its parts are never null.
 * The first getInstance() also fetches the JSON from RunProfile.Config_Url (or the "global" setting
 * param_config_url) on its own thread; a fetched config is stored and used at once, a failed fetch
 * keeps the stored one.
 */
public class XLConfigObj {
    /**
     * Stores the raw fetched JSON, not the defaulted entity, so defaults are filled in again on
     * every read.
     */
    public static final String KEY_CONFIG = "xl_config";
    private static final String PARAM_CONFIG_URL = "param_config_url";

    private static XLConfigObj sInstance;

    /**
     * Volatile because the fetch thread swaps in a new entity. Readers see the old one or the new
     * one, and both are fully defaulted.
     */
    public volatile XLConfigEntity configEntity;

    public static synchronized XLConfigObj getInstance() {
        if (sInstance == null) {
            sInstance = new XLConfigObj();
        }
        return sInstance;
    }

    private XLConfigObj() {
        XLConfigEntity entity = null;
        final SharedPreferences sp = App.getApp().getSp();
        String json = sp.getString(KEY_CONFIG, null);
        // An absent or unparsable stored config falls back to the defaults rather than failing
        // startup.
        if (!TextUtils.isEmpty(json)) {
            try {
                entity = new Gson().fromJson(json, XLConfigEntity.class);
            } catch (Exception e) {
                entity = null;
            }
        }
        configEntity = withDefaults(entity);

        // A "global" param_config_url setting, when present, overrides the RunProfile URL.
        final String url = sp.getString(PARAM_CONFIG_URL, RunProfile.Config_Url.getVal());
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
                    if (response.getStatusLine().getStatusCode() == 200) {
                        String json = EntityUtils.toString(response.getEntity(), "UTF-8");
                        XLConfigEntity entity = new Gson().fromJson(json, XLConfigEntity.class);
                        // fromJson can give null, for example for an empty body. Nothing is then
                        // replaced or stored.
                        if (entity != null) {
                            // The new entity is in use before it is saved, so a failed commit only
                            // loses it for the next launch.
                            configEntity = withDefaults(entity);
                            sp.edit().putString(KEY_CONFIG, json).commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Fills in the missing parts of the given entity in place and returns it, or a new one when
     * null.
     */
    private static XLConfigEntity withDefaults(XLConfigEntity entity) {
        if (entity == null) {
            entity = new XLConfigEntity();
        }
        if (entity.update == null) {
            entity.update = new XLConfigEntity.Update();
        }
        if (entity.update.enable == null) {
            entity.update.enable = 0;
        }
        if (entity.update.force_update == null) {
            entity.update.force_update = 0;
        }
        if (entity.update.version == null) {
            entity.update.version = "";
        }
        if (entity.features == null) {
            entity.features = new XLConfigEntity.Features();
        }
        if (entity.features.report == null) {
            entity.features.report = new XLConfigEntity.Report();
        }
        if (entity.features.report.enable == null) {
            entity.features.report.enable = 0;
        }
        return entity;
    }
}
