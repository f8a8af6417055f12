/*
 * Builds many random puzzles for each size and skill level and checks the grid's shape, the exact
 * number of dark cells (both counted and as stored in _iDarkCount), and that no row breaks into
 * too many separate dark runs.
 */
package torsten.ostenonogrammfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CGameDataTest {
    /**
     * Square side lengths tried; index s also picks the row of expected counts in the first test.
     */
    static final int[] SIZES = {5, 8, 10, 15, 20};

    static boolean dark(CGameData game, int column, int row) {
        return game._arGameArray[column][row]._FieldTyp._FieldTypValue == FieldTyp.EFieldTypValue.Dark;
    }

    @Test
    public void eachSizeAndLevelGetsExactlyItsDarkCountInsideTheGrid() {
        // Rows follow SIZES, columns follow the level ordinal; for example a 10x10 grid at ordinal
        // 1 must have exactly 50 of its 100 cells dark.
        int[][] expected = {{12, 10, 8}, {36, 32, 22}, {55, 50, 35}, {130, 110, 75}, {250, 200, 135}};
        for (int s = 0; s < SIZES.length; s++) {
            for (SkillLevel.ESkillLevelValue level : SkillLevel.ESkillLevelValue.values()) {
                // Twenty repeats per case, since the layout is random and one grid proves little.
                for (int k = 0; k < 20; k++) {
                    CGameData game = new CGameData(SIZES[s], SIZES[s], new SkillLevel(level));
                    assertEquals(SIZES[s], game._arGameArray.length);
                    int count = 0;
                    for (int column = 0; column < SIZES[s]; column++) {
                        assertEquals(SIZES[s], game._arGameArray[column].length);
                        for (int row = 0; row < SIZES[s]; row++) {
                            count += dark(game, column, row) ? 1 : 0;
                        }
                    }
                    assertEquals(expected[s][level.ordinal()], game._iDarkCount);
                    assertEquals(expected[s][level.ordinal()], count);
                }
            }
        }
    }

    @Test
    public void rowsStayBelowTheFragmentLimitOfTheLevel() {
        // A row must have fewer runs than limit[ordinal]: at ordinal 0 at most 2 separate dark
        // runs, at ordinal 2 at most 5.
        int[] limit = {3, 5, 6};
        for (SkillLevel.ESkillLevelValue level : SkillLevel.ESkillLevelValue.values()) {
            for (int k = 0; k < 50; k++) {
                CGameData game = new CGameData(20, 20, new SkillLevel(level));
                for (int row = 0; row < 20; row++) {
                    int runs = 0;
                    for (int column = 0; column < 20; column++) {
                        // A run starts at a dark cell in column 0 or after a non-dark cell; dark
                        // cells in columns 0, 1 and 3 count as 2 runs.
                        runs += dark(game, column, row) && (column == 0 || !dark(game, column - 1, row)) ? 1 : 0;
                    }
                    assertTrue(level + " row with " + runs + " runs", runs < limit[level.ordinal()]);
                }
            }
        }
    }
}
