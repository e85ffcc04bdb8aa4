/*
 * Shows a screen with three fee tabs (summary, paid, due) and a back icon that opens Dashboard.
 * The tabs drive two views at once: a ViewPager filled by PagerAdapter, and a FrameLayout that
 * gets a fresh fragment on each tab selection. Swiping the pager selects the matching tab through
 * TabLayoutOnPageChangeListener. A selected tab moves the pager and swaps the frame's fragment, so
 * the two listeners keep the tab strip and pager in step.
 */
package greenfield.edu.education.Externalactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import greenfield.edu.education.Dashboard;
import greenfield.edu.education.R;
import greenfield.edu.education.fragment.Duefees;
import greenfield.edu.education.fragment.Feesummery;
import greenfield.edu.education.fragment.Paidfees;
import greenfield.edu.education.library.PagerAdapter;

public class Tabpaymentlayout extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager simpleViewPager;
    FrameLayout simpleFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabpaymentlayout);
        simpleViewPager = findViewById(R.id.simpleViewPager);
        ImageView onbackpress = findViewById(R.id.back);
        // Starts Dashboard as a new activity; this activity is not finished here.
        onbackpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Tabpaymentlayout.this, Dashboard.class);
                startActivity(i);
            }
        });
        simpleFrameLayout = findViewById(R.id.simpleFrameLayout); // frame layout
        tabLayout = findViewById(R.id.simpleTabLayout);
        TabLayout.Tab firstTab = tabLayout.newTab(); // create a new tab
        firstTab.setText("Fees Summary"); // set tab text
        tabLayout.addTab(firstTab);

        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText("Paid fees");
        tabLayout.addTab(secondTab);

        TabLayout.Tab thirdTab = tabLayout.newTab();
        thirdTab.setText("Due fees");
        tabLayout.addTab(thirdTab);
        // Tab 0 is selected before the listener below is attached, so this selection does not run
        // onTabSelected and puts no fragment in the frame.
        tabLayout.getTabAt(0).select();
        // Passes the fragment manager and the tab count to the adapter; the count is three at this
        // point.
        final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        simpleViewPager.setAdapter(adapter);
        // A pager swipe selects the tab at the same position, which in turn fires onTabSelected
        // below.
        simpleViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position comes straight from the tab index: selecting "Due fees" gives 2,
                // which moves the pager to page 2 and builds a Duefees fragment.
                simpleViewPager.setCurrentItem(tab.getPosition());
                final int position = tab.getPosition();
                Fragment fragment = null;
                // Positions 0 to 2 map to a fragment, matching the three tabs added above.
                switch (position) {
                    case 0:
                        fragment = new Feesummery();
                        break;
                    case 1:
                        fragment = new Paidfees();
                        break;
                    case 2:
                        fragment = new Duefees();
                        break;
                }
                final FragmentManager fragmentManager = getSupportFragmentManager();
                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // replace removes whatever fragment is in the frame and adds the new one, so the
                // frame shows one tab fragment at a time. Each selection builds a new instance
                // rather than reusing an earlier one.
                fragmentTransaction.replace(R.id.simpleFrameLayout, fragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN); // set Fragment animation
                // commit schedules the transaction to run later on the main thread rather than at
                // once.
                fragmentTransaction.commit(); // commit a Fragment transaction
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
}
