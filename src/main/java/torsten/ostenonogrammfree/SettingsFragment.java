/*
 * Settings screen for board size, skill level and timer that reads and writes
 * MainActivity.m_cGameDataSetting directly. onCreateView preselects controls from the current
 * settings, hides sizes above MainActivity.isizetype, and records two index parts, set and diffi.
 * Listeners update the settings and toolbar icons and mark bChange. onDestroyView combines set +
 * diffi into MainActivity.page when anything changed and always reports the flag to the host
 * through DataPassListener, which onAttach requires the host to implement.
 */
package torsten.ostenonogrammfree;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

public class SettingsFragment extends Fragment {

    /**
     * Implemented by the hosting activity; receives whether any setting was touched while this
     * view existed.
     */
    interface DataPassListener {
        void passData(boolean aBoolean);
    }

    /**
     * Becomes true when any listener fires; preselection runs before the listeners are attached,
     * so it leaves this false.
     */
    boolean bChange = false;
    DataPassListener mCallback;

    /**
     * diffi is 0 Easy, 1 Normal, 2 Heavy; set is 0, 3, 6, 9, 12 for sizes 5, 8, 10, 15, 20. Their
     * sum picks one of 15 pages, e.g. 10x10 Heavy gives 6 + 2 = 8.
     */
    int diffi;
    int set;
    RadioGroup rgSize;
    RadioGroup rgSkill;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the interface fails here with a message naming it.
            mCallback = (DataPassListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement DataPassListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // Without a settings object nothing is preselected and set and diffi stay 0.
        if (MainActivity.m_cGameDataSetting != null) {
            // isizetype 1 leaves only the 5x5 and 8x8 buttons, 2 adds 10x10, 3 adds 15x15; any
            // other value hides none.
            switch (MainActivity.isizetype) {
                case 1:
                    view.findViewById(R.id.radioButton4).setVisibility(View.GONE);
                    view.findViewById(R.id.radioButton5).setVisibility(View.GONE);
                    view.findViewById(R.id.radioButton6).setVisibility(View.GONE);
                    break;
                case 2:
                    view.findViewById(R.id.radioButton5).setVisibility(View.GONE);
                    view.findViewById(R.id.radioButton6).setVisibility(View.GONE);
                    break;
                case 3:
                    view.findViewById(R.id.radioButton6).setVisibility(View.GONE);
                    break;
            }

            // Only the column count is checked; any width not listed selects 8x8 with set 3.
            switch (MainActivity.m_cGameDataSetting._iColumnCount) {
                case (5):
                    RadioButton radioButton2 = view.findViewById(R.id.radioButton2);
                    radioButton2.setChecked(true);
                    set = 0;
                    break;
                case (8):
                    RadioButton radioButton3 = view.findViewById(R.id.radioButton3);
                    radioButton3.setChecked(true);
                    set = 3;
                    break;
                case (10):
                    RadioButton radioButton4 = view.findViewById(R.id.radioButton4);
                    radioButton4.setChecked(true);
                    set = 6;
                    break;
                case (15):
                    RadioButton radioButton5 = view.findViewById(R.id.radioButton5);
                    radioButton5.setChecked(true);
                    set = 9;
                    break;
                case (20):
                    RadioButton radioButton6 = view.findViewById(R.id.radioButton6);
                    radioButton6.setChecked(true);
                    set = 12;
                    break;
                default:
                    RadioButton radioButton = view.findViewById(R.id.radioButton3);
                    radioButton.setChecked(true);
                    set = 3;
                    break;
            }

            // Any other value selects Normal with diffi 1.
            switch (MainActivity.m_cGameDataSetting._cSkillLevel._SkillLevelValue) {
                case Easy:
                    RadioButton rb1 = view.findViewById(R.id.radioButton8);
                    rb1.setChecked(true);
                    diffi = 0;
                    break;
                case Normal:
                    RadioButton rb2 = view.findViewById(R.id.radioButton9);
                    rb2.setChecked(true);
                    diffi = 1;
                    break;
                case Heavy:
                    RadioButton rb3 = view.findViewById(R.id.radioButton10);
                    rb3.setChecked(true);
                    diffi = 2;
                    break;
                default:
                    RadioButton rb = view.findViewById(R.id.radioButton9);
                    rb.setChecked(true);
                    diffi = 1;
            }
        }

        Switch aSwitch = view.findViewById(R.id.switch1);

        final TextView mTextView = view.findViewById(R.id.besttext1);
        final TextView mTextView1 = view.findViewById(R.id.besttext2);
        final Button mButton = view.findViewById(R.id.button2);

        // The best-time texts and button are shown only while the timer is enabled, matching the
        // switch state.
        if (MainActivity.m_cGameDataSetting != null && MainActivity.m_cGameDataSetting._bWithTimer) {
            aSwitch.setChecked(true);

            mTextView.setVisibility(View.VISIBLE);
            mTextView1.setVisibility(View.VISIBLE);
            mButton.setVisibility(View.VISIBLE);

        } else {
            aSwitch.setChecked(false);

            mTextView.setVisibility(View.GONE);
            mTextView1.setVisibility(View.GONE);
            mButton.setVisibility(View.GONE);
        }

        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                bChange = true;

                // Toolbar menu items are addressed by index: 0 shows skill, 1 the timer, 2 the
                // size.
                Toolbar myToolbar = getActivity().findViewById(R.id.toolbar);

                final TextView mTextView = view.findViewById(R.id.besttext1);
                final TextView mTextView1 = view.findViewById(R.id.besttext2);
                final Button mButton = view.findViewById(R.id.button2);

                if (isChecked) {

                    myToolbar.getMenu().getItem(1).setIcon(R.drawable.timer_on);

                    MainActivity.m_cGameDataSetting.setbWithTimer(true);

                    mTextView.setVisibility(View.VISIBLE);
                    mTextView1.setVisibility(View.VISIBLE);
                    mButton.setVisibility(View.VISIBLE);
                } else {
                    myToolbar.getMenu().getItem(1).setIcon(R.drawable.timer_off);

                    MainActivity.m_cGameDataSetting.setbWithTimer(false);

                    // Turning the timer off also cancels a running countdown, if one exists.
                    if (MainActivity.countDownTimer != null) {
                        MainActivity.countDownTimer.cancel();
                    }

                    mTextView.setVisibility(View.GONE);
                    mTextView1.setVisibility(View.GONE);
                    mButton.setVisibility(View.GONE);
                }
            }
        });


        rgSize = view.findViewById(R.id.rg1);

        rgSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                bChange = true;

                Toolbar myToolbar = getActivity().findViewById(R.id.toolbar);

                RadioButton radioButton = group.findViewById(checkedId);
                // Acts only on the newly checked button; the switch maps it to a square board size
                // and the matching set value.
                if (radioButton.isChecked()) {
                    switch (radioButton.getId()) {
                        case (R.id.radioButton2): {

                            myToolbar.getMenu().getItem(2).setIcon(R.drawable.size_05);
                            // Rows and columns are always set equal, so boards are square.
                            MainActivity.m_cGameDataSetting.setiColumnCount(5);
                            MainActivity.m_cGameDataSetting.setiRowCount(5);
                            set = 0;
                            break;
                        }
                        case (R.id.radioButton3): {

                            myToolbar.getMenu().getItem(2).setIcon(R.drawable.size_08);

                            MainActivity.m_cGameDataSetting.setiColumnCount(8);
                            MainActivity.m_cGameDataSetting.setiRowCount(8);
                            set = 3;
                            break;
                        }
                        case (R.id.radioButton4): {

                            myToolbar.getMenu().getItem(2).setIcon(R.drawable.size_10);

                            MainActivity.m_cGameDataSetting.setiColumnCount(10);
                            MainActivity.m_cGameDataSetting.setiRowCount(10);
                            set = 6;
                            break;
                        }
                        case R.id.radioButton5: {

                            myToolbar.getMenu().getItem(2).setIcon(R.drawable.size_15);

                            MainActivity.m_cGameDataSetting.setiColumnCount(15);
                            MainActivity.m_cGameDataSetting.setiRowCount(15);
                            set = 9;
                            break;
                        }
                        case R.id.radioButton6: {

                            myToolbar.getMenu().getItem(2).setIcon(R.drawable.size_20);

                            MainActivity.m_cGameDataSetting.setiColumnCount(20);
                            MainActivity.m_cGameDataSetting.setiRowCount(20);
                            set = 12;
                            break;
                        }
                    }
                }
            }
        });

        rgSkill = view.findViewById(R.id.rg2);

        rgSkill.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                bChange = true;

                Toolbar myToolbar = getActivity().findViewById(R.id.toolbar);

                // Maps the checked button to the skill level, toolbar icon and diffi.
                RadioButton radioButton = group.findViewById(checkedId);
                if (radioButton.isChecked()) {
                    switch (radioButton.getId()) {
                        case (R.id.radioButton8): {

                            myToolbar.getMenu().getItem(0).setIcon(R.drawable.skilllevel_easy);
                            // seteSkillLevelValue also persists the level to shared preferences,
                            // skipping the write when the level is unchanged.
                            MainActivity.m_cGameDataSetting._cSkillLevel.seteSkillLevelValue(SkillLevel.ESkillLevelValue.Easy);
                            diffi = 0;
                            break;
                        }
                        case (R.id.radioButton9): {

                            myToolbar.getMenu().getItem(0).setIcon(R.drawable.skilllevel_normal);
                            MainActivity.m_cGameDataSetting._cSkillLevel.seteSkillLevelValue(SkillLevel.ESkillLevelValue.Normal);
                            diffi = 1;
                            break;
                        }
                        case (R.id.radioButton10): {

                            myToolbar.getMenu().getItem(0).setIcon(R.drawable.skilllevel_heavy);
                            MainActivity.m_cGameDataSetting._cSkillLevel.seteSkillLevelValue(SkillLevel.ESkillLevelValue.Heavy);
                            diffi = 2;
                            break;
                        }
                    }
                }
            }
        });

        return view;
    }


    @Override
    public void onDestroyView() {
        // MainActivity.page is left as it was unless a control changed.
        if (bChange) {
            MainActivity.page = set + diffi;
        }

        // Called on every view teardown, also with false, so the host always hears whether to
        // react.
        mCallback.passData(bChange);

        super.onDestroyView();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem aItem) {

        switch (aItem.getItemId()) {
            // Home is consumed here without further action.
            case android.R.id.home:
                return true;
        }

        return super.onOptionsItemSelected(aItem);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set title bar
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        // The action bar can be null, so the title is set only when it exists.
        if (actionBar != null) {
            actionBar.setTitle(R.string.app_name);
        }
    }
}
