/*
 * Runs in three stages across threads. start spawns a thread that reads each file, measures it and
 * asks the server for tickets. The network callback pairs pictures with tickets and starts one
 * storage upload per ticketed picture. Each upload completion updates the shared results, and the
 * last one calls finish, which reports on the main thread. Pictures that can't be read, get no
 * usable ticket or fail to upload all end up in mFail. mSucc, mFail and mPending are shared
 * between these threads and are changed under the task's lock once uploads run.
 */
package com.xl.rent.transfile;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.fennolin.common.proto.ImageInfo;
import com.fennolin.common.proto.Packet;
import com.fennolin.common.proto.UploadReq;
import com.fennolin.common.proto.UploadResp;
import com.fennolin.common.proto.UploadTicket;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.xl.rent.business.CmdConst;
import com.xl.rent.log.QLog;
import com.xl.rent.net.INetCallback;
import com.xl.rent.net.Request;
import com.xl.rent.net.ServerApi;
import com.xl.rent.util.PhotoUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okio.ByteString;

/**
 * Uploads local pictures: asks the server for one upload ticket per picture (component.getUploadTicket
 * with md5 and size of each), stores each picture's bytes under its ticket's key with the ticket's
 * token (PhotoUtils.uploadPics), and reports local path -> image id (the key) to the callback.
 */
public class PicturesUploadTask {
    private static final String TAG = "PicturesUploadTask";

    /**
     * Own copy of the caller's list, so later changes to it don't affect the task.
     */
    private final ArrayList<String> mPaths;
    private final PictureUploadCallback mCallback;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    private final HashMap<String, String> mSucc = new HashMap<String, String>();
    private final ArrayList<String> mFail = new ArrayList<String>();
    /**
     * Uploads started and not yet completed; the completion that brings it to zero triggers
     * finish.
     */
    private int mPending;

    public PicturesUploadTask(ArrayList<String> paths, PictureUploadCallback callback) {
        mPaths = paths == null ? new ArrayList<String>() : new ArrayList<String>(paths);
        mCallback = callback;
    }

    public void start() {
        new Thread(TAG) {
            @Override
            public void run() {
                prepare();
            }
        }.start();
    }

    /** Reads the pictures and asks for the tickets (worker thread). */
    private void prepare() {
        final List<String> paths = new ArrayList<String>();
        final List<byte[]> datas = new ArrayList<byte[]>();
        List<ImageInfo> infos = new ArrayList<ImageInfo>();
        for (String path : mPaths) {
            byte[] data = read(path);
            if (data == null) {
                mFail.add(path);
                continue;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // inJustDecodeBounds reads only the image header, filling outWidth and outHeight
            // without allocating pixels; an undecodable file gets -1 for both but is still
            // requested.
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            paths.add(path);
            datas.add(data);
            infos.add(new ImageInfo.Builder().md5(ByteString.of(md5(data)))
                    .width(opts.outWidth).height(opts.outHeight).build());
        }
        // Nothing readable means nothing to ask for: finish reports at once, as a failure when any
        // path was unreadable, and as success with an empty map when the list was empty.
        if (paths.isEmpty()) {
            finish();
            return;
        }
        final ServerApi serverApi = new ServerApi();
        serverApi.sendCmd(CmdConst.COMPONENT_Get_UploadTicket, new UploadReq.Builder().imgs(infos).build(),
                new INetCallback() {
                    @Override
                    public void onResp(Request req, Packet resp) {
                        UploadResp result = null;
                        // A missing or non-zero ret, or a body that won't parse, leaves result
                        // null, and upload then fails every picture.
                        if (resp.ret != null && resp.ret == 0) {
                            result = serverApi.getResp(resp, UploadResp.class);
                        } else {
                            QLog.d(TAG, "getUploadTicket failed: " + resp.ret + " " + resp.error);
                        }
                        upload(paths, datas, result == null ? null : result.tickets);
                    }
                });
    }

    /** Pairs each picture with its ticket (same md5, else same position) and uploads it. */
    private void upload(List<String> paths, List<byte[]> datas, List<UploadTicket> tickets) {
        // Working copy, so each ticket is handed out at most once.
        List<UploadTicket> left = tickets == null ? new ArrayList<UploadTicket>() : new ArrayList<UploadTicket>(tickets);
        UploadTicket[] chosen = new UploadTicket[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            ByteString md5 = ByteString.of(md5(datas.get(i)));
            for (UploadTicket t : left) {
                // First pass: each picture takes a ticket whose md5 matches its own. Two identical
                // pictures each take a separate matching ticket, since a used ticket leaves the
                // list.
                if (t.img != null && md5.equals(t.img.md5)) {
                    chosen[i] = t;
                    break;
                }
            }
            if (chosen[i] != null) {
                left.remove(chosen[i]);
            }
        }
        for (int i = 0; i < paths.size(); i++) {
            // Second pass: pictures with no match take the remaining tickets in order. Example:
            // with pictures A, B, C and tickets tA (md5 of A) and tX, A gets tA, B gets tX, and C
            // gets none and fails.
            if (chosen[i] == null && !left.isEmpty()) {
                chosen[i] = left.remove(0);
            }
        }
        synchronized (this) {
            // All pending uploads are counted before any starts, so a quick completion can't bring
            // mPending to zero while others are still to be started.
            for (int i = 0; i < paths.size(); i++) {
                if (chosen[i] == null || chosen[i].key == null || chosen[i].token == null) {
                    mFail.add(paths.get(i));
                } else {
                    mPending++;
                }
            }
        }
        if (mPending == 0) {
            finish();
            return;
        }
        for (int i = 0; i < paths.size(); i++) {
            final UploadTicket ticket = chosen[i];
            if (ticket == null || ticket.key == null || ticket.token == null) {
                continue;
            }
            final String path = paths.get(i);
            // The completion handler may run on another thread, so its result updates take the
            // task's lock.
            PhotoUtils.uploadPics(datas.get(i), ticket.key, ticket.token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    boolean last;
                    synchronized (PicturesUploadTask.this) {
                        if (info != null && info.isOK()) {
                            // The image id reported is the ticket's key, not the key passed to
                            // complete.
                            mSucc.put(path, ticket.key);
                        } else {
                            QLog.d(TAG, "upload " + path + " failed: " + info);
                            mFail.add(path);
                        }
                        last = --mPending == 0;
                    }
                    if (last) {
                        finish();
                    }
                }
            });
        }
    }

    private void finish() {
        // The callback runs on the main thread and receives the task's own mSucc and mFail.
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback == null) {
                    return;
                }
                if (mFail.isEmpty()) {
                    mCallback.onUploadSuccess(mSucc);
                } else {
                    mCallback.onUploadFail(mSucc, mFail);
                }
            }
        });
    }

    private static byte[] read(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // Missing paths, directories and empty files are treated as unreadable.
        if (!file.isFile() || file.length() == 0) {
            return null;
        }
        try {
            byte[] data = new byte[(int) file.length()];
            InputStream in = new FileInputStream(file);
            try {
                int off = 0;
                int n;
                // read may return fewer bytes than asked for, so the loop continues until the
                // buffer is full or the stream ends.
                while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                    off += n;
                }
            } finally {
                in.close();
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] md5(byte[] data) {
        try {
            // The same digest is computed in prepare and in upload, so ticket matching compares
            // like with like.
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
