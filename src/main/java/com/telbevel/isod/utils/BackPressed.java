package com.telbevel.isod.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lets a screen take the back press before the activity does. Listeners are kept by their tag,
 * one per tag, and the one added last gets the press.
 */
public class BackPressed {

    public interface IBackPressed {
        void onBackPressed();

        String getITag();
    }

    private static final BackPressed INSTANCE = new BackPressed();

    private final LinkedHashMap<String, IBackPressed> listeners = new LinkedHashMap<>();

    public static BackPressed instance() {
        return INSTANCE;
    }

    /**
     * A listener with a tag already present replaces the earlier one and becomes the last.
     */
    public void addListener(IBackPressed listener) {
        listeners.remove(listener.getITag());
        listeners.put(listener.getITag(), listener);
    }

    /**
     * Removes the listener only if it is the one held for its tag, so an older screen stopping
     * late does not remove the newer one.
     */
    public void removeListener(IBackPressed listener) {
        listeners.remove(listener.getITag(), listener);
    }

    public boolean hasListener() {
        return !listeners.isEmpty();
    }

    public void onBackPressed() {
        List<IBackPressed> all = new ArrayList<>(listeners.values());
        if (!all.isEmpty()) {
            all.get(all.size() - 1).onBackPressed();
        }
    }
}
