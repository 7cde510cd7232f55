/*
 * Hosts one fragment, chosen by UrlScheme from the url extra, under a bar whose back button closes
 * the screen. A link that maps to no fragment closes the screen at once.
 */
package net.duohuo.magappx.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import net.duohuo.magapp.R;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.base.MagBaseActivity;

/**
 * Shows the one fragment that a scheme link (extra "url") names, under a navigation bar.
 */
public class FragmentDisplayActivity extends MagBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_display);
        findViewById(R.id.navi_back).setOnClickListener(v -> finish());
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = UrlScheme.urlToFragment(getIntent().getStringExtra("url"));
            if (fragment == null) {
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitNow();
        }
    }
}
