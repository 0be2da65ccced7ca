package app.util;

import android.util.SparseArray;

/**
 * The one in-memory store that hands data from one screen to the next by slot number (41 the
 * contract being opened, 40 the draft action, 60 what another app shared, ...). Reading does not
 * remove a value: several screens in a row read the same slot.
 */
public class EventBus {
    private static final SparseArray<Object> SLOTS = new SparseArray<Object>();

    public static synchronized void post(int slot, Object value) {
        SLOTS.put(slot, value);
    }

    public static synchronized Object get(int slot) {
        return SLOTS.get(slot);
    }

    public static synchronized Object get(int slot, Object defaultValue) {
        return SLOTS.get(slot, defaultValue);
    }

    public static synchronized void remove(int slot) {
        SLOTS.remove(slot);
    }
}
