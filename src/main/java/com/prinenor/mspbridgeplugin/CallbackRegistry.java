/*
 * Swaps a plugin's own request code for a fresh registry code, so the plugin and its code can be
 * recovered from the result.
 */
package com.prinenor.mspbridgeplugin;

import android.util.Pair;
import android.util.SparseArray;

public class CallbackRegistry {
    private int nextRequestCode = 0;

    private SparseArray<Pair<HadesPlugin, Integer>> pending = new SparseArray<>();

    public synchronized int register(HadesPlugin plugin, int requestCode) {
        int newRequestCode = this.nextRequestCode++;
        this.pending.put(newRequestCode, new Pair<>(plugin, requestCode));
        return newRequestCode;
    }

    /**
     * Removes the entry; returns null for unknown or taken codes.
     */
    public synchronized Pair<HadesPlugin, Integer> take(int requestCode) {
        Pair<HadesPlugin, Integer> entry = this.pending.get(requestCode);
        this.pending.remove(requestCode);
        return entry;
    }
}
