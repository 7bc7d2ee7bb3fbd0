// Stand-in for the Tencent IM SDK (TIM): in-process, in-memory IM service; see IMServer.
package com.tencent;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One IM session. getInstance() is the app's session; QavsdkControl.startContext logs it in.
 * Tests put a second user online with loginAs(identifier) and talk to the app user through that
 * session's getConversation(...).sendMessage(...); the app's listener (SDKHelper) receives it.
 */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private static final Map<String, TIMManager> others = new HashMap<>();

    String identifier;
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private TIMUserStatusListener userStatusListener;
    private TIMConnListener connListener;

    public static TIMManager getInstance() {
        return instance;
    }

    /** Test helper: a separate session logged in as identifier (created once per identifier). */
    public static synchronized TIMManager loginAs(String identifier) {
        TIMManager m = others.get(identifier);
        if (m == null) {
            m = new TIMManager();
            others.put(identifier, m);
            m.login(identifier, null);
        }
        return m;
    }

    /**
     * Ignored in this stub, so no log file is written at logPath, unlike the real SDK's log
     * settings.
     */
    public void initLogSettings(boolean enableLog, String logPath) {
    }

    /**
     * Does nothing in this stub, while the real SDK has to be initialised through init before
     * login can succeed.
     */
    public void init(Context context) {
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    /** Logs this session in as identifier (replacing a previous login); 6017 for an empty one. */
    public void login(String identifier, TIMCallBack cb) {
        if (identifier == null || identifier.length() == 0) {
            IMServer.fail(cb, IMServer.ERR_INVALID_PARAM, "empty identifier");
            return;
        }
        synchronized (IMServer.class) {
            this.identifier = identifier;
            if (!IMServer.sessions.contains(this)) IMServer.sessions.add(this);
        }
        IMServer.post(new Runnable() {
            public void run() {
                if (connListener != null) connListener.onConnected();
            }
        });
        IMServer.ok(cb);
    }

    public void logout() {
        synchronized (IMServer.class) {
            identifier = null;
            IMServer.sessions.remove(this);
        }
    }

    /** This session's conversation with peer (created empty on first use). */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String me = identifier;
        return me == null ? new TIMConversation(null, type, peer) : IMServer.conversation(me, type, peer);
    }

    public long getConversationCount() {
        return IMServer.conversations(identifier).size();
    }

    public TIMConversation getConversationByIndex(long index) {
        List<TIMConversation> all = IMServer.conversations(identifier);
        return index >= 0 && index < all.size() ? all.get((int) index) : null;
    }

    void dispatch(final TIMMessage msg) {
        IMServer.post(new Runnable() {
            public void run() {
                List<TIMMessage> batch = new ArrayList<>(Collections.singletonList(msg));
                for (TIMMessageListener l : messageListeners) {
                    if (l.onNewMessages(batch)) break;
                }
            }
        });
    }
}
