/*
 * Supplies fee fragments to a pager by position: 0 is Feesummery, 1 is Paidfees and 2 is Duefees.
 * getItem creates a new instance on each call, and FragmentStatePagerAdapter may destroy and
 * recreate pages.
 */
package greenfield.edu.education.library;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import greenfield.edu.education.fragment.Duefees;
import greenfield.edu.education.fragment.Feesummery;
import greenfield.edu.education.fragment.Paidfees;

public class PagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The caller sets the tab count. A count above 3 makes getItem return null from position 3 on.
     */
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new Feesummery();
            case 1:
                return new Paidfees();
            case 2:
                return new Duefees();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
