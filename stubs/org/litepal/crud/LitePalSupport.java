package org.litepal.crud;

import org.litepal.LitePal;

/**
 * Stand-in for LitePal's model base class: save() stores the object as a new row of its class's
 * table.
 */
public class LitePalSupport {
    /**
     * This stub always inserts, even for an object saved before, whereas LitePal's save updates
     * the row of an object that already has one.
     */
    public boolean save() {
        return LitePal.save(this);
    }
}
