/*
 * Tests what the app keeps in shared preferences. These are the hall of fame's fifteen best-time
 * tables, one per grid size and skill level, with their ranking, their limit of ten entries, their
 * storage and how they handle bad records. They also cover the stored skill level and grid
 * settings with their defaults. Each test first points MainActivity's two preference stores at the
 * application and builds a new CTimerWorker. The last test starts the app and checks that the hall
 * of fame page follows the current row count and level.
 */
package torsten.ostenonogrammfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoredValuesTest {
    static final SkillLevel.ESkillLevelValue[] LEVELS = SkillLevel.ESkillLevelValue.values();
    CTimerWorker worker;

    @Before
    public void preferences() {
        Context context = RuntimeEnvironment.getApplication();
        // Both stores are static fields of MainActivity that the classes under test read and
        // write, so they are set before anything else runs.
        MainActivity.sharedPrefs = context.getSharedPreferences("Spieldaten", Context.MODE_PRIVATE);
        MainActivity.sharedFames = context.getSharedPreferences("HallOfFame", Context.MODE_PRIVATE);
        worker = new CTimerWorker();
    }

    /** The tables in the hall of fame's page order: by size, then level. */
    static List<ArrayList<CTimerData>> tables(CTimerWorker w) {
        // The order is size first, then level, so a table's index is the size's position times
        // three plus the level's position; the page numbers in the last test follow the same
        // index.
        List<ArrayList<CTimerData>> tables = new ArrayList<>();
        tables.add(w._arTimerArray5_easy);
        tables.add(w._arTimerArray5_normal);
        tables.add(w._arTimerArray5_heavy);
        tables.add(w._arTimerArray8_easy);
        tables.add(w._arTimerArray8_normal);
        tables.add(w._arTimerArray8_heavy);
        tables.add(w._arTimerArray10_easy);
        tables.add(w._arTimerArray10_normal);
        tables.add(w._arTimerArray10_heavy);
        tables.add(w._arTimerArray15_easy);
        tables.add(w._arTimerArray15_normal);
        tables.add(w._arTimerArray15_heavy);
        tables.add(w._arTimerArray20_easy);
        tables.add(w._arTimerArray20_normal);
        tables.add(w._arTimerArray20_heavy);
        return tables;
    }

    int write(int size, long millis) {
        // The size serves as both column and row count, and the time as both play time and
        // timestamp, so the timestamp can tell apart entries of equal play time.
        return worker.writeValues(size, size, new SkillLevel(SkillLevel.ESkillLevelValue.Normal), millis, millis, 1);
    }

    @Test
    public void rankingPutsTiesBehindAndKeepsTheTenFastest() {
        // writeValues returns the 1-based rank the entry took: 30 ms is first, 60 ms second, then
        // 45 ms takes second place ahead of 60.
        assertEquals(1, write(10, 30));
        assertEquals(2, write(10, 60));
        assertEquals(2, write(10, 45));
        // An equal time of 45 ms ranks behind the stored 45, at place 3, as the timestamps 45 and
        // 99 at places 2 and 3 confirm.
        assertEquals(3, worker.writeValues(10, 10, new SkillLevel(SkillLevel.ESkillLevelValue.Normal), 45, 99, 1));
        assertEquals(45, worker._arTimerArray10_normal.get(1)._cTimeStamp);
        assertEquals(99, worker._arTimerArray10_normal.get(2)._cTimeStamp);
        for (int i = 0; i < 6; i++) {
            write(10, 100 + i);
        }
        assertEquals(10, worker._arTimerArray10_normal.size());
        // With ten entries up to 105 ms, 500 ms places nowhere and returns 0, while 10 ms takes
        // rank 1 and pushes 105 out, leaving 10 through 104.
        assertEquals(0, write(10, 500));
        assertEquals(1, write(10, 10));
        assertEquals(10, worker._arTimerArray10_normal.size());
        assertEquals(10, worker._arTimerArray10_normal.get(0)._cPlayTimeMs);
        assertEquals(104, worker._arTimerArray10_normal.get(9)._cPlayTimeMs);
    }

    @Test
    public void eachSizeAndLevelHasItsTableAndAnUnknownSizeNone() {
        int[] sizes = {5, 8, 10, 15, 20};
        List<ArrayList<CTimerData>> tables = tables(worker);
        for (int i = 0; i < 15; i++) {
            // The fifteen writes run through sizes 5 to 20 and the three levels; after write i
            // exactly tables 0 to i hold one entry each, so every write lands only in its own
            // table.
            worker.writeValues(sizes[i / 3], sizes[i / 3], new SkillLevel(LEVELS[i % 3]), 1000 + i, 0, 1);
            for (int t = 0; t < 15; t++) {
                assertEquals(i + " in " + t, t <= i ? 1 : 0, tables.get(t).size());
            }
        }
        // Size 12 and a 10 by 5 grid have no table, so all fifteen counts stay at one.
        worker.writeValues(12, 12, new SkillLevel(SkillLevel.ESkillLevelValue.Normal), 5, 0, 1);
        worker.writeValues(10, 5, new SkillLevel(SkillLevel.ESkillLevelValue.Normal), 5, 0, 1);
        for (ArrayList<CTimerData> table : tables) {
            assertEquals(1, table.size());
        }

        // A fresh worker reading the stored records gets back each table's time and level name,
        // which shows that writeValues saved them.
        CTimerWorker read = new CTimerWorker();
        read.ReadFile();
        List<ArrayList<CTimerData>> again = tables(read);
        for (int t = 0; t < 15; t++) {
            assertEquals(1, again.get(t).size());
            assertEquals(1000 + t, again.get(t).get(0)._cPlayTimeMs);
            assertEquals(LEVELS[t % 3].name(), again.get(t).get(0)._sSkillLevelText);
        }
    }

    @Test
    public void brokenRecordsAreSkipped() {
        // The tab-separated records hold columns, rows, level, play time, timestamp and one more
        // field. A non-numeric column, an unknown level and a record with only four fields are
        // dropped, so only the 8 by 8 Easy record remains.
        MainActivity.sharedFames.edit().putString("Fame",
                "x\t10\tNormal\t5\t0\t1\n8\t8\tEasy\t7000\t0\t1\n10\t10\tWeird\t5\t0\t1\n15\t15\tHeavy\t5").commit();
        worker.ReadFile();
        int stored = 0;
        for (ArrayList<CTimerData> table : tables(worker)) {
            stored += table.size();
        }
        assertEquals(1, stored);
        assertEquals(7000, worker._arTimerArray8_easy.get(0)._cPlayTimeMs);
    }

    @Test
    public void skillLevelIsStoredAndDefaultsToNormal() {
        assertEquals(SkillLevel.ESkillLevelValue.Normal, new SkillLevel()._SkillLevelValue);
        // The ordinal 7 lies outside the levels, and reading it falls back to Normal.
        MainActivity.sharedPrefs.edit().putInt("SkillLevelValue", 7).commit();
        assertEquals(SkillLevel.ESkillLevelValue.Normal, new SkillLevel()._SkillLevelValue);
        for (SkillLevel.ESkillLevelValue level : LEVELS) {
            // Each setter call stores the level's ordinal under SkillLevelValue, and a new
            // SkillLevel reads it back.
            new SkillLevel().seteSkillLevelValue(level);
            assertEquals(level.ordinal(), MainActivity.sharedPrefs.getInt("SkillLevelValue", -1));
            assertEquals(level, new SkillLevel()._SkillLevelValue);
        }
    }

    @Test
    public void gameSettingsAreStoredAndDefaultToTenWithoutTimer() {
        CGameDataSettings settings = new CGameDataSettings();
        assertEquals(10, settings._iColumnCount);
        assertEquals(10, settings._iRowCount);
        assertFalse(settings._bWithTimer);
        // The setters persist at once, since a new CGameDataSettings sees 15, 15 and the timer.
        settings.setiColumnCount(15);
        settings.setiRowCount(15);
        settings.setbWithTimer(true);
        settings = new CGameDataSettings();
        assertEquals(15, settings._iColumnCount);
        assertEquals(15, settings._iRowCount);
        assertTrue(settings._bWithTimer);
        // Stored counts of zero or below fall back to the default of ten.
        MainActivity.sharedPrefs.edit().putInt("ColumnCount", 0).putInt("RowCount", -3).commit();
        settings = new CGameDataSettings();
        assertEquals(10, settings._iColumnCount);
        assertEquals(10, settings._iRowCount);
    }

    @Test
    public void hallOfFamePageFollowsSizeAndLevel() throws Exception {
        MainActivity activity = StartApp.start();
        // A fresh start with the default 10 by 10 Normal settings shows page 7, the 10 Normal
        // table.
        assertEquals(7, MainActivity.page);
        // Each case is row count, level index and expected page, where the page is the size's
        // position times three plus the level: 8 Heavy gives 1·3+2 = 5, and the unknown size 12
        // falls to the 10 row, so Easy gives 6.
        int[][] cases = {{5, 0, 0}, {8, 2, 5}, {15, 2, 11}, {20, 1, 13}, {12, 0, 6}};
        for (int[] c : cases) {
            MainActivity.m_cGameDataSetting._iRowCount = c[0];
            MainActivity.m_cGameDataSetting._cSkillLevel._SkillLevelValue = LEVELS[c[1]];
            // The test relies on rebuilding the options menu and idling the main looper to
            // recompute the page from the changed settings.
            activity.invalidateOptionsMenu();
            StartApp.idle(Duration.ofMillis(100));
            assertEquals(c[2], MainActivity.page);
        }
    }
}
