/*
 * Subclass that fixes both paths under external storage at /xl/<package>/, creating the image
 * directory once when the class loads.
 */
package com.xl.rent;

import android.os.Environment;

import com.xl.rent.business.LogicManager;

import java.io.File;

public class PathConf extends AppPath {

    public final static String APP_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/xl/" + App.getApp().getPackageName() + "/";
    public final static String ImgPath = APP_ROOT_PATH + File.separator + "img" + File.separator;

    static {
        // Runs once on class load; mkdirs also creates any missing parent directories.
        File file = new File(ImgPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }


    public static AppPath Instance() {
        return (PathConf) LogicManager.getInstance(PathConf.class);
    }

    private PathConf() {
        super(ImgPath, APP_ROOT_PATH);
    }


}
