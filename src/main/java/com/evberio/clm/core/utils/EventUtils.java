/*
 * Keeps one process-wide registry of named callbacks, mapping each name to a list of distinct
 * subscribers, with every access locked on the singleton.
 */
package com.evberio.clm.core.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按名字注册的界面事件：界面用 addEvent 订阅、removeEvent 取消
 */
public class EventUtils {

    private static EventUtils instance;

    private final Map<String, List<Event>> mEvents = new HashMap<String, List<Event>>();

    private EventUtils() {
    }

    public static synchronized EventUtils getInstance() {
        if (instance == null) {
            instance = new EventUtils();
        }
        return instance;
    }

    /**
     * Creates the list the first time a name is used. A callback already registered under that
     * name, compared with equals, is not added twice.
     */
    public synchronized void addEvent(String name, Event event) {
        List<Event> list = mEvents.get(name);
        if (list == null) {
            list = new ArrayList<Event>();
            mEvents.put(name, list);
        }
        if (!list.contains(event)) {
            list.add(event);
        }
    }

    public synchronized void removeEvent(String name, Event event) {
        List<Event> list = mEvents.get(name);
        if (list != null) {
            list.remove(event);
            // Drops the name once its last callback is removed, so empty lists do not build up in
            // the map.
            if (list.isEmpty()) {
                mEvents.remove(name);
            }
        }
    }

    public interface Event {
        void run(Object data);
    }
}
