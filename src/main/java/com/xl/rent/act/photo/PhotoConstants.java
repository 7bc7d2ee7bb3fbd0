package com.xl.rent.act.photo;

import android.os.Environment;

/**
 * Photo paths.
 */
public class PhotoConstants {
    /** camera shots go to the system camera folder; ends with a separator */
    public static final String SDCARD_IMG_CAMERA = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
}
