package net.duohuo.core.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs upgrade handlers in the order they were added; each hands on to the next with next().
 */
public class DbUpgradeChain {
    private final SQLiteDatabase db;
    private final int oldVersion;
    private final List<DbUpgradeHandler> handlers = new ArrayList<>();
    /**
     * Starts at -1 so the first next() runs handler 0.
     */
    private int current = -1;

    public DbUpgradeChain(SQLiteDatabase db, int oldVersion) {
        this.db = db;
        this.oldVersion = oldVersion;
    }

    public DbUpgradeChain addDbUpgradeHandler(DbUpgradeHandler handler) {
        handlers.add(handler);
        return this;
    }

    public void upgrade() {
        // Each call starts again from the first handler.
        current = -1;
        next();
    }

    /**
     * A handler that never calls next ends the chain there; after the last one, next does nothing.
     */
    public void next() {
        current++;
        if (current < handlers.size()) {
            handlers.get(current).doUpgrade(db, oldVersion, this);
        }
    }
}
