/*
 * Robolectric tests of the find-people screens: the discover list with its filter, and the nearby
 * list in grid or list form, each against a fresh MagServer. open routes a magapp link through
 * UrlScheme and builds the FragmentDisplayActivity from the started intent; fragment, adapter and
 * title read the hosted fragment, its unwrapped IncludeEmptyAdapter and the navigation title.
 * Discover values are FindPeopleUser objects directly, while nearby values are TypeBeans whose
 * data is either a FindPeopleUserArray grid row or a single user in list form.
 */
package net.duohuo.magappx.findpeople;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.duohuo.core.dataview.TypeBean;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magappx.AppStart;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.chat.util.CustomerDialog;
import net.duohuo.magappx.common.adapter.IncludeEmptyAdapter;
import net.duohuo.magappx.findpeople.model.FindPeopleUser;
import net.duohuo.magappx.findpeople.model.FindPeopleUserArray;
import net.duohuo.magappx.main.FragmentDisplayActivity;
import net.duohuo.magappx.main.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MagServer;

import static net.duohuo.magappx.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindPeopleTest {
    private MagServer server;

    @Before
    public void start() throws Exception {
        server = AppStart.serve();
        AppStart.agree();
    }

    @After
    public void stop() {
        server.stop();
    }

    private FragmentDisplayActivity open(String link) {
        // toUrl starts the activity instead of returning it, so the intent is read back from the
        // application and the activity built by hand.
        UrlScheme.toUrl(Ioc.getApplicationContext(), link);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(FragmentDisplayActivity.class, intent).setup().get();
    }

    private static Fragment fragment(FragmentDisplayActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static IncludeEmptyAdapter adapter(Fragment fragment) {
        // The list wraps its adapter when it has headers or footers, so unwrapping is done only in
        // that case.
        ListAdapter adapter = ((ListView) fragment.getView().findViewById(R.id.listview)).getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (IncludeEmptyAdapter) adapter;
    }

    private static String title(FragmentDisplayActivity activity) {
        return ((TextView) activity.findViewById(R.id.navi_title)).getText().toString();
    }

    /** Grants location and puts the device in Hangzhou, next to alice and bob. */
    private static void locate() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(120.15);
        here.setLatitude(30.27);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private static FindPeopleUserArray row(IncludeEmptyAdapter adapter, int position) {
        // Grid mode packs several users into one row; the cast fails in list mode, where the data
        // is a single FindPeopleUser.
        return (FindPeopleUserArray) ((TypeBean) adapter.getValues().get(position)).getData();
    }

    @Test
    public void discoverShowsUsersOfTheFilterUnderTheHeaderAndReloadsWhenTheFilterChanges() {
        AppStart.login("alice", "alice123");
        FragmentDisplayActivity activity = open("magapp://seekUsers");
        IncludeEmptyAdapter adapter = adapter(fragment(activity));
        // The wait covers both the two users and the header component, since they load separately.
        until(() -> adapter.getValues().size() == 2 && activity.findViewById(R.id.component_title) != null);
        assertEquals("Bob", ((FindPeopleUser) adapter.getValues().get(0)).name);
        assertEquals("Dave", ((FindPeopleUser) adapter.getValues().get(1)).name);
        assertEquals("看看附近的人", ((TextView) activity.findViewById(R.id.component_title)).getText().toString());
        assertEquals("推荐的人", title(activity));

        // The navigation action opens the filter screen; the test builds it from the captured
        // intent.
        AppStart.tap(activity.findViewById(R.id.navi_action));
        Intent filter = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeopleFilterActivity.class.getName(), filter.getComponent().getClassName());

        // the screen sets the sex and keeps the rest of the saved filter
        RuntimeEnvironment.getApplication().getSharedPreferences("peoplefilter", Context.MODE_PRIVATE).edit()
                .putString("" + AppStart.user().userId, "{\"interest\":[\"摄影\"]}").commit();
        // The saved filter is keyed by the user id in the peoplefilter preferences and committed
        // before the screen is built, so it already holds the interest; tapping female then
        // reloads the discover list with only Carol, and some call carries tag with that interest.
        AppStart.tap(Robolectric.buildActivity(PeopleFilterActivity.class, filter).setup().get().findViewById(R.id.sex_female));
        until(() -> adapter.getValues().size() == 1);
        assertEquals("Carol", ((FindPeopleUser) adapter.getValues().get(0)).name);
        assertTrue(server.calls.get(server.calls.size() - 1), server.calls.stream().anyMatch(c -> c.contains("tag=摄影")));
    }

    @Test
    public void discoverKeepsOneHeaderWhenItsViewIsMadeAgain() {
        FragmentDisplayActivity activity = open("magapp://seekUsers");
        Fragment fragment = fragment(activity);
        // Detaching and attaching with commitNow destroys and recreates the fragment's view at
        // once.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.listview);
        // Exactly one header and one footer after the view is made again.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void nearbyShowsTheNearestUsersInGridRowsAndOffersTheUnlockLink() {
        locate();
        AppStart.login("bob", "bob123");
        FragmentDisplayActivity activity = open("magapp://nearbyUsers");
        Fragment fragment = fragment(activity);
        // Bob's nearby list is one grid row holding Alice at 0.7km first, then Carol.
        until(() -> adapter(fragment).getValues().size() == 1);
        FindPeopleUserArray row = row(adapter(fragment), 0);
        assertEquals("Alice", row.list.get(0).name);
        assertEquals("0.7km", row.list.get(0).distance);
        assertEquals("Carol", row.list.get(1).name);
        assertEquals("附近的人", title(activity));
        assertTrue(server.calls.stream().anyMatch(c -> c.contains("lat=30.27")));
        // No CustomerDialog may still be showing, so the loading dialog was closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof CustomerDialog && dialog.isShowing());
        }

        View unlock = fragment.getView().findViewById(R.id.unlock);
        // The unlock link appears only after the list has loaded, hence the wait.
        until(() -> unlock.getVisibility() == View.VISIBLE);
        AppStart.tap(unlock);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog starts an intent whose data is the user-group upgrade page.
        AppStart.tap(dialog.getButton(Dialog.BUTTON_POSITIVE));
        assertEquals("https://app.portx.example/mag/user/v1/userGroup/upgrade",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theSwitchTurnsTheGridIntoAListAndIsKeptForTheUser() {
        locate();
        AppStart.login("alice", "alice123");
        FragmentDisplayActivity activity = open("magapp://nearbyUsers");
        Fragment fragment = fragment(activity);
        until(() -> adapter(fragment).getValues().size() == 1);
        // In grid mode alice's nearby users sit in one row of two.
        assertEquals(2, row(adapter(fragment), 0).list.size());
        TextView switchText = fragment.getView().findViewById(R.id.switch_text);
        // The switch text names the mode the switch turns to, not the current one.
        assertEquals("列表", switchText.getText().toString());

        AppStart.tap(fragment.getView().findViewById(R.id.switch_box));
        // After the switch each user is its own row, so two values, each a TypeBean holding a
        // FindPeopleUser.
        until(() -> adapter(fragment).getValues().size() == 2);
        assertEquals("Bob", ((FindPeopleUser) ((TypeBean) adapter(fragment).getValues().get(0)).getData()).name);
        assertEquals("宫格", switchText.getText().toString());
        // The chosen style, 2, is stored per user id, read here through getNeaybyStyle as spelled.
        assertEquals(2, new net.duohuo.magappx.video.videorecord.util.SharedPreferencesUtil().getNeaybyStyle("1"));
    }

    @Test
    public void withoutLocationPermissionNearbyLoadsNothingAndSaysSo() {
        FragmentDisplayActivity activity = open("magapp://nearbyUsers");
        Fragment fragment = fragment(activity);
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // Calls the fragment's permission callback directly with request code 1 and a denied
        // result, since nothing answers the request on its own.
        fragment.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("位置权限已被禁止", ShadowToast.getTextOfLatestToast());
        AppStart.settle();
        // After the denial no nearby page request is made.
        assertFalse(server.calls.stream().anyMatch(c -> c.startsWith("mag/user/v1/finduser/finduserpage")));
    }

    @Test
    public void nearbyAsksALoggedOutUserToLogIn() {
        // Location is granted so that the login prompt, not the permission request, is what
        // opening the screen leads to.
        locate();
        FragmentDisplayActivity activity = open("magapp://nearbyUsers");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
