// Stand-in for the Qiniu SDK UploadManager: "uploads" by storing the bytes under the key in a local
// folder standing for the bucket (bucketDir), then calls the handler on the main Looper.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * No network is used, and the options argument is ignored.
 */
public final class UploadManager {
    /** The local folder standing for the bucket. */
    public static File bucketDir = new File(System.getProperty("java.io.tmpdir"), "qiniu-bucket");

    private final Handler main = new Handler(Looper.getMainLooper());

    public void put(String filePath, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        put(filePath == null ? null : new File(filePath), key, token, handler, options);
    }

    public void put(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        if (file == null || !file.isFile()) {
            done(handler, key, new ResponseInfo(-3, "file not found: " + file), null);
            return;
        }
        byte[] data;
        try {
            data = readAll(file);
        } catch (IOException e) {
            done(handler, key, new ResponseInfo(-3, e.toString()), null);
            return;
        }
        put(data, key, token, handler, options);
    }

    public void put(byte[] data, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        if (data == null) {
            done(handler, key, new ResponseInfo(-4, "no input data"), null);
            return;
        }
        // Only emptiness is checked; the real SDK sends the token to the server, which rejects a
        // bad one.
        if (token == null || token.length() == 0) {
            done(handler, key, new ResponseInfo(-4, "invalid token"), null);
            return;
        }
        // Without a key, the file is named by the hex SHA-1 of the data; in the real service the
        // server picks the key, by default the file's hash.
        String name = key != null ? key : sha1(data);
        File target = new File(bucketDir, name);
        try {
            target.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(target);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            JSONObject response = new JSONObject();
            response.put("key", name);
            // This hash is hex SHA-1, not the real service's own etag format.
            response.put("hash", sha1(data));
            done(handler, name, new ResponseInfo(200, null), response);
        } catch (IOException e) {
            done(handler, key, new ResponseInfo(-1, e.toString()), null);
        } catch (JSONException e) {
            done(handler, key, new ResponseInfo(-1, e.toString()), null);
        }
    }

    private void done(final UpCompletionHandler handler, final String key, final ResponseInfo info,
                      final JSONObject response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.complete(key, info, response);
            }
        });
    }

    private static byte[] readAll(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
        } finally {
            in.close();
        }
        return data;
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
