/*
 * Robolectric tests of the feed lists: newest, following, nearby and recommend, plus the feed tabs
 * of the index screen, each against a fresh MagServer. open sends a magapp link through UrlScheme,
 * takes the intent it started and builds a FragmentDisplayActivity from it, returning the hosted
 * fragment. adapter unwraps any header wrapper to reach the IncludeEmptyAdapter, and item reads
 * the FeedsItem held in one of its TypeBean values. pageCalls counts the server's logged calls to
 * the feeds page path, so tests can tell whether an action made a page request.
 */
package net.duohuo.magappx.circle.feeds;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import net.duohuo.core.dataview.TypeBean;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magappx.AppStart;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.chat.util.CustomerDialog;
import net.duohuo.magappx.circle.feeds.bean.FeedsItem;
import net.duohuo.magappx.common.adapter.IncludeEmptyAdapter;
import net.duohuo.magappx.main.FragmentDisplayActivity;
import net.duohuo.magappx.main.IndexTabActivity;
import net.duohuo.magappx.main.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import server.MagServer;

import static net.duohuo.magappx.AppStart.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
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

    private Fragment open(String link) {
        // toUrl starts an activity instead of returning one, and Robolectric does not launch it,
        // so the intent is taken from the application's record and the activity is built by hand.
        UrlScheme.toUrl(Ioc.getApplicationContext(), link);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FragmentDisplayActivity activity = Robolectric.buildActivity(FragmentDisplayActivity.class, intent).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static IncludeEmptyAdapter adapter(Fragment fragment) {
        // Lists with headers or footers wrap their adapter, so the unwrap below is needed only in
        // that case.
        ListAdapter adapter = ((ListView) fragment.getView().findViewById(R.id.listview)).getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (IncludeEmptyAdapter) adapter;
    }

    private static FeedsItem item(IncludeEmptyAdapter adapter, int position) {
        // Every value is a TypeBean; the cast fails for a value whose data is not a FeedsItem.
        return (FeedsItem) ((TypeBean) adapter.getValues().get(position)).getData();
    }

    private long pageCalls() {
        // Matches by prefix, so calls to the page path with any query count, and other paths do
        // not.
        return server.calls.stream().filter(c -> c.startsWith("mag/circle/v1/showcontentfeeds/page")).count();
    }

    @Test
    public void newFeedsPageThroughTheStoreAndTakeAnAddedFeedOnTop() {
        IncludeEmptyAdapter adapter = adapter(open("magapp://newFeedsList"));
        // The first page fills 20 items with id 30 on top; the next page brings the total to 30.
        until(() -> adapter.getValues().size() == 20);
        assertEquals("30", item(adapter, 0).id);
        adapter.next();
        until(() -> adapter.getValues().size() == 30);
        long calls = pageCalls();
        adapter.next();
        AppStart.settle();
        // A third next makes no new page call, so the page-call count stays where it was.
        assertEquals(calls, pageCalls());

        // Advances three seconds of virtual time before the event is fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The event carries the feed as a JSON string; an info item with id 99 is inserted at
        // index 0 and read back with no wait, so the insert happens during fireEvent.
        Ioc.get(EventBus.class).fireEvent("ADD_TO_FEEDS_CONTENT", "{\"_type\":\"info\",\"id\":\"99\",\"content\":\"刚发布\"}");
        assertEquals("info_show_item", ((TypeBean) adapter.getValues().get(0)).getType());
        assertEquals("刚发布", item(adapter, 0).content);
    }

    @Test
    public void followingFeedsAskForLoginThenShowTheFollowedUsers() {
        Fragment fragment = open("magapp://friendFeedsList");
        View prompt = fragment.getView().findViewById(R.id.login_empty_view);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        AppStart.settle();
        // Logged out, the fragment shows the login prompt and makes at most two page calls; the
        // message lists the calls if it fails.
        assertTrue(server.calls.toString(), pageCalls() <= 2);
        AppStart.tap(fragment.getView().findViewById(R.id.login));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());

        AppStart.login("alice", "alice123");
        // Logging in through AppStart is followed by the loginSuccess event, which the fragment
        // listens for to load the list.
        Ioc.get(EventBus.class).fireEvent("loginSuccess");
        IncludeEmptyAdapter adapter = adapter(fragment);
        until(() -> adapter.getValues().size() > 0);
        assertEquals(View.GONE, prompt.getVisibility());
        Set<String> authors = new HashSet<>();
        for (int i = 0; i < adapter.getValues().size(); i++) {
            authors.add(item(adapter, i).user.name);
        }
        // Every loaded feed is by one of the followed users, Bob or Dave.
        assertEquals(new HashSet<>(java.util.Arrays.asList("Bob", "Dave")), authors);
        ListView list = fragment.getView().findViewById(R.id.listview);
        // Position 0 of the wrapping adapter is the first header, which holds the followed-user
        // strip; the wait expects one child view per followed user.
        View header = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
        until(() -> ((LinearLayout) header.findViewById(R.id.users)).getChildCount() == 2);

        Ioc.get(EventBus.class).fireEvent("sign_out");
        // sign_out clears the values during fireEvent, since no wait comes before the check.
        assertEquals(0, adapter.getValues().size());
    }

    @Test
    public void anEmptyFollowingFeedShowsTheEmptyView() {
        AppStart.login("bob", "bob123");
        IncludeEmptyAdapter adapter = adapter(open("magapp://friendFeedsList"));
        // A count of 1 with no feeds is the single empty row that IncludeEmptyAdapter supplies.
        until(() -> adapter.getCount() == 1);
        View empty = adapter.getView(0, null, null);
        assertEquals("还没有任何好友动态~", ((TextView) empty.findViewById(R.id.empty_text)).getText().toString());
    }

    @Test
    public void nearbyFeedsReloadWithTheLocationAndCloseTheLoadingDialog() {
        // Grants fine location, enables GPS and sets a last known fix with the current time, at
        // longitude 120.15 and latitude 30.27.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(120.15);
        here.setLatitude(30.27);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Fragment fragment = open("magapp://nearbyFeedsList");
        // The list may show before distances are filled, so the wait also requires the first
        // item's distance.
        until(() -> adapter(fragment).getValues().size() > 0 && item(adapter(fragment), 0).distance != null);
        assertEquals("0.0km", item(adapter(fragment), 0).distance);
        // The page request must carry the device latitude; the message lists the calls if it
        // fails.
        assertTrue(server.calls.toString(), server.calls.stream().anyMatch(c -> c.contains("lat=30.27")));
        // No CustomerDialog may still be showing, meaning the loading dialog was closed after the
        // reload.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof CustomerDialog && dialog.isShowing());
        }
    }

    @Test
    public void withoutLocationPermissionNearbyAsksAndLoadsWithoutCoordinates() {
        Fragment fragment = open("magapp://nearbyFeedsList");
        // Without a granted permission, the fragment asks for one on opening.
        assertNotNull(shadowOf(fragment.getActivity()).getLastRequestedPermission());
        until(() -> adapter(fragment).getValues().size() == 20);
        // The list still loads 20 items, and some call carries an empty lat followed directly by
        // ", ".
        assertTrue(server.calls.stream().anyMatch(c -> c.contains("lat=, ")));
    }

    @Test
    public void recommendFeedsShowTheComponentsAndAskLaterPagesByTheirIds() {
        // The index opens on the recommend tab with no tab tap.
        IndexTabActivity index = Robolectric.buildActivity(IndexTabActivity.class).setup().get();
        until(() -> index.findViewById(R.id.listview) != null && index.findViewById(R.id.component_title) != null);
        assertEquals("社区活动", ((TextView) index.findViewById(R.id.component_title)).getText().toString());
        // The first page request carries is_app_first=1.
        assertTrue(server.calls.stream().anyMatch(c -> c.contains("is_app_first=1")));
        // The casts assume the index's first fragment is the recommend group and its first child
        // the recommend list.
        FreedsRecommendGroupFragment group = (FreedsRecommendGroupFragment) index.getSupportFragmentManager().getFragments().get(0);
        FreedsRecommendFragment recommend = (FreedsRecommendFragment) group.getChildFragmentManager().getFragments().get(0);
        IncludeEmptyAdapter adapter = adapter(recommend);
        until(() -> adapter.getValues().size() == 20);
        adapter.next();
        until(() -> adapter.getValues().size() == 25);
        String last = server.calls.get(server.calls.size() - 1);
        // The latest logged call is the second page request, which carries content_id and
        // is_app_first=-1.
        assertTrue(last, last.contains("content_id=") && last.contains("is_app_first=-1"));
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 25; i++) {
            ids.add(item(adapter, i).id);
        }
        // 25 distinct ids show that the second page of 5 adds no item already on the first page.
        assertEquals(25, ids.size());
    }

    @Test
    public void theFeedTabsComeFromTheServerAndTheSelectedTitleRefreshes() {
        IndexTabActivity index = Robolectric.buildActivity(IndexTabActivity.class).setup().get();
        until(() -> ((ViewPager) index.findViewById(R.id.page)).getAdapter() != null);
        ViewPager pager = index.findViewById(R.id.page);
        // The four pages come from the server's tab list; title 1 of the navigator reads as the
        // newest tab.
        assertEquals(4, pager.getAdapter().getCount());
        View indicator = index.findViewById(R.id.magicIndicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator navigator =
                (net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator) ((android.view.ViewGroup) indicator).getChildAt(0);
        assertEquals("最新", ((TextView) navigator.getTitleContainer().getChildAt(1)).getText().toString());
        until(() -> pageCalls() >= 1);
        // Settling after the first page call makes before count only calls caused by the click.
        AppStart.settle();
        long before = pageCalls();
        navigator.getTitleContainer().getChildAt(0).performClick();
        // Clicking title 0 makes another page call.
        until(() -> pageCalls() > before);
        navigator.getTitleContainer().getChildAt(1).performClick();
        // Clicking title 1 moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
    }
}
