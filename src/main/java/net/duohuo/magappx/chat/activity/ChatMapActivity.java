/*
 * Shows the device's current fix with its geocoded address and hands both back as the activity
 * result when the user taps send. The LocationComp callback fills the shared fields location,
 * address and addressTitle and then enables send; the click listener reads those same fields, so
 * send stays disabled until the first usable fix arrives. Each new fix clears the address fields
 * before geocoding, so an older address never goes out with a newer position.
 */
package net.duohuo.magappx.chat.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magapp.R;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.util.LocationComp;

import java.util.List;

/**
 * The location to send in a chat: the device's current location (LocationComp) with its address from
 * Android's Geocoder; sending gives back "latitude", "longitude", "address" and "addressTitle".
 */
public class ChatMapActivity extends MagBaseActivity {
    /**
     * The latest fix; null until the callback stores one, which is why send starts disabled.
     */
    private Location location;
    /**
     * Kept as "" rather than null when no address line is found, so the label can test isEmpty and
     * the "address" extra is always a string.
     */
    private String address = "";
    /**
     * Null when the geocoder gives no feature name; the label then drops the title line and the
     * "addressTitle" extra is null.
     */
    private String addressTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_pick);
        setTitle("位置");
        findViewById(R.id.navi_back).setOnClickListener(v -> finish());
        // The shared layout's grid is hidden here; only the address label and the send bar show.
        findViewById(R.id.grid).setVisibility(View.GONE);
        final TextView addressV = findViewById(R.id.address);
        addressV.setVisibility(View.VISIBLE);
        findViewById(R.id.send_bar).setVisibility(View.VISIBLE);
        final View send = findViewById(R.id.send);
        // Enabled only in onLocation after a fix is stored, because the click listener reads
        // location without a null check.
        send.setEnabled(false);
        Ioc.get(LocationComp.class).registLocation(new LocationComp.LocationCallback() {
            @Override
            public void onLocation(Location fix) {
                // A null fix, or one arriving while the screen closes, leaves the earlier fix,
                // address and button state as they are.
                if (fix == null || isFinishing()) {
                    return;
                }
                location = fix;
                addressTitle = null;
                address = "";
                try {
                    // Asks for at most one match; any failure here lands in the catch and the fix
                    // is kept with only its coordinates.
                    List<Address> found = new Geocoder(ChatMapActivity.this).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        Address a = found.get(0);
                        // getAddressLine(0) may be null, so it is stored as "" to keep the
                        // empty-address rule above.
                        address = a.getAddressLine(0) == null ? "" : a.getAddressLine(0);
                        addressTitle = a.getFeatureName();
                    }
                } catch (Exception e) {
                    // no address: the location goes without one
                }
                // Example: title "Park" with no address at 31.2, 121.5 shows "Park\n31.2, 121.5";
                // no title with address "1 Road" shows just "1 Road".
                addressV.setText((addressTitle == null ? "" : addressTitle + "\n") + (address.isEmpty() ? fix.getLatitude() + ", " + fix.getLongitude() : address));
                send.setEnabled(true);
            }
        });
        send.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("latitude", location.getLatitude());
            data.putExtra("longitude", location.getLongitude());
            data.putExtra("address", address);
            data.putExtra("addressTitle", addressTitle);
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
