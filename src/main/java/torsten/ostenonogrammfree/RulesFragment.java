/*
 * Hosts a five-page ViewPager of rules screens with a zoom-out page transition. onCreateView loads
 * the tab titles from string resources into a static array that the adapter reads by position. The
 * adapter builds a new page fragment for each position it is asked for. Page count and title count
 * must both stay at five.
 */
package torsten.ostenonogrammfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RulesFragment extends Fragment {
    /**
     * Shared by every instance and refilled on each onCreateView; getPageTitle reads it, so it
     * must be filled before the pager asks for titles.
     */
    static String[] tabtitles = new String[5];

    private static final int NUM_PAGES = 5;
    ViewPager mPager;
    MyAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pager, container, false);

        tabtitles[0] = getResources().getString(R.string.menu5);
        tabtitles[1] = getResources().getString(R.string.menu7);
        tabtitles[2] = getResources().getString(R.string.menu8);
        tabtitles[3] = getResources().getString(R.string.menu9);
        tabtitles[4] = getResources().getString(R.string.menu10);

        // Child fragment manager because the pages are fragments nested inside this one.
        mAdapter = new MyAdapter(getChildFragmentManager());
        mPager = rootView.findViewById(R.id.pager);
        mPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mPager.setAdapter(mAdapter);
        return rootView;
    }

    private static class MyAdapter extends FragmentPagerAdapter {
        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Positions run 0 to 4 since getCount returns NUM_PAGES; any other value falls back to
            // the rules page.
            switch (position) {
                case 0:
                    return new RulesRulesFragment();
                case 1:
                    return new RulesStateFragment();
                case 2:
                    return new RulesUsingFragment();
                case 3:
                    return new RulesFieldsFragment();
                case 4:
                    return new RulesInfoFragment();
                default:
                    return new RulesRulesFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No bounds check; relies on position being below tabtitles.length.
            return tabtitles[position];
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}
