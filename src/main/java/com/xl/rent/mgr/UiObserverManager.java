/*
 * Routes named events to observers. registerEvent and unregisterEvent edit a map from event name
 * to observer list under the instance lock. dispatchEvent copies the list for one event and runs
 * onEvent for each entry on the UI thread, immediately when called there and otherwise through a
 * post to ThreadManager's UI handler.
 */
package com.xl.rent.mgr;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Event bus keyed by event name; observers are called on the UI thread, only for the events they
 * registered and only while still registered.
 */
public class UiObserverManager {
    private static UiObserverManager sIns;

    public static UiObserverManager getInstance() {
        if (sIns == null) {
            synchronized (UiObserverManager.class) {
                if (sIns == null) {
                    sIns = new UiObserverManager();
                }
            }
        }
        return sIns;
    }

    private final Map<String, List<IUiObserver>> observers = new HashMap<String, List<IUiObserver>>();

    public synchronized void registerEvent(String event, IUiObserver observer) {
        if (event == null || observer == null) {
            return;
        }
        List<IUiObserver> list = observers.get(event);
        if (list == null) {
            list = new ArrayList<IUiObserver>();
            observers.put(event, list);
        }
        // The same observer registered twice for one event is kept once, so it gets each dispatch
        // once.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public void registerEvent(String[] events, IUiObserver observer) {
        if (events != null) {
            for (String event : events) {
                registerEvent(event, observer);
            }
        }
    }

    public synchronized void unregisterEvent(String event, IUiObserver observer) {
        List<IUiObserver> list = event != null ? observers.get(event) : null;
        if (list != null) {
            list.remove(observer);
            // Empty lists are dropped, so the map holds only events that have observers.
            if (list.isEmpty()) {
                observers.remove(event);
            }
        }
    }

    public void unregisterEvent(String[] events, IUiObserver observer) {
        if (events != null) {
            for (String event : events) {
                unregisterEvent(event, observer);
            }
        }
    }

    private synchronized boolean isRegistered(String event, IUiObserver observer) {
        List<IUiObserver> list = observers.get(event);
        return list != null && list.contains(observer);
    }

    public void dispatchEvent(final String event, final boolean ret, final String errInfo, final Object[] data) {
        if (event == null) {
            return;
        }
        final List<IUiObserver> targets;
        synchronized (this) {
            List<IUiObserver> list = observers.get(event);
            if (list == null || list.isEmpty()) {
                return;
            }
            // Delivery works on a snapshot, so observers may register or unregister from inside
            // onEvent without disturbing the loop.
            targets = new ArrayList<IUiObserver>(list);
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (IUiObserver observer : targets) {
                    // Checked again at delivery: when delivery is posted, an observer that
                    // unregistered after dispatchEvent returned is skipped.
                    if (isRegistered(event, observer)) {
                        observer.onEvent(event, ret, errInfo, data);
                    }
                }
            }
        };
        // On the main thread, observers run before dispatchEvent returns; from other threads the
        // call returns at once and delivery happens later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            ThreadManager.getInstance().runOnUiThread(deliver, 0);
        }
    }
}
