package net.duohuo.core.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * One step of a schema upgrade; it checks the old version itself and calls chain.next() when done.
 */
public abstract class DbUpgradeHandler {
    /**
     * Runs on every upgrade; when oldVersion is already past this step, skip the work but still
     * call chain.next().
     */
    public abstract void doUpgrade(SQLiteDatabase db, int oldVersion, DbUpgradeChain chain);
}
