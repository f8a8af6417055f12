/*
 * Shows the privacy screen: onCreateView inflates fragment_privacy into the container without
 * attaching it, so the fragment manager places the view itself.
 */
package torsten.ostenonogrammfree;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen telling what the app does with data.
 */
public class PrivacyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_privacy, container, false);
    }
}
