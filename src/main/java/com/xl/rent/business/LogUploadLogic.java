/*
 * Gathers log files for a time range into a zip and posts the zip over HTTP, then reports the
 * outcome as a UI event. The public uploadLog starts a thread that asks QLog to build a report,
 * with this object as the ZipResultCallback. zipOk then hands the zip path to the private
 * uploadLog. That method checks the file, builds a multipart request and starts the post on the UI
 * thread. The result is dispatched under CMD_UPLOAD_LOG, true on success and false with a message
 * on failure. upLoadUrl is public, and MsgLogic overwrites it from a push before starting an
 * upload.
 */
package com.xl.rent.business;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xl.rent.log.QLog;
import com.xl.rent.log.ZipResultCallback;
import com.xl.rent.mgr.ThreadManager;
import com.xl.rent.mgr.UiObserverManager;

import java.io.File;

import org.apache.http.Header;

/**
 * 日志收集通知
 */
public class LogUploadLogic implements ZipResultCallback {
    /**
     * Event key sent through UiObserverManager when an upload finishes, with a success flag.
     */
    public static final String CMD_UPLOAD_LOG = "CMD_UPLOAD_LOG";
    /**
     * The private uploadLog copies this into a final local when it runs, so a later change does
     * not affect a post already being prepared.
     */
    public String upLoadUrl = "http://203.0.113.10/component/log/upload";

    /**
     * LogicManager creates the single instance by reflection, which is how the private constructor
     * gets called.
     */
    public static LogUploadLogic getInstance() {
        return (LogUploadLogic) LogicManager.getInstance(LogUploadLogic.class);
    }

    private LogUploadLogic() {
    }

    /**
     * start and end go unchanged to QLog.reportLog on a thread named "uploadlog", so the zipping
     * stays off the caller's thread; the result arrives through zipOk or zipFail.
     */
    public void uploadLog(final long start, final long end) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                QLog.reportLog(start, end, LogUploadLogic.this);
            }
        }, "uploadlog").start();

    }

    private void uploadLog(String zipFile) {
        final String url = upLoadUrl;
        File file = new File(zipFile);
        // A missing or empty zip is only logged, and no CMD_UPLOAD_LOG event is dispatched in that
        // case.
        if (file.exists() && file.length() > 0) {
            final RequestParams params = new RequestParams();
            // If adding a part throws, the exception is printed and the request is still sent with
            // the parts added so far.
            try {
                params.put("file", file);
                params.put("platform", "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            QLog.d(this, "路径: " + zipFile + " 文件名字: " + file.getName());
            // The client is created and the post started on the UI thread with no delay.
            ThreadManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AsyncHttpClient client = new AsyncHttpClient();
                    // 50 * 1000 gives a connect timeout of 50000 ms, that is 50 seconds.
                    client.setConnectTimeout(50 * 1000);
                    client.post(url, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            QLog.d(LogUploadLogic.this, "上传成功");
                            UiObserverManager.getInstance().dispatchEvent(CMD_UPLOAD_LOG, true, null, null);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            QLog.d(LogUploadLogic.this, "上传失败: code; " + statusCode + " error: " + error);
                            UiObserverManager.getInstance().dispatchEvent(CMD_UPLOAD_LOG, false, "上传失败", null);
                        }
                    });
                }
            }, 0);
        } else {
            QLog.d(this, "文件不存在");
        }
    }

    @Override
    public void zipOk(String zipFilePath) {
        QLog.d(this, "zipFail" + zipFilePath);
        uploadLog(zipFilePath);
    }

    @Override
    public void zipFail(String msg) {
        // A failed zip is only logged, so listeners get no CMD_UPLOAD_LOG event.
        QLog.d(this, "zipFail" + msg);
    }
}
