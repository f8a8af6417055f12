/*
 * Shows one rules page: onCreateView inflates fragment_fields into the container without attaching
 * it, so the pager's fragment manager places the view itself.
 */
package torsten.ostenonogrammfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Rules page: what the cell colours and marks mean.
 */
public class RulesFieldsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fields, container, false);
    }
}
