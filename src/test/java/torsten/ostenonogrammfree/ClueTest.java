/*
 * Checks the clue text NeuFragment builds for a row and a column, from either the solution layer
 * (_FieldTypValue) or the player's marks (_FieldSetValue). Each test starts from a 5x5 game with
 * both layers wiped to Empty, so only the cells written by line() count.
 */
package torsten.ostenonogrammfree;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClueTest {
    /**
     * Short names keep the value lists passed to line() readable.
     */
    static final FieldTyp.EFieldTypValue D = FieldTyp.EFieldTypValue.Dark, E = FieldTyp.EFieldTypValue.Empty,
            F = FieldTyp.EFieldTypValue.Field;

    @Before
    public void smallGame() {
        MainActivity.sharedPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("Spieldaten", Context.MODE_PRIVATE);
        MainActivity.sharedPrefs.edit().putInt("ColumnCount", 5).putInt("RowCount", 5).commit();
        MainActivity.m_cGameDataSetting = new CGameDataSettings();
        MainActivity.m_cGameData = new CGameData(5, 5, new SkillLevel(SkillLevel.ESkillLevelValue.Normal));
        // Every cell is cleared in both layers, so each clue reads 0 until line() sets dark cells.
        for (ButtonData[] column : MainActivity.m_cGameData._arGameArray) {
            for (ButtonData cell : column) {
                cell._FieldTyp._FieldTypValue = E;
                cell._FieldTyp._FieldSetValue = E;
            }
        }
    }

    /** Sets row 1 and column 3 to the values, the player's or the solution's; they share values[1] == values[3]. */
    static void line(boolean solution, FieldTyp.EFieldTypValue... values) {
        for (int i = 0; i < values.length; i++) {
            // Cell (i,1) lies in row 1 and cell (3,i) in column 3; at i == 3 both are the same
            // cell, which is why those two values must match.
            for (FieldTyp cell : new FieldTyp[] {MainActivity.m_cGameData._arGameArray[i][1]._FieldTyp,
                    MainActivity.m_cGameData._arGameArray[3][i]._FieldTyp}) {
                if (solution) {
                    cell._FieldTypValue = values[i];
                } else {
                    cell._FieldSetValue = values[i];
                }
            }
        }
    }

    @Test
    public void runsAreJoinedInOrderAndZeroStandsForNone() {
        // With no dark cell the clue is the single string 0, for rows and columns alike.
        assertEquals("0", NeuFragment.drawTitle_Row(1, true));
        assertEquals("0", NeuFragment.drawTitle_Column(3, false));
        line(true, D, D, E, D, E);
        // D,D,E,D,E gives runs 2 and 1, joined by '-' for a row and by a newline for a column.
        assertEquals("2-1", NeuFragment.drawTitle_Row(1, true));
        assertEquals("2\n1", NeuFragment.drawTitle_Column(3, true));
        // Writing the solution leaves the player's layer untouched, so its clue is still 0.
        assertEquals("0", NeuFragment.drawTitle_Row(1, false));
        line(false, E, D, E, D, D);
        assertEquals("1-2", NeuFragment.drawTitle_Row(1, false));
        assertEquals("1\n2", NeuFragment.drawTitle_Column(3, false));
    }

    @Test
    public void anUnsetCellNeitherExtendsNorClosesARun() {
        // The unset Field cells are skipped: D,F,D,F,D counts as one run of 3, not three runs of
        // 1.
        line(false, D, F, D, F, D);
        assertEquals("3", NeuFragment.drawTitle_Row(1, false));
        assertEquals("3", NeuFragment.drawTitle_Column(3, false));
    }
}
