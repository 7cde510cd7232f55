package net.duohuo.magappx.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.duohuo.magappx.MajiaApplication;
import net.duohuo.magappx.main.FragmentDisplayActivity;
import net.duohuo.magappx.main.IndexTabActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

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
 * {@code tap <id>}, {@code type <id> <text>}, {@code back}, {@code show}, {@code quit}. After each it prints
 * the screen's texts and writes a screenshot to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int step;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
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
        app.getSharedPreferences("is_user_commit", Context.MODE_PRIVATE).edit()
                .putBoolean("isOk", true).putBoolean("123", true).commit();
        app.init();
        // the device's media player takes any source (a player is not rebuilt: nothing is decoded)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        open(startIntent(app, System.getProperty("apphost.args", "").split("\n")));
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 3);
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
            if (stack.isEmpty()) {
                System.out.println("(the app closed)");
                break;
            }
        }
    }

    private Intent startIntent(Context app, String[] args) throws ClassNotFoundException {
        if (args.length == 0 || args[0].isEmpty()) {
            return new Intent(app, IndexTabActivity.class);
        }
        if (args[0].contains("://")) {
            return new Intent(app, FragmentDisplayActivity.class).putExtra("url", args[0]);
        }
        String name = args[0].startsWith("net.") ? args[0] : "net.duohuo.magappx." + args[0];
        Intent intent = new Intent(app, Class.forName(name));
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
        }
        return intent;
    }

    private Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    private void act(String[] words) throws Exception {
        Activity activity = current();
        switch (words[0]) {
            case "tap":
                find(activity, words[1]).performClick();
                break;
            case "type":
                ((TextView) find(activity, words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "back":
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    activity.onBackPressed();
                }
                break;
            case "show":
                break;
            default:
                System.out.println("? tap <id> | type <id> <text> | back | show | quit");
        }
    }

    private View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() && id != 0 ? dialog.findViewById(id) : null;
        if (view == null && id != 0) {
            view = activity.findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view with id " + idName);
        }
        return view;
    }

    /** Lets the main thread (its clock moving on 2 s) and the requests run, follows started and finished screens. */
    private void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Intent next = shadowOf(current()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
                continue;
            }
            if (current().isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (stack.isEmpty()) {
                    return;
                }
                stack.get(stack.size() - 1).restart().resume();
                continue;
            }
            Thread.sleep(50);
        }
    }

    private void report() throws Exception {
        settle();
        if (stack.isEmpty()) {
            return;
        }
        Activity activity = current();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[dialog]");
            texts(dialog.getWindow().getDecorView(), "  ");
            System.out.println("[screen]");
        }
        texts(root, "  ");
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(dir, String.format("step-%02d.png", step++));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot " + png.getPath() + ")");
    }

    private void texts(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            String id = view.getId() > 0 ? resourceName(view) : "";
            if (text.length() > 0 || view instanceof EditText) {
                System.out.println(indent + (id.isEmpty() ? "" : id + ": ") + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), indent);
            }
        }
    }

    private static String resourceName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
