package com.xl.rent.transfile;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Result of a PicturesUploadTask, on the main thread. The maps go from local path to the image id.
 */
public interface PictureUploadCallback {
    /** Every picture was uploaded. */
    void onUploadSuccess(HashMap<String, String> succCases);

    /** Some pictures failed (failCases, local paths); succCases holds those that made it. */
    void onUploadFail(HashMap<String, String> succCases, ArrayList<String> failCases);
}
