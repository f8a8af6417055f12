/*
 * Shows a RecyclerView list filled from one of fifteen arrays on MainActivity.m_cTimerWorker,
 * picking the array by an integer page index stored in the fragment arguments under the key
 * "Test". HallFragment's pager creates one instance per page and sets that key to the page
 * position. The separate column-count argument only decides between a single-column list and a
 * grid. Both arguments are read from the same Bundle, in onCreate and in onCreateView.
 */
package torsten.ostenonogrammfree;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FameFragment extends Fragment {

    /**
     * Key for the column count in the arguments Bundle; the page index uses the separate key
     * "Test".
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Stays 1 when the fragment has no arguments, which gives the single-column list.
     */
    private int mColumnCount = 1;

    public FameFragment() {
    }

    /**
     * Stores only the column count and no "Test" key, so a fragment built here reads page index 0
     * and shows the first array (size 5, easy).
     */
    public static FameFragment newInstance(int columnCount) {
        FameFragment fragment = new FameFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt with no default gives 0 when the key is absent, as with HallFragment's pages,
            // and 0 still falls into the single-column branch below.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);

        // If the inflated root is not a RecyclerView, the view is returned without a layout
        // manager or adapter.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;

            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }

            final Bundle args = this.getArguments();
            // Missing arguments or a missing key both give page 0.
            int iPage = args != null ? args.getInt("Test", 0) : 0;
            // The index / 3 selects the size group (5, 8, 10, 15, 20) and the index % 3 selects
            // easy, normal or heavy. For example, 7 / 3 = 2 gives size 10 and 7 % 3 = 1 gives
            // normal, so the array is _arTimerArray10_normal.
            switch (iPage)
            {
                case 0: recyclerView.setAdapter(new MyItemRecyclerViewAdapter(MainActivity.m_cTimerWorker._arTimerArray5_easy));
                    break;
                case 1: recyclerView.setAdapter(new MyItemRecyclerViewAdapter(MainActivity.m_cTimerWorker._arTimerArray5_normal));
                    break;
                case 2: recyclerView.setAdapter(new MyItemRecyclerViewAdapter(MainActivity.m_cTimerWorker._arTimerArray5_heavy));
                    break;

                case 3: recyclerView.setAdapter(new MyItemRecyclerViewAdapter(MainActivity.m_cTimerWorker._arTimerArray8_easy));
                    break;
                case 4: recyclerView.setAdapter(new MyItemRecyclerViewAdapter(MainActivity.m_cTimerWorker._arTimerArray8_normal));
                    break;
                case 5: recyclerView.setAdapter(new MyItemRecyclerViewAdapter(MainActivity.m_cTimerWorker._arTimerArray8_heavy));
                    break;

                case 6: recyclerView.setAdapter(new MyItemRecyclerViewAdapter(MainActivity.m_cTimerWorker._arTimerArray10_easy));
                    break;
                case 7: recyclerView.setAdapter(new MyItemRecyclerViewAdapter(MainActivity.m_cTimerWorker._arTimerArray10_normal));
                    break;
                case 8: recyclerView.setAdapter(new MyItemRecyclerViewAdapter(MainActivity.m_cTimerWorker._arTimerArray10_heavy));
                    break;

                case 9: recyclerView.setAdapter(new MyItemRecyclerViewAdapter(MainActivity.m_cTimerWorker._arTimerArray15_easy));
                    break;
                case 10: recyclerView.setAdapter(new MyItemRecyclerViewAdapter(MainActivity.m_cTimerWorker._arTimerArray15_normal));
                    break;
                case 11: recyclerView.setAdapter(new MyItemRecyclerViewAdapter(MainActivity.m_cTimerWorker._arTimerArray15_heavy));
                    break;

                case 12: recyclerView.setAdapter(new MyItemRecyclerViewAdapter(MainActivity.m_cTimerWorker._arTimerArray20_easy));
                    break;
                case 13: recyclerView.setAdapter(new MyItemRecyclerViewAdapter(MainActivity.m_cTimerWorker._arTimerArray20_normal));
                    break;
                case 14: recyclerView.setAdapter(new MyItemRecyclerViewAdapter(MainActivity.m_cTimerWorker._arTimerArray20_heavy));
                    break;

                // Any index outside 0 to 14 falls back to the size 5, normal array.
                default: recyclerView.setAdapter(new MyItemRecyclerViewAdapter(MainActivity.m_cTimerWorker._arTimerArray5_normal));
                    break;

            }
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    interface OnListFragmentInteractionListener {
    }
}
