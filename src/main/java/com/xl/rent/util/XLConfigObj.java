package com.xl.rent.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.xl.rent.App;
import com.xl.rent.entity.XLConfigEntity;

/**
 * The app's remote switches (update prompt, report button), kept as JSON in the "global" preferences
 * under KEY_CONFIG, e.g. {"update":{"enable":1,"version":"1.4.0","force_update":0,"update_tip":"...",
 * "update_url":"..."},"features":{"report":{"enable":1,"report_url":"..."}}}. Whatever is missing
 * keeps the defaults: update and report disabled. configEntity and its parts are never null.
 */
public class XLConfigObj {
    public static final String KEY_CONFIG = "xl_config";

    private static XLConfigObj sInstance;

    public XLConfigEntity configEntity;

    public static synchronized XLConfigObj getInstance() {
        if (sInstance == null) {
            sInstance = new XLConfigObj();
        }
        return sInstance;
    }

    private XLConfigObj() {
        XLConfigEntity entity = null;
        String json = App.getApp().getSp().getString(KEY_CONFIG, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                entity = new Gson().fromJson(json, XLConfigEntity.class);
            } catch (Exception e) {
                entity = null;
            }
        }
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
        configEntity = entity;
    }
}
