/*
 * Checks, through StartApp, what a started game shows. The grid must hold one cell per field. Row
 * and column clues are computed from the solution and compared with the shown ones. The status
 * line starts at its initial count. A second test leaves the app while the splash is still up and
 * checks that the game still appears on return.
 */
package torsten.ostenonogrammfree;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The clue of one row (runs joined by "-") or column (one run a line) of the solution. */
    static String clue(CGameData game, int line, boolean row) {
        StringBuilder clue = new StringBuilder();
        // _arGameArray is indexed [column][row], so a row clue walks across the columns and a
        // column clue walks down the rows.
        int count = row ? game._iColumnCount : game._iRowCount;
        int run = 0;
        // The extra pass at i == count acts as an end marker that flushes a run touching the last
        // cell; e.g. Dark, Dark, Light, Dark gives "2-1".
        for (int i = 0; i <= count; i++) {
            if (i < count && (row ? game._arGameArray[i][line] : game._arGameArray[line][i])._FieldTyp._FieldTypValue
                    == FieldTyp.EFieldTypValue.Dark) {
                run++;
            } else if (run > 0) {
                clue.append(clue.length() > 0 ? (row ? "-" : "\n") : "").append(run);
                run = 0;
            }
        }
        // A line with no dark cell gets the clue "0".
        return clue.length() > 0 ? clue.toString() : "0";
    }

    @Test
    public void startShowsThePuzzleWithItsCluesAndStatus() throws Exception {
        MainActivity activity = StartApp.start();
        CGameData game = MainActivity.m_cGameData;

        GridView grid = activity.findViewById(R.id.gridview);
        assertEquals(game._iColumnCount * game._iRowCount, grid.getChildCount());
        for (int i = 0; i < game._iRowCount; i++) {
            assertEquals(clue(game, i, true), NeuFragment.rowText[i].getText().toString());
            assertEquals(clue(game, i, false), NeuFragment.columnText[i].getText().toString());
        }
        TextView status = activity.findViewById(R.id.underline);
        // The status starts with zero of the puzzle's dark fields found.
        assertEquals(activity.getString(R.string.textstate, 0, game._iDarkCount), status.getText().toString());
    }

    @Test
    public void leavingDuringTheSplashStartsTheGameOnReturn() throws Exception {
        MainActivity activity = StartApp.launch();
        // One second in, the 2 s splash is still showing when the activity is paused and stopped.
        StartApp.idle(Duration.ofSeconds(1));
        StartApp.app.pause().stop();
        StartApp.idle(Duration.ofSeconds(2));
        StartApp.app.restart().resume();
        StartApp.idle(Duration.ofSeconds(2));
        // After the return the splash logo must be hidden; the calculation service is then run by
        // hand before the grid is checked.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.splashlogo).getVisibility());
        StartApp.runService();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gridview).getVisibility());
    }
}
