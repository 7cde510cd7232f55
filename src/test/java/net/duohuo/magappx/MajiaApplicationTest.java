/*
 * Robolectric tests of MajiaApplication start-up. One test checks that init binds the dialog,
 * cookie jar, interceptor and one shared OkHttpClient into Ioc, and creates the database "magapp"
 * at version 7. Another expects Ioc to begin with nothing bound and checks that onCreate runs init
 * only once both consent flags are stored. The last two write an old database by hand before init,
 * then read its columns to confirm that only the upgrade steps after the stored version ran.
 */
package net.duohuo.magappx;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.duohuo.core.db.DhDB;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.NetInterceptor;
import net.duohuo.magappx.common.net.RequestInterceptor;
import net.duohuo.magappx.common.view.dialog.MagDialog;
import net.duohuo.magappx.common.web.SimpleCookieJar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class MajiaApplicationTest {

    @Test
    public void initBindsTheServicesAndMakesTheDatabaseAtVersion7() {
        MajiaApplication app = AppStart.agree();
        assertTrue(Ioc.get(IDialog.class) instanceof MagDialog);
        assertTrue(Ioc.get(CookieJar.class) instanceof SimpleCookieJar);
        assertTrue(Ioc.get(NetInterceptor.class) instanceof RequestInterceptor);
        OkHttpClient client = Ioc.get(OkHttpClient.class);
        // Two lookups returning the same object means the client is bound once and shared.
        assertSame(client, Ioc.get(OkHttpClient.class));
        // The client must carry the bound cookie jar, so cookies stored through Ioc are the ones
        // sent with requests.
        assertSame(Ioc.get(CookieJar.class), client.cookieJar());
        assertEquals(30_000, client.readTimeoutMillis());
        // Obtaining DhDB is what the test relies on to create or upgrade the file before opening
        // it directly below.
        Ioc.get(DhDB.class);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("magapp").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        assertEquals(7, db.getVersion());
        db.close();
    }

    @Test
    public void withoutConsentStartUpLeavesInitUndone_withItOnCreateRunsInit() {
        // No agree() here, so the application has not run init and neither consent flag is stored
        // yet.
        MajiaApplication app = (MajiaApplication) Ioc.getApplicationContext();
        try {
            // An IllegalStateException from Ioc.get is taken to mean the type is not bound.
            Ioc.get(IDialog.class);
            fail("IDialog is bound before consent");
        } catch (IllegalStateException expected) {
        }
        // Only "isOk" is set, and onCreate is called again by hand; init must still not run.
        app.getSharedPreferences("is_user_commit", Context.MODE_PRIVATE).edit().putBoolean("isOk", true).commit();
        app.onCreate();
        try {
            Ioc.get(IDialog.class);
            fail("one flag alone ran init");
        } catch (IllegalStateException expected) {
        }
        // With "123" stored as well, both flags hold and this onCreate call runs init.
        app.getSharedPreferences("is_user_commit", Context.MODE_PRIVATE).edit().putBoolean("123", true).commit();
        app.onCreate();
        assertTrue(Ioc.get(IDialog.class) instanceof MagDialog);
    }

    @Test
    public void aVersion4DatabaseGainsExactlyTheColumnsOfSteps5To7() {
        MajiaApplication app = (MajiaApplication) Ioc.getApplicationContext();
        File file = app.getDatabasePath("magapp");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE systemNotify2 (id INTEGER PRIMARY KEY, content TEXT)");
        old.execSQL("CREATE TABLE communityDbBean (item_id TEXT PRIMARY KEY, content TEXT)");
        // setVersion writes the user_version that the database helper reads, so opening it later
        // upgrades from 4.
        old.setVersion(4);
        old.close();

        AppStart.agree();
        Ioc.get(DhDB.class);

        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        assertEquals(7, db.getVersion());
        // systemNotify2 must end with its two original columns plus the five added by steps 5 to
        // 7, and nothing else.
        assertEquals(new HashSet<>(Arrays.asList("id", "content", "userId", "create_time", "notifyId", "from_num_str", "from_user_id")),
                columns(db, "systemNotify2"));
        assertEquals(new HashSet<>(Arrays.asList("item_id", "content", "department_id")), columns(db, "communityDbBean"));
        db.close();
    }

    @Test
    public void aVersion6DatabaseRunsOnlyStep7() {
        MajiaApplication app = (MajiaApplication) Ioc.getApplicationContext();
        File file = app.getDatabasePath("magapp");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The table starts with only id, so any column from steps 5 or 6 appearing afterwards
        // would show those steps ran again.
        old.execSQL("CREATE TABLE systemNotify2 (id INTEGER PRIMARY KEY)");
        old.setVersion(6);
        old.close();

        AppStart.agree();
        Ioc.get(DhDB.class);

        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        assertEquals(new HashSet<>(Arrays.asList("id", "from_user_id")), columns(db, "systemNotify2"));
        // A real table must yield column names, which shows an empty result from columns would not
        // pass unnoticed.
        assertFalse(columns(db, "sqlite_master").isEmpty());
        db.close();
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(1));
        }
        cursor.close();
        return names;
    }
}
