/*
 * main() hands the run() test to JUnit, which runs it under Robolectric. run() prepares the
 * application and device, opens the first screen, then loops: read a command, act() on the current
 * screen, report(). report() first calls settle(), which advances the main looper and keeps stack
 * and started in step as screens start or finish, passing results back down. act() finds views
 * through find(), which searches the popup, then the dialog, then the screen. press() then turns
 * the found view into a click or an item click.
 */
package net.duohuo.magappx.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import net.duohuo.core.util.PhotoUtil;
import net.duohuo.magappx.MajiaApplication;
import net.duohuo.magappx.main.FragmentDisplayActivity;
import net.duohuo.magappx.main.IndexTabActivity;
import net.duohuo.magappx.openimui.chat.ChatViewExtrasTest;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import server.MagServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: Robolectric plays Android. It starts the server stand-in, creates the application,
 * stores the consent flags and
 * runs init() as the consent screen would, opens the index or the screen named by -Dapp
 * (an activity class with key=value extras, or a scheme link such as magapp://newFeedsList), then reads actions from standard input:
 * {@code tap <id or text> [n]}, {@code longtap <id or text>}, {@code type <id> <text>}, {@code page <pager id> <n>},
 * {@code push <key=value ...>}, {@code back}, {@code show}, {@code quit}. After each it prints
 * the screen's texts and writes a screenshot to target/screens. As a device whose user accepts, it grants the
 * manifest's permissions, knows a location (-Dlocation=lng,lat) and holds one picture in its picture store.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /**
     * Controllers of the live screens, bottom first; the last one is current(). It grows and
     * shrinks together with started, so a finishing screen always pops its own start entry.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** How each screen of the stack was started: its intent and request code (-1 when no result is asked). */
    private final List<IntentForResult> started = new ArrayList<>();
    /**
     * Numbers the screenshots; report() increments it once per picture.
     */
    private int step;

    /**
     * Runs the test through JUnitCore so the host starts as a plain program. Failure traces are
     * printed, and the exit code is 0 only when run() passed.
     */
    public static void main(String[] args) {
        // Makes Robolectric instrument the Android classes itself instead of using preinstrumented
        // jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The test method receives no arguments, so -Dapp's words travel joined by newlines. For
        // example, "openimui.group.GroupDetailActivity chatterid=7" becomes two lines: the class
        // and one extra.
        System.setProperty("apphost.args", String.join("\n", System.getProperty("app", "").trim().split("\\s+")));
        org.junit.runner.Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        MagServer server = MagServer.start();
        System.out.println("(server stand-in at " + server.baseUrl() + ")");
        MajiaApplication app = (MajiaApplication) RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the consent flags are stored before init() runs.
        app.getSharedPreferences("is_user_commit", Context.MODE_PRIVATE).edit()
                .putBoolean("isOk", true).putBoolean("123", true).commit();
        app.init();
        // this device has none of Fresco's native code: JPEGs are resized by its Java transcoder
        com.facebook.imagepipeline.core.NativeCodeSetup.setUseNativeCode(false);
        // the device's media player takes any source (a player is not rebuilt: nothing is decoded)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Prepared before the first screen so its start-up finds the permissions, location and
        // picture already in place.
        device(app);
        // frames come at their pace (every 15 ms of the clock), not at once whenever one asks for the next
        ShadowChoreographer.setPaused(true);
        // Request code -1: nothing below receives this screen's result, and an empty apphost.args
        // opens the index.
        open(new IntentForResult(startIntent(app, System.getProperty("apphost.args", "").split("\n")), -1));
        // report() settles first, so the first print shows the screen after its start-up work and
        // requests.
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            // At most three parts: command, target, rest. "type search hello world" gives target
            // "search" and text "hello world", keeping the text's spaces.
            String[] words = line.trim().split("\\s+", 3);
            // A blank line splits to one empty word and is skipped without a report.
            if (words[0].isEmpty()) {
                continue;
            }
            if (words[0].equals("quit")) {
                break;
            }
            try {
                act(words);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            report();
            // settle() inside report() may have finished the last screen, leaving nothing to
            // drive.
            if (stack.isEmpty()) {
                System.out.println("(the app closed)");
                break;
            }
        }
    }

    private Intent startIntent(Context app, String[] args) throws ClassNotFoundException {
        // An unset -Dapp splits to a single empty string, which lands here.
        if (args.length == 0 || args[0].isEmpty()) {
            return new Intent(app, IndexTabActivity.class);
        }
        // Any first word containing :// is a link, handed to FragmentDisplayActivity as its url
        // extra. Further words are ignored.
        if (args[0].contains("://")) {
            return new Intent(app, FragmentDisplayActivity.class).putExtra("url", args[0]);
        }
        // Names not starting with "net." are taken relative to net.duohuo.magappx:
        // "picspecial.ThumbnailActivity" becomes net.duohuo.magappx.picspecial.ThumbnailActivity.
        String name = args[0].startsWith("net.") ? args[0] : "net.duohuo.magappx." + args[0];
        Intent intent = new Intent(app, Class.forName(name));
        for (int i = 1; i < args.length; i++) {
            // Split at the first = only, so a value may contain =. A word without = becomes an
            // extra holding an empty string, and every extra is a string.
            String[] pair = args[i].split("=", 2);
            intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
        }
        return intent;
    }

    /**
     * Throws on an empty stack; run() stops its loop when the stack empties, before this can be
     * reached.
     */
    private Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    private void open(IntentForResult start) throws ClassNotFoundException {
        // The intent needs an explicit component; settle() passes only started intents that have
        // one.
        Class<? extends Activity> cls = Class.forName(start.intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            // The current top is paused and stopped before the new screen is built, matching
            // Android's order.
            stack.get(stack.size() - 1).pause().stop();
        }
        // started and stack grow together, keeping their indexes matched.
        started.add(start);
        // setup() takes the new screen through create, start and resume and makes it visible.
        stack.add(Robolectric.buildActivity(cls, start.intent).setup());
    }

    /** The device: the manifest's permissions granted, picture-in-picture, a last known location, one picture in the picture store. */
    private void device(Context app) throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        // Grants exactly the permissions the manifest requests, read through GET_PERMISSIONS.
        shadowOf((android.app.Application) app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Longitude first, then latitude; a value missing its comma fails at index 1.
        String[] lngLat = System.getProperty("location", "120.15,30.27").split(",");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(Double.parseDouble(lngLat[0]));
        location.setLatitude(Double.parseDouble(lngLat[1]));
        // Timed now so the location reads as current.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // A 240 by 180 single-colour bitmap is saved as a JPEG at quality 90. Its path is handed
        // to ChatViewExtrasTest.Media, which is registered for the MediaStore authority.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "picture.jpg");
        picture.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(70, 130, 180));
        PhotoUtil.compressImage(bitmap, picture, 90);
        ChatViewExtrasTest.Media.picture = picture.getPath();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ChatViewExtrasTest.Media());
    }

    private void act(String[] words) throws Exception {
        Activity activity = current();
        switch (words[0]) {
            case "tap":
            case "longtap":
                // A third word of digits means an item number, as in "tap list 3". Otherwise the
                // third word is part of the text, as in "tap Send now".
                boolean item = words.length > 2 && words[2].matches("\\d+");
                View view = find(activity, item || words.length < 3 ? words[1] : words[1] + " " + words[2]);
                // A non-list target is searched for the first list shown inside it; finding none
                // gives null and the action fails.
                view = item ? listIn(view) : view;
                if (item && view instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view;
                    int n = Integer.parseInt(words[2]);
                    // getChildAt counts only laid-out rows, so the adapter position is shifted by
                    // the first visible one. With row 10 at the top, "tap list 12" takes child 2;
                    // a row off screen gives null.
                    view = list.getChildAt(n - list.getFirstVisiblePosition());
                } else if (item) {
                    // A position whose holder is not laid out gives null here, and the action
                    // fails with a message.
                    view = ((RecyclerView) view).findViewHolderForAdapterPosition(Integer.parseInt(words[2])).itemView;
                }
                press(view, words[0].equals("longtap"));
                break;
            case "type":
                ((TextView) find(activity, words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "page":
                ((ViewPager) find(activity, words[1])).setCurrentItem(Integer.parseInt(words[2]));
                break;
            case "push":
                // Each pair is split at its first =; a pair without = throws, and run() prints it.
                Intent push = new Intent("net.duohuo.magapp.action.PUSH");
                // The split at three words may have cut the pairs, so the two parts are joined
                // back before splitting on spaces.
                for (String pair : (words.length > 2 ? words[1] + " " + words[2] : words[1]).split("\\s+")) {
                    push.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                activity.sendBroadcast(push);
                break;
            case "back":
                // Back goes to the topmost window: a popup gets a real key down and up so its own
                // key handling closes it, then a dialog, then the screen.
                Dialog dialog = dialog();
                View popup = popup(activity);
                if (popup != null) {
                    popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else if (dialog != null) {
                    dialog.dismiss();
                } else {
                    activity.onBackPressed();
                }
                break;
            case "show":
                // Does nothing, so the loop only reports the screen again.
                break;
            default:
                System.out.println("? tap <id or text> [n] | longtap <id or text> | type <id> <text> | page <pager id> <n>"
                        + " | push <key=value ...> | back | show | quit");
        }
    }

    /** A finger on the view: the view itself or the nearest one that takes it, a row of a list as its item click. */
    private static void press(View view, boolean longPress) {
        // Walks up toward the root, and the first clickable (or long-clickable) view takes the
        // press. A view sitting directly in an AdapterView becomes that list's item click instead.
        // A plain TextView in a ListView row is not clickable and its row is not either, but the
        // row's parent is the list, so performItemClick runs for that row.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (longPress ? v.isLongClickable() : v.isClickable()) {
                view = v;
                break;
            }
            // Checked after the view's own clickability, so a clickable child inside a row keeps
            // its click.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                // A long press on a list without an item long-click listener does nothing, but
                // still stops here.
                if (longPress && list.getOnItemLongClickListener() != null) {
                    list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
                } else if (!longPress) {
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                }
                return;
            }
        }
        // If no ancestor takes the press, the view first found receives it.
        if (longPress) {
            view.performLongClick();
        } else {
            view.performClick();
        }
    }

    /** The list (or grid, or recycler) that is this view or the first one on screen inside it (a pager's shown page). */
    private static View listIn(View view) {
        if (view instanceof AdapterView || view instanceof RecyclerView) {
            return view;
        }
        // Depth-first, skipping children with no visible area. In a ViewPager this picks the list
        // on the page shown, not one on a neighbouring page.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            View list = child.getGlobalVisibleRect(new android.graphics.Rect()) ? listIn(child) : null;
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The view with this id name (the app's, then android's) or else showing this text: on the popup, the dialog, the screen. */
    private View find(Activity activity, String name) {
        // getIdentifier returns 0 for an unknown name. android's ids are tried next, and 0 again
        // means only text matching is used.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(name, "id", "android");
        }
        Dialog dialog = dialog();
        View popup = popup(activity);
        // Windows are searched topmost first: popup, dialog, screen. Within each window an id
        // match wins over a text match.
        List<View> windows = new ArrayList<>();
        if (popup != null) {
            windows.add(popup);
        }
        if (dialog != null) {
            windows.add(dialog.getWindow().getDecorView());
        }
        windows.add(activity.getWindow().getDecorView());
        for (View window : windows) {
            // findViewById does not check visibility, so an id can find a hidden view where a text
            // match cannot.
            View view = id != 0 ? window.findViewById(id) : null;
            view = view != null ? view : withText(window, name);
            if (view != null) {
                return view;
            }
        }
        // Thrown to act(); run() prints it and goes on.
        throw new IllegalArgumentException("no view with id or text " + name);
    }

    private static View withText(View view, String text) {
        // A hidden view and all its children are skipped.
        if (!view.isShown()) {
            return null;
        }
        // The match is exact against the trimmed text, and the first one depth-first wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The latest dialog still showing, or null. */
    private static Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The list can hold dialogs no longer showing, so it is walked newest first and checked
        // with isShowing.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The latest PopupWindow showing over the screen, or null. */
    private static View popup(Activity activity) {
        List<View> views = Shadow.<ShadowWindowManagerImpl>extract(activity.getWindowManager()).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            // A popup's window root is a class nested in PopupWindow, so its name starts with this
            // prefix; the newest such root wins.
            if (views.get(i).getClass().getName().startsWith("android.widget.PopupWindow")) {
                return views.get(i);
            }
        }
        return null;
    }

    /**
     * Lets the main thread (its clock moving on 2 s, frames at their pace) and the requests run, follows started
     * and finished screens and hands a finished screen's result to the one that asked for it.
     */
    private void settle() throws Exception {
        // Up to 40 rounds of 50 ms of main-looper time, 2 s of clock in all. Rounds that open or
        // close a screen skip the real sleep and go straight to the next round.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            IntentForResult next = shadowOf(current()).getNextStartedActivityForResult();
            // Only intents with an explicit component are followed; others start nothing here.
            if (next != null && next.intent.getComponent() != null) {
                open(next);
                continue;
            }
            if (current().isFinishing()) {
                Activity done = current();
                // Popped together with the stack entry, so the request code and intent belong to
                // the screen that is finishing.
                IntentForResult start = started.remove(started.size() - 1);
                // as Android does: the finishing screen pauses, the one below comes back, then the finishing one ends
                ActivityController<? extends Activity> finishing = stack.remove(stack.size() - 1).pause();
                if (!stack.isEmpty()) {
                    // The result is delivered after restart and before resume, so the screen below
                    // sees it in onActivityResult before onResume.
                    stack.get(stack.size() - 1).restart();
                    // Screens opened with request code -1 hand back nothing.
                    if (start.requestCode >= 0) {
                        shadowOf(current()).receiveResult(start.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    }
                    stack.get(stack.size() - 1).resume();
                }
                // The finished screen is stopped and destroyed only after the screen below has
                // resumed.
                finishing.stop().destroy();
                if (stack.isEmpty()) {
                    // The last screen is gone; run() notices the empty stack and stops.
                    return;
                }
                continue;
            }
            // Real time passes so work on other threads, such as requests, can finish before the
            // next round.
            Thread.sleep(50);
        }
    }

    private void report() throws Exception {
        settle();
        // settle() may have finished the last screen, leaving nothing to print or draw.
        if (stack.isEmpty()) {
            return;
        }
        Activity activity = current();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        View root = activity.getWindow().getDecorView();
        View popup = popup(activity);
        if (popup != null) {
            System.out.println("[popup]");
            texts(popup, "  ");
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("[dialog]");
            texts(dialog.getWindow().getDecorView(), "  ");
        }
        // The [screen] heading appears only when a popup or dialog was printed above, to separate
        // the screen's texts from theirs.
        if (popup != null || dialog != null) {
            System.out.println("[screen]");
        }
        texts(root, "  ");
        // Prints the latest toast shown.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // The root is measured at its current size before drawing. Math.max keeps the bitmap at
        // least 1 by 1, because a zero size is rejected.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Names run step-00.png, step-01.png, and so on; after step 99 they take three digits.
        File png = new File(dir, String.format("step-%02d.png", step++));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot " + png.getPath() + ")");
    }

    private void texts(View view, String indent) {
        // Hidden views and their children print nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Views without an id print no prefix; an id with no resource name, as generated ids
            // have, prints none either.
            String id = view.getId() > 0 ? resourceName(view) : "";
            // EditTexts print even when empty, so a field for typing shows up in the list.
            if (text.length() > 0 || view instanceof EditText) {
                System.out.println(indent + (id.isEmpty() ? "" : id + ": ") + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // All texts print at the same indent, flat, whatever their depth.
                texts(group.getChildAt(i), indent);
            }
        }
    }

    private static String resourceName(View view) {
        try {
            // getResourceEntryName throws for an id that is not a resource, so the caller gets ""
            // instead.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
