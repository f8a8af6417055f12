/*
 * Drives the started MainActivity under Robolectric through the StartApp helpers to test play:
 * tapping cells, the status line of helps and unknown cells, win and loss dialogs, the help, redo
 * and show-solution menu items, new games and the timer. Cells are the MyButton children of the
 * grid; each carries its ButtonData in DataContext, whose FieldTyp holds both the solution and the
 * shown value. Tests that need the timer store WithTimer in the Spieldaten preferences before
 * starting the activity.
 */
package torsten.ostenonogrammfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static torsten.ostenonogrammfree.StartApp.dialog;
import static torsten.ostenonogrammfree.StartApp.drawer;
import static torsten.ostenonogrammfree.StartApp.idle;
import static torsten.ostenonogrammfree.StartApp.press;
import static torsten.ostenonogrammfree.StartApp.title;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    MainActivity activity;

    /**
     * Reads the grid's current children each time, since leaving and returning to the game
     * rebuilds the buttons and older references go stale.
     */
    List<MyButton> cells() {
        GridView grid = activity.findViewById(R.id.gridview);
        List<MyButton> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            cells.add((MyButton) grid.getChildAt(i));
        }
        return cells;
    }

    /** Leaves the game screen for the rules and comes back; returns the cell rebuilt in its place. */
    MyButton reopened(MyButton cell) {
        // Only the position survives the round trip, so it is used to find the same cell
        // afterwards.
        int index = cells().indexOf(cell);
        drawer(activity, R.id.rules);
        activity.onBackPressed();
        // Lets the pending fragment change finish before the grid is read again.
        idle(Duration.ofMillis(100));
        return cells().get(index);
    }

    static FieldTyp.EFieldTypValue solution(MyButton cell) {
        return cell.DataContext._FieldTyp._FieldTypValue;
    }

    static FieldTyp.EFieldTypValue shown(MyButton cell) {
        return cell.DataContext._FieldTyp._FieldSetValue;
    }

    static int colour(MyButton cell) {
        // Cell backgrounds are plain ColorDrawables, so the colour is read straight from them; any
        // other drawable would throw here.
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    /** Taps the cell until it shows the value. */
    static void set(MyButton cell, FieldTyp.EFieldTypValue value) {
        // Taps cycle Field, Dark, Empty and back, so at most three taps reach any value; the cap
        // stops the loop if the value never appears.
        for (int i = 0; i < 3 && shown(cell) != value; i++) {
            cell.performClick();
        }
    }

    String status() {
        return ((TextView) activity.findViewById(R.id.underline)).getText().toString();
    }

    String status(int helps, int unknown) {
        // Builds the expected text from the same string resource, so the check does not depend on
        // its wording.
        return activity.getString(R.string.textstate, helps, unknown);
    }

    /**
     * First cell in grid order whose solution has the value; throws when the puzzle has none.
     */
    MyButton firstWithSolution(FieldTyp.EFieldTypValue value) {
        for (MyButton cell : cells()) {
            if (solution(cell) == value) {
                return cell;
            }
        }
        throw new AssertionError("no cell with " + value);
    }

    boolean enabled(int id) {
        return activity.navigationView.getMenu().findItem(id).isEnabled();
    }

    static void timerOn() {
        // commit() writes synchronously, so the activity started next already sees the flag.
        RuntimeEnvironment.getApplication().getSharedPreferences("Spieldaten", Context.MODE_PRIVATE)
                .edit().putBoolean("WithTimer", true).commit();
    }

    @Test
    public void tapCyclesACellAndTheGameKeepsIt() throws Exception {
        activity = StartApp.start();
        // The status counts dark cells still unmarked: one dark mark leaves dark - 1.
        int dark = MainActivity.m_cGameData._iDarkCount;
        MyButton cell = cells().get(7);
        int column = cell.DataContext._iColumnNr, row = cell.DataContext._iRowNr;

        // The first tap turns the cell Dark in the shared game array, shown black; the second
        // turns it Empty, shown white.
        cell.performClick();
        assertEquals(FieldTyp.EFieldTypValue.Dark, MainActivity.m_cGameData._arGameArray[column][row]._FieldTyp._FieldSetValue);
        assertEquals(Color.BLACK, colour(cell));
        assertEquals(status(0, dark - 1), status());
        cell.performClick();
        assertEquals(Color.WHITE, colour(cell));
        assertEquals(status(0, dark), status());

        // After leaving and returning the Empty mark is kept, and one more tap wraps round to
        // Field, shown yellow.
        cell = reopened(cell);
        assertEquals(FieldTyp.EFieldTypValue.Empty, shown(cell));
        assertEquals(Color.WHITE, colour(cell));
        cell.performClick();
        assertEquals(Color.YELLOW, colour(cell));
        assertEquals(FieldTyp.EFieldTypValue.Field, MainActivity.m_cGameData._arGameArray[column][row]._FieldTyp._FieldSetValue);
    }

    @Test
    public void solvingWithTheTimerRecordsTheTimeAndLocksTheCells() throws Exception {
        timerOn();
        activity = StartApp.start();
        // Forty-two seconds pass before solving, so the recorded time must be 42 s.
        idle(Duration.ofSeconds(42));
        // One cell whose solution is Empty is held back so the grid can first be completed
        // wrongly.
        MyButton last = firstWithSolution(FieldTyp.EFieldTypValue.Empty);
        for (MyButton cell : cells()) {
            if (cell != last) {
                set(cell, solution(cell));
            }
        }
        set(last, FieldTyp.EFieldTypValue.Dark);
        // A full grid with one wrong cell opens no dialog.
        assertNull("a full grid that does not match", dialog());

        set(last, solution(last));
        // Setting the last cell right wins: the first entry in an empty table gets place 1.
        AlertDialog won = dialog();
        assertEquals(activity.getString(R.string.won), title(won));
        assertEquals(activity.getString(R.string.place, 1),
                ((TextView) won.findViewById(android.R.id.message)).getText().toString());
        assertEquals(FieldMessage.EFieldMessageValue.OK, last.DataContext._FieldMessage._FieldMessageValue);
        // After the win help, redo and show are disabled in the drawer.
        assertFalse(enabled(R.id.help) || enabled(R.id.redo) || enabled(R.id.show));
        assertEquals(1, MainActivity.m_cTimerWorker._arTimerArray10_normal.size());
        // The play time is stored in milliseconds; dividing by 1000 gives the 42 whole seconds.
        assertEquals(42, MainActivity.m_cTimerWorker._arTimerArray10_normal.get(0)._cPlayTimeMs / 1000);

        last = reopened(last);
        // After the win taps no longer change the cell, and no second time is recorded.
        last.performClick();
        assertEquals(solution(last), shown(last));
        last.performClick();
        last.performClick();
        assertEquals(1, MainActivity.m_cTimerWorker._arTimerArray10_normal.size());
    }

    @Test
    public void solvingWithoutTheTimerRecordsNothing() throws Exception {
        activity = StartApp.start();
        for (MyButton cell : cells()) {
            set(cell, solution(cell));
        }
        assertEquals(activity.getString(R.string.won), title(dialog()));
        // Without the timer a win adds nothing to the best times.
        assertTrue(MainActivity.m_cTimerWorker._arTimerArray10_normal.isEmpty());
    }

    @Test
    public void helpFlagsAWrongCellThenFillsOneThenCorrectsTheFlag() throws Exception {
        activity = StartApp.start();
        int dark = MainActivity.m_cGameData._iDarkCount;
        MyButton wrong = firstWithSolution(FieldTyp.EFieldTypValue.Empty);
        set(wrong, FieldTyp.EFieldTypValue.Dark);

        // The first help flags the wrongly dark cell with X and counts one help; unknown stays
        // dark - 1 as the cell is still marked dark.
        drawer(activity, R.id.help);
        assertEquals("X", wrong.getText().toString());
        assertEquals(status(1, dark - 1), status());
        // A flagged cell still takes taps, and once the game is reopened the X is gone.
        wrong.performClick();
        assertEquals(Color.WHITE, colour(wrong));
        wrong = reopened(wrong);
        assertEquals("", wrong.getText().toString());
        set(wrong, FieldTyp.EFieldTypValue.Dark);
        // Marking it dark again and asking for help flags it again.
        drawer(activity, R.id.help);
        assertEquals("X", wrong.getText().toString());

        // With the only wrong cell already flagged, the next help reveals exactly one cell: marked
        // ?, set to its solution and coloured to match.
        drawer(activity, R.id.help);
        List<MyButton> helped = new ArrayList<>();
        for (MyButton cell : cells()) {
            if (cell.getText().toString().equals("?")) {
                helped.add(cell);
            }
        }
        assertEquals(1, helped.size());
        MyButton hint = helped.get(0);
        assertEquals(solution(hint), shown(hint));
        assertEquals(hint.DataContext._FieldTyp.getColor(solution(hint)), colour(hint));
        // A revealed cell ignores taps.
        hint.performClick();
        assertEquals(solution(hint), shown(hint));

        // Sets every remaining Field cell to its solution, leaving only the flagged wrong cell
        // off.
        for (MyButton cell : cells()) {
            if (cell != wrong && shown(cell) == FieldTyp.EFieldTypValue.Field) {
                set(cell, solution(cell));
            }
        }
        // The wrong cell keeps the game from being won.
        assertNull(dialog());
        // The fourth help corrects the flagged cell, which turns ? and white; with 4 helps and no
        // unknown cell left the lost dialog appears.
        drawer(activity, R.id.help);
        assertEquals("?", wrong.getText().toString());
        assertEquals(Color.WHITE, colour(wrong));
        assertEquals(status(4, 0), status());
        assertEquals(activity.getString(R.string.lost), title(dialog()));
    }

    @Test
    public void redoStartsThePuzzleOverOnlyWhenConfirmed() throws Exception {
        timerOn();
        activity = StartApp.start();
        MyButton cell = cells().get(3);
        cell.performClick();
        drawer(activity, R.id.help);
        idle(Duration.ofSeconds(30));

        // BUTTON_POSITIVE leaves the puzzle as it was, so the tapped cell stays Dark.
        drawer(activity, R.id.redo);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(FieldTyp.EFieldTypValue.Dark, shown(cell));

        drawer(activity, R.id.redo);
        // BUTTON_NEGATIVE restarts: every cell is back to Field, yellow and unlabelled, and the
        // status shows 0 and 0.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        for (MyButton each : cells()) {
            assertEquals(FieldTyp.EFieldTypValue.Field, shown(each));
            assertEquals(Color.YELLOW, colour(each));
            assertEquals("", each.getText().toString());
        }
        assertEquals(status(0, 0), status());
        // The timer starts again from zero: 5 s later it reads 0 min 5 s, not including the 30 s
        // spent before.
        idle(Duration.ofSeconds(5));
        assertEquals(activity.getString(R.string.playtime, 0, 5),
                ((TextView) activity.findViewById(R.id.playtime)).getText().toString());
    }

    @Test
    public void showSolutionRevealsAndEndsTheGame() throws Exception {
        timerOn();
        activity = StartApp.start();
        MyButton wrong = firstWithSolution(FieldTyp.EFieldTypValue.Empty);
        set(wrong, FieldTyp.EFieldTypValue.Dark);

        drawer(activity, R.id.show);
        // The negative button confirms showing the solution.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        for (MyButton cell : cells()) {
            // Every cell takes its solution colour; the cell wrongly set dark reads X and all
            // others read ?.
            assertEquals(cell.DataContext._FieldTyp.getColor(solution(cell)), colour(cell));
            assertEquals(cell == wrong ? "X" : "?", cell.getText().toString());
        }
        // Afterwards the time is hidden, the menu items are locked and no time is recorded.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.playtime).getVisibility());
        assertFalse(enabled(R.id.help) || enabled(R.id.redo) || enabled(R.id.show));
        assertEquals(activity.getString(R.string.lost), title(dialog()));
        assertTrue(MainActivity.m_cTimerWorker._arTimerArray10_normal.isEmpty());
    }

    @Test
    public void newGameReplacesThePuzzle() throws Exception {
        activity = StartApp.start();
        CGameData old = MainActivity.m_cGameData;
        drawer(activity, R.id.help);

        drawer(activity, R.id.new_game);
        // runService runs the generating service, so a new CGameData replaces the old one and the
        // help count in the status is back to 0.
        StartApp.runService();
        assertNotSame(old, MainActivity.m_cGameData);
        assertEquals(status(0, MainActivity.m_cGameData._iDarkCount), status());
        // Row 0's clue view shows the new puzzle's clue.
        assertEquals(StartTest.clue(MainActivity.m_cGameData, 0, true), NeuFragment.rowText[0].getText().toString());

        // After destroy the activity's receiver must be gone from LocalBroadcastManager; its
        // private mReceivers map is read by reflection to check.
        StartApp.app.pause().stop().destroy();
        Map<BroadcastReceiver, ?> receivers = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(activity), "mReceivers");
        assertFalse(receivers.containsKey(activity.mDownloadStateReceiver));
    }

    @Test
    public void timerCountsSecondsAndHelpsUntilTheHourIsOver() throws Exception {
        timerOn();
        activity = StartApp.start();
        TextView time = activity.findViewById(R.id.playtime);
        idle(Duration.ofSeconds(90));
        assertEquals(View.VISIBLE, time.getVisibility());
        // 90 s read as 1 min 30 s.
        assertEquals(activity.getString(R.string.playtime, 1, 30), time.getText().toString());

        // A help with the timer on adds 5 s: 90 + 5 + 1 idle second = 96 s, shown as 1:36.
        drawer(activity, R.id.help);
        idle(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.playtime, 1, 36), time.getText().toString());

        // Recreating the activity keeps the running time, so one more second shows 1:37.
        activity = (MainActivity) StartApp.app.recreate().get();
        time = activity.findViewById(R.id.playtime);
        idle(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals(activity.getString(R.string.playtime, 1, 37), time.getText().toString());

        // After another hour the time view shows the lost text instead of a time.
        idle(Duration.ofHours(1));
        assertEquals(activity.getString(R.string.lost), time.getText().toString());
    }

    @Test
    public void timerOffHidesTheTime() throws Exception {
        activity = StartApp.start();
        idle(Duration.ofSeconds(5));
        // Without WithTimer the time view stays invisible.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.playtime).getVisibility());
    }
}
