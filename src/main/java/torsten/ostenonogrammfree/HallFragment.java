/*
 * Hosts a ViewPager of FameFragment pages, one for each combination of size and difficulty. The
 * number of pages depends on MainActivity.isizetype. The page count and the tab titles are static,
 * so the nested adapter reads the values that onCreateView last wrote, and onCreateView must run
 * before the pager asks for pages. The pager opens on MainActivity.page.
 */
package torsten.ostenonogrammfree;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HallFragment extends Fragment {

    MyAdapter mAdapter;
    ViewPager mPager;
    /**
     * Static, so onCreateView changes it for every instance. The default branch below shows all
     * 15 pages again.
     */
    private static int NUM_PAGES = 15;
    /**
     * Sized once, at class load, from the initial value 15, so all fifteen titles fit even when
     * fewer pages are shown.
     */
    static String[] tabtitles = new String[NUM_PAGES];


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pager, container, false);

        // Each size type adds three pages, one per difficulty. For example, type 1 gives 6 pages,
        // covering the first two size groups in FameFragment's index order.
        switch (MainActivity.isizetype)
        {
            case 1: NUM_PAGES = 6;
                break;
            case 2: NUM_PAGES = 9;
                break;
            case 3: NUM_PAGES = 12;
                break;
            default: NUM_PAGES = 15;
                break;
        }

        Resources res = getResources();
        // Title index = size group * 3 + difficulty, which matches the page index that
        // FameFragment decodes; the settings9 to settings13 strings pair with settings17 to
        // settings19.
        tabtitles[0] = res.getString(R.string.settings9) + " " + res.getString(R.string.settings17);
        tabtitles[1] = res.getString(R.string.settings9) + " " + res.getString(R.string.settings18);
        tabtitles[2] = res.getString(R.string.settings9) + " " + res.getString(R.string.settings19);

        tabtitles[3] = res.getString(R.string.settings10) + " " + res.getString(R.string.settings17);
        tabtitles[4] = res.getString(R.string.settings10) + " " + res.getString(R.string.settings18);
        tabtitles[5] = res.getString(R.string.settings10) + " " + res.getString(R.string.settings19);

        tabtitles[6] = res.getString(R.string.settings11) + " " + res.getString(R.string.settings17);
        tabtitles[7] = res.getString(R.string.settings11) + " " + res.getString(R.string.settings18);
        tabtitles[8] = res.getString(R.string.settings11) + " " + res.getString(R.string.settings19);

        tabtitles[9] = res.getString(R.string.settings12) + " " + res.getString(R.string.settings17);
        tabtitles[10] = res.getString(R.string.settings12) + " " + res.getString(R.string.settings18);
        tabtitles[11] = res.getString(R.string.settings12) + " " + res.getString(R.string.settings19);

        tabtitles[12] = res.getString(R.string.settings13) + " " + res.getString(R.string.settings17);
        tabtitles[13] = res.getString(R.string.settings13) + " " + res.getString(R.string.settings18);
        tabtitles[14] = res.getString(R.string.settings13) + " " + res.getString(R.string.settings19);


        // Uses the child fragment manager because the pages are fragments nested inside this
        // fragment.
        mAdapter = new MyAdapter(getChildFragmentManager());

        mPager = rootView.findViewById(R.id.pager);
        mPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mPager.setAdapter(mAdapter);

        // Called after setAdapter so that the start page is applied to the pages that exist.
        mPager.setCurrentItem(MainActivity.page);   //Vorgegebene Page aktiv machen

        return rootView;
    }

    /**
     * Static nested class, so it reads the static NUM_PAGES and tabtitles rather than instance
     * state.
     */
    private static class MyAdapter extends FragmentPagerAdapter {

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

        @Override
        public Fragment getItem(int position) {

            // Create fragment object
            FameFragment fragment = new FameFragment();

            // Attach some data to it that we'll
            // use to populate our fragment layouts
            Bundle args = new Bundle();
            // The position becomes the page index that FameFragment reads under "Test" to choose
            // its array.
            args.putInt("Test", position);

            // Set the arguments on the fragment
            // that will be fetched in the
            // FameFragment@onCreateView
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position is below NUM_PAGES, which is at most 15, so the title index stays
            // within the array.
            return tabtitles[position];
        }
    }



}
