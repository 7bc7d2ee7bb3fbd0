/*
 * Holds a root directory and an image directory as strings, obtained as a shared instance through
 * LogicManager. Subclasses supply their own paths through the protected constructor.
 */
package com.xl.rent;

import android.os.Environment;

import com.xl.rent.business.LogicManager;

import java.io.File;

public class AppPath {
    /**
     * Field initialisers run on construction and require App.getApp() to be set.
     */
    private String appRootPath = Environment.getExternalStorageDirectory().getPath() + "/xl/" + App.getApp().getPackageName() + "/";

    private String ImgPath = Environment.getDownloadCacheDirectory().getPath() + File.separator + "img" + File.separator;

    protected AppPath() {

    }

    protected AppPath(String ImgPath, String rootPath) {
        this.ImgPath = ImgPath;
        this.appRootPath = rootPath;
    }

    public static AppPath Instance() {
        return (AppPath) LogicManager.getInstance(AppPath.class);
    }

    public String getImgPath() {
        return ImgPath;
    }

    public String getAppRootPath() {
        return appRootPath;
    }

}
