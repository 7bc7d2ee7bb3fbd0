// Stand-in for the Qiniu SDK upload options (the app only passes them through; ignored here).
package com.qiniu.android.storage;

public final class UploadOptions {
}
