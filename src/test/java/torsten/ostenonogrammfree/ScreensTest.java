/*
 * Tests the screens around the game under Robolectric: settings choices and their toolbar icons,
 * the screen-size limits on grid sizes, clearing and listing best times, the rules pager, the
 * privacy and imprint pages, returning to the game, and the menu list shown beside the game on a
 * wide screen. Helpers wrap view lookup, the fragment held in main_container, and taps followed by
 * a short idle so fragment changes finish. Preferences are written before StartApp.start(), so the
 * activity reads them when it is created.
 */
package torsten.ostenonogrammfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static torsten.ostenonogrammfree.StartApp.dialog;
import static torsten.ostenonogrammfree.StartApp.drawer;
import static torsten.ostenonogrammfree.StartApp.idle;
import static torsten.ostenonogrammfree.StartApp.press;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    MainActivity activity;

    /**
     * Opens one of the app's private preference files by name, Spieldaten or HallOfFame here.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static String record(int size, String level) {
        // One best-time line, tab-separated and newline-ended: columns, rows, level name, play
        // time in ms, a millisecond timestamp and a final 1; 65000 ms shows as 01:05.
        return size + "\t" + size + "\t" + level + "\t65000\t1700000000000\t1\n";
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    int toolbarIcon(int position) {
        Toolbar toolbar = view(R.id.toolbar);
        // Reads the drawable resource the menu icon came from; position 0 shows the level, 1 the
        // timer and 2 the size.
        return shadowOf(toolbar.getMenu().getItem(position).getIcon()).getCreatedFromResId();
    }

    void tap(int id) {
        view(id).performClick();
        idle(Duration.ofMillis(100));
    }

    void back() {
        activity.onBackPressed();
        idle(Duration.ofMillis(100));
    }

    /** Taps the toolbar's home button. */
    void home() {
        Toolbar toolbar = view(R.id.toolbar);
        // The navigation button is the toolbar's ImageButton child; every ImageButton found is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle(Duration.ofMillis(100));
    }

    String text(View page) {
        // Text pages hold their TextView as the first child of the root layout.
        return ((TextView) ((ViewGroup) page).getChildAt(0)).getText().toString();
    }

    @Test
    public void settingsShowTheChoicesAndKeepNewOnesForANewGame() throws Exception {
        activity = StartApp.start();
        drawer(activity, R.id.settings);
        // Defaults: radioButton4 and radioButton9 checked, timer switch off, clear button and
        // best-times text hidden.
        assertTrue(((CompoundButton) view(R.id.radioButton4)).isChecked());
        assertTrue(((CompoundButton) view(R.id.radioButton9)).isChecked());
        assertFalse(((CompoundButton) view(R.id.switch1)).isChecked());
        assertEquals(View.GONE, view(R.id.button2).getVisibility());
        assertEquals(View.GONE, view(R.id.besttext1).getVisibility());

        // Each change updates its toolbar icon at once: radioButton2 gives size_05, radioButton8
        // skilllevel_easy, the switch timer_on, and with the timer on the clear button and
        // best-times text appear.
        tap(R.id.radioButton2);
        assertEquals(R.drawable.size_05, toolbarIcon(2));
        tap(R.id.radioButton8);
        assertEquals(R.drawable.skilllevel_easy, toolbarIcon(0));
        tap(R.id.switch1);
        assertEquals(R.drawable.timer_on, toolbarIcon(1));
        assertEquals(View.VISIBLE, view(R.id.button2).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.besttext2).getVisibility());

        // Leaving changed settings returns to page 0 and starts a new game: once the service runs
        // the grid is 5x5 at Easy with 25 cells, and the hall of fame is offered in the drawer.
        back();
        assertEquals(0, MainActivity.page);
        StartApp.runService();
        assertEquals(5, MainActivity.m_cGameData._iColumnCount);
        assertEquals(SkillLevel.ESkillLevelValue.Easy, MainActivity.m_cGameData._cSkillLevel._SkillLevelValue);
        assertEquals(25, ((GridView) view(R.id.gridview)).getChildCount());
        assertTrue(activity.navigationView.getMenu().findItem(R.id.hof).isVisible());

        // A fresh start reads the saved settings: 5 rows with 12 dark cells, the count
        // CGameDataTest expects for 5x5 at ordinal 0, and the timer on.
        activity = StartApp.start();
        assertEquals(5, MainActivity.m_cGameData._iRowCount);
        assertEquals(12, MainActivity.m_cGameData._iDarkCount);
        assertTrue(MainActivity.m_cGameDataSetting._bWithTimer);
        assertEquals(R.drawable.size_05, toolbarIcon(2));
    }

    @Test
    public void leavingTheSettingsUnchangedKeepsTheGame() throws Exception {
        activity = StartApp.start();
        CGameData game = MainActivity.m_cGameData;
        drawer(activity, R.id.settings);
        // With the timer off the hall of fame is hidden in the drawer.
        assertFalse(activity.navigationView.getMenu().findItem(R.id.hof).isVisible());
        back();
        // Unchanged settings start no service and keep the very same game object.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertSame(game, MainActivity.m_cGameData);
    }

    @Test
    public void eachScreenClassOffersTheSizesItHolds() throws Exception {
        String[] classes = {"small", "normal", "large", "xlarge"};
        int[] sizes = {R.id.radioButton2, R.id.radioButton3, R.id.radioButton4, R.id.radioButton5, R.id.radioButton6};
        prefs("Spieldaten").edit().putBoolean("WithTimer", true).commit();
        for (int c = 0; c < classes.length; c++) {
            // A qualifier starting with + is added to the current configuration, setting the
            // screen size class.
            RuntimeEnvironment.setQualifiers("+" + classes[c]);
            activity = StartApp.start();
            drawer(activity, R.id.hof);
            // The hall of fame has three pages for each of the c + 2 sizes offered: 6 for small up
            // to 15 for xlarge.
            assertEquals(classes[c], 6 + 3 * c, ((ViewPager) view(R.id.pager)).getAdapter().getCount());
            back();
            drawer(activity, R.id.settings);
            for (int s = 0; s < sizes.length; s++) {
                // Class c shows the first c + 2 size buttons: small offers radioButton2 and
                // radioButton3, xlarge all five.
                assertEquals(classes[c] + " " + s, s <= c + 1 ? View.VISIBLE : View.GONE, view(sizes[s]).getVisibility());
            }
        }
    }

    @Test
    public void clearingTheBestTimesAsksFirst() throws Exception {
        prefs("Spieldaten").edit().putBoolean("WithTimer", true).commit();
        // Two stored records, one 10x10 Normal and one 5x5 Easy, loaded on start.
        prefs("HallOfFame").edit().putString("Fame", record(10, "Normal") + record(5, "Easy")).commit();
        activity = StartApp.start();
        drawer(activity, R.id.settings);

        tap(R.id.button2);
        // The negative button keeps the records; the positive button empties every table and
        // stores an empty string.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, MainActivity.m_cTimerWorker._arTimerArray5_easy.size());

        tap(R.id.button2);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(MainActivity.m_cTimerWorker._arTimerArray5_easy.isEmpty());
        assertTrue(MainActivity.m_cTimerWorker._arTimerArray10_normal.isEmpty());
        assertEquals("", prefs("HallOfFame").getString("Fame", null));
    }

    @Test
    public void hallOfFameOpensAtTheCurrentTableShortestFirst() throws Exception {
        prefs("Spieldaten").edit().putBoolean("WithTimer", true).commit();
        StartApp.start();
        SkillLevel normal = new SkillLevel(SkillLevel.ESkillLevelValue.Normal);
        // Two times written out of order, 125 s then 65 s; the activity is then started again so
        // the screens are built afresh.
        MainActivity.m_cTimerWorker.writeValues(10, 10, normal, 125000, 1700000000000L, 1);
        MainActivity.m_cTimerWorker.writeValues(10, 10, normal, 65000, 1700000000000L, 1);
        activity = StartApp.start();
        drawer(activity, R.id.hof);

        ViewPager pager = view(R.id.pager);
        // The pager opens on the current game's table, page 7, titled with the settings11 and
        // settings18 strings.
        assertEquals(7, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.settings11) + " " + activity.getString(R.string.settings18),
                pager.getAdapter().getPageTitle(7));
        RecyclerView list = null;
        for (Fragment page : screen().getChildFragmentManager().getFragments()) {
            // Each table fragment carries its page index under the argument key Test.
            if (page.getArguments().getInt("Test") == 7) {
                list = (RecyclerView) page.getView();
            }
        }
        assertEquals(2, list.getChildCount());
        ViewGroup first = (ViewGroup) list.getChildAt(0), second = (ViewGroup) list.getChildAt(1);
        // Rows are sorted shortest first: 65000 ms as 01:05 in place 1, 125000 ms as 02:05 in
        // place 2; the date column joins the default date format and HH:mm.
        assertEquals("1", ((TextView) first.findViewById(R.id.count)).getText().toString());
        assertEquals("01:05", ((TextView) first.findViewById(R.id.content)).getText().toString());
        Date date = new Date(1700000000000L);
        assertEquals(DateFormat.getDateInstance().format(date) + " " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date),
                ((TextView) first.findViewById(R.id.id)).getText().toString());
        assertEquals("2", ((TextView) second.findViewById(R.id.count)).getText().toString());
        assertEquals("02:05", ((TextView) second.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void rulesShowFiveTitledPages() throws Exception {
        activity = StartApp.start();
        drawer(activity, R.id.rules);
        ViewPager pager = view(R.id.pager);
        int[] titles = {R.string.menu5, R.string.menu7, R.string.menu8, R.string.menu9, R.string.menu10};
        int[] texts = {R.string.rules_text, R.string.state_text, R.string.using_text, R.string.fields_text, R.string.info_text};
        assertEquals(5, pager.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            // Jumping without smooth scroll and idling ensures the page's fragment exists before
            // it is looked up.
            pager.setCurrentItem(i, false);
            idle(Duration.ofMillis(100));
            assertEquals(activity.getString(titles[i]), pager.getAdapter().getPageTitle(i));
            // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, which is
            // how each page is found.
            Fragment page = screen().getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
            assertEquals(activity.getString(texts[i]), text(page.getView()));
        }
    }

    @Test
    public void privacyAndImprintOpenFromTheSettings() throws Exception {
        activity = StartApp.start();
        drawer(activity, R.id.settings);
        // textView5 opens the privacy page and textView7 the imprint page, each in place of the
        // settings screen.
        tap(R.id.textView5);
        assertTrue(screen() instanceof PrivacyFragment);
        assertEquals(activity.getString(R.string.privacy_text), text(screen().getView()));
        back();
        drawer(activity, R.id.settings);
        tap(R.id.textView7);
        assertTrue(screen() instanceof ImprintFragment);
        assertEquals(activity.getString(R.string.imprint_text), text(screen().getView()));
    }

    @Test
    public void backAndHomeReturnToTheGameAsItWasLeft() throws Exception {
        activity = StartApp.start();
        GridView grid = view(R.id.gridview);
        grid.getChildAt(0).performClick();
        // Visits rules, settings then privacy, and rules again; leaves by back, back and the
        // toolbar's navigation button.
        int[] screens = {R.id.rules, R.id.settings, R.id.rules};
        for (int i = 0; i < screens.length; i++) {
            drawer(activity, screens[i]);
            // While off the game screen New game is disabled in the drawer.
            assertFalse(activity.navigationView.getMenu().findItem(R.id.new_game).isEnabled());
            if (i == 1) {
                tap(R.id.textView5);
            }
            if (i == 2) {
                home();
            } else {
                back();
            }
            assertTrue(screen() instanceof NeuFragment);
            assertTrue(activity.navigationView.getMenu().findItem(R.id.new_game).isEnabled());
            // Back at the game the toolbar's navigation button is the drawer toggle again, and the
            // first cell keeps its Dark mark.
            assertEquals(activity.getString(R.string.drawer_open),
                    ((Toolbar) view(R.id.toolbar)).getNavigationContentDescription());
            assertEquals(FieldTyp.EFieldTypValue.Dark,
                    ((MyButton) ((GridView) view(R.id.gridview)).getChildAt(0)).DataContext._FieldTyp._FieldSetValue);
        }
    }

    @Test
    @Config(qualifiers = "w960dp-h600dp-land-xhdpi")
    public void aTabletListsTheMenuBesideTheGame() throws Exception {
        activity = StartApp.start();
        ListView list = view(R.id.list_view);
        String[] names = activity.getResources().getStringArray(R.array.main_menu);
        assertEquals(7, list.getChildCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.Itemname)).getText().toString());
            // All seven items are black except item 4, which is grey at start.
            assertEquals(i == 4 ? Color.GRAY : Color.BLACK, itemColour(list, i));
        }
        // Item 1 adds a help; after item 3's dialog is confirmed with the negative button, item 1
        // turns grey and a further tap adds no help.
        select(list, 1);
        assertEquals(1, MainActivity.m_cPlayData._iActiveHelpCount);
        select(list, 3);
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.GRAY, itemColour(list, 1));
        select(list, 1);
        assertEquals(1, MainActivity.m_cPlayData._iActiveHelpCount);

        // Item 0 starts a new game: once the service runs, item 1 is black again and the help
        // count is 0.
        select(list, 0);
        StartApp.runService();
        assertEquals(Color.BLACK, itemColour(list, 1));
        assertEquals(0, MainActivity.m_cPlayData._iActiveHelpCount);
        // Item 4 shows the game, item 5 the rules (with item 0 grey there) and item 6 the
        // settings.
        select(list, 4);
        assertTrue(screen() instanceof NeuFragment);
        select(list, 5);
        assertTrue(screen() instanceof RulesFragment);
        assertEquals(Color.GRAY, itemColour(list, 0));
        back();
        select(list, 6);
        assertTrue(screen() instanceof SettingsFragment);
    }

    static int itemColour(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.Itemname)).getCurrentTextColor();
    }

    static void select(ListView list, int position) {
        // performItemClick calls the list's item listener with the row view, its position and an
        // id equal to the position.
        list.performItemClick(list.getChildAt(position), position, position);
        idle(Duration.ofMillis(100));
    }
}
