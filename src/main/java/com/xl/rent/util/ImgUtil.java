package com.xl.rent.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xl.rent.App;
import com.xl.rent.RunProfile;

/**
 * Server images by id: the URL of id is urlPrefix + id + urlSizePostfix (images are served under
 * RunProfile.Home + "/img/"), loaded with Fresco. A value that already is a URL is used as it is.
 */
public class ImgUtil {
    public static String urlPrefix = RunProfile.Home + "/img/";
    public static String urlSizePostfix = "";

    /** Shows the image of idOrUrl, with the resource res as placeholder (and alone when idOrUrl is empty). */
    public static void displayImg(SimpleDraweeView view, String idOrUrl, int res) {
        if (view == null) {
            return;
        }
        if (view.hasHierarchy()) {
            view.getHierarchy().setPlaceholderImage(res);
        }
        if (TextUtils.isEmpty(idOrUrl)) {
            view.setImageURI(getImageUrlFromRes(res));
        } else {
            view.setImageURI(getImageUrl(idOrUrl));
        }
    }

    /** Shows the image of idOrUrl; callerContext is handed to Fresco (may be null). */
    public static void displayImage(SimpleDraweeView view, String idOrUrl, Object callerContext) {
        if (view == null) {
            return;
        }
        view.setImageURI(getImageUrl(idOrUrl), callerContext);
    }

    /** The URL of an image id (or the URL itself); null for an empty id. */
    public static Uri getImageUrl(String idOrUrl) {
        if (TextUtils.isEmpty(idOrUrl)) {
            return null;
        }
        if (idOrUrl.contains("://")) {
            return Uri.parse(idOrUrl);
        }
        return Uri.parse(urlPrefix + idOrUrl + urlSizePostfix);
    }

    /**
     * The image id in the path of an image URL (its last segment), e.g. "/img/abc123" gives "abc123";
     * null when there is none.
     */
    public static String getImageId(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String id = path.substring(path.lastIndexOf('/') + 1);
        if (urlSizePostfix.length() > 0 && id.endsWith(urlSizePostfix)) {
            id = id.substring(0, id.length() - urlSizePostfix.length());
        }
        return id.length() == 0 ? null : id;
    }

    /** A Fresco URI of an app resource. */
    public static Uri getImageUrlFromRes(int res) {
        return Uri.parse("res://" + App.getApp().getPackageName() + "/" + res);
    }

    public static Uri getImageUrlOrUseDefault(String idOrUrl, int res) {
        if (TextUtils.isEmpty(idOrUrl)) {
            return getImageUrlFromRes(res);
        }
        return getImageUrl(idOrUrl);
    }
}
