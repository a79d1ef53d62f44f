/*
 * Sets up the launcher: a toolbar as action bar, a ViewPager whose four pages come from an
 * anonymous FragmentPagerAdapter sized by PAGE_TITLES, and an options menu whose items each start
 * another activity.
 */
package com.cyrezo.indipreneur;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.cyrezo.indipreneur.Activity.RegisterActivity;
import com.cyrezo.indipreneur.Fragment.BeritaUKMTelkom;
import com.cyrezo.indipreneur.Fragment.BeritaUKMUmum;

/** The start: sign-in, sign-up and the two news lists as pages; the menu opens the other screens. */
public class MainActivity extends AppCompatActivity {

    /**
     * Titles in page order; getCount is this array's length and getItem's switch must follow the
     * same order, so a new title needs a matching case or its page gets the default fragment.
     */
    private static final int[] PAGE_TITLES = {R.string.title_sign_in, R.string.title_sign_up,
            R.string.title_berita_umum, R.string.title_berita_telkom};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for a position only when it has no fragment kept for
                // it, so each page's fragment is created once and then reused.
                switch (position) {
                    case 0:
                        return new SignInFragment();
                    case 1:
                        return new SignUpFragment();
                    case 2:
                        return new BeritaUKMUmum();
                    // Position 3, and any higher one, gets the Telkom news list.
                    default:
                        return new BeritaUKMTelkom();
                }
            }

            @Override
            public int getCount() {
                return PAGE_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(PAGE_TITLES[position]);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known item starts its activity and returns true to consume the click; unknown ids
        // go to the superclass so its default handling still applies.
        int id = item.getItemId();
        if (id == R.id.action_direktori) {
            startActivity(new Intent(this, ListDirektoriActivity.class));
        } else if (id == R.id.action_sobat_ukm) {
            startActivity(new Intent(this, SobatUKMActivity.class));
        } else if (id == R.id.action_smartx) {
            startActivity(new Intent(this, SmartXActivity.class));
        } else if (id == R.id.action_register) {
            startActivity(new Intent(this, RegisterActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
