package net.duohuo.magappx;

import net.duohuo.core.ioc.Ioc;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception to crash.log in the app's files, then hands it to the handler before it (or prints it
 * when there is none).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Taken when this handler is constructed, that is, before it is installed, so it holds the
     * earlier default and never this handler itself.
     */
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // The file is opened in append mode, so earlier crashes stay in it. A failed write is
        // ignored so the exception still reaches the earlier handler.
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(Ioc.getApplicationContext().getFilesDir(), "crash.log"), true))) {
            e.printStackTrace(out);
        } catch (Exception ignored) {
        }
        if (before != null) {
            before.uncaughtException(thread, e);
        } else {
            e.printStackTrace();
        }
    }
}
