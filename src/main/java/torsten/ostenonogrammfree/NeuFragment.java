/*
 * Shows a nonogram board as a GridView with row clue labels to its left and column clue labels
 * above it, sized from the screen width and ratio held in MainActivity statics. onCreateView makes
 * the label views and lays out grid and labels; onResume then calls RefreshPlayingField, which
 * attaches a new ImageAdapter, shows the grid, writes the clues from the solution and starts the
 * play timer when MainActivity.bstrttimer is set. The three click callbacks walk the grid's
 * children and keep each button's ButtonData and the matching cell of
 * MainActivity.m_cGameData._arGameArray in step, then finish with imageAdapter.checkButton(false).
 * Almost all shared state lives in MainActivity statics, and the callbacks read imageAdapter, so
 * one of the layout methods must have created it first.
 */
package torsten.ostenonogrammfree;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Board screen fragment; the label arrays, the play time view and the state format are static so
 * the static title helpers and the timer callbacks reach them without an instance.
 */
public class NeuFragment  extends Fragment {
    /**
     * Row clue labels; onCreateView fills entries 0 to _iRowCount-1, so _iRowCount must be at most
     * 20, the array length.
     */
    static TextView[]   rowText   = new TextView[20];
    /**
     * Column clue labels, also created for _iRowCount entries and held to the same limit of 20.
     */
    static TextView[]   columnText= new TextView[20];
    // Static, so a running timer writes to the play time of the view that is shown now, also
    // after the fragment was made anew.
    static TextView     mTextField;
    /**
     * Line below the board that shows the help count and the count of unknown dark cells through
     * the uline format.
     */
    TextView            mTextState;

    /**
     * Created in drawPlayingField and created again in RefreshPlayingField; the callbacks take the
     * grid and the cell count from it.
     */
    ImageAdapter imageAdapter = null;
    GridView    cGrid;
    /**
     * Root of the inflated layout; every later findViewById goes through it.
     */
    View        view;

    /**
     * Format string from R.string.textstate, filled with the active help count and the unknown
     * dark count.
     */
    static String uline;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the Fragment adds the returned view to the container
        // itself.
        view = layoutInflater.inflate(R.layout.fragment_neu, viewGroup, false);
        cGrid = view.findViewById(R.id.gridview);
        // The grid stays hidden until RefreshPlayingField has attached an adapter while game data
        // exists.
        cGrid.setVisibility(View.INVISIBLE);

        mTextField = view.findViewById(R.id.playtime);
        mTextField.setVisibility(View.INVISIBLE);

        mTextState = view.findViewById(R.id.underline);
        // Read once here so the click callbacks can format the state line without needing a
        // Context.
        uline = getString(R.string.textstate);

        // New label views are made for each new view, so they have no parent from an earlier view
        // and addView in drawPlayingField can take them.
        for (int i=0;i<MainActivity.m_cGameDataSetting._iRowCount;i++) {
            rowText[i] = new TextView(getContext());
            columnText[i] = new TextView(getContext());
        }

        // State 0 hides textView9; any other state leaves it as the layout sets it.
        switch (MainActivity.state) {
        case 0:
            setTextView (View.INVISIBLE);
                break;

        default:
            break;
        }

        // Lays out grid and labels only; clue texts, the adapter and the timer come from
        // RefreshPlayingField in onResume.
        drawPlayingField (view.getContext());
        return view;
    }

    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    public void onResume () {
        super.onResume();

        // While MainActivity.bwait is set, no adapter is attached, no clue is written and no timer
        // is started on resume.
        if (!MainActivity.bwait)
            RefreshPlayingField (getContext());

        // The cast expects the host activity to be MainActivity.
        ActionBar actionbar = ((MainActivity) getActivity()).getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle(R.string.app_name);
        }
    }
    public void onPause() {
        super.onPause();
    }

    /**
     * visible takes a View visibility constant; the null check lets layouts without textView9
     * pass.
     */
    void setTextView (int visible){
        TextView textView9 = view.findViewById(R.id.textView9);
        if (textView9!=null)
            textView9.setVisibility (visible);
    }

    private void drawPlayingField(Context context) {
        // Without game settings nothing is laid out and the label views stay unattached.
        if (MainActivity.m_cGameDataSetting == null)  return;
        RelativeLayout sicht = view.findViewById(R.id.activity_sub);

        // Cell edge in pixels is the usable width iwidth*dratio, less one pixel per cell for
        // spacing, split across the cells, plus one. Example: 1080 * 0.8 = 864 with 10 cells gives
        // (864 - 10) / 10 + 1 = 86.
        int iCellSpace = (int)(MainActivity.iwidth*MainActivity.dratio)-MainActivity.m_cGameDataSetting._iRowCount;
        // Kept in MainActivity.iRowHi; the grid width and both label offsets below are derived
        // from it.
        MainActivity.iRowHi= (iCellSpace/MainActivity.m_cGameDataSetting._iRowCount)+1;


        // Grid width is n cells of iRowHi plus n+1 one-pixel gaps; with iRowHi 86 and 10 cells
        // that is 860 + 10 + 1 = 871.
        int iWch = (MainActivity.iRowHi*MainActivity.m_cGameDataSetting._iRowCount)+MainActivity.m_cGameDataSetting._iRowCount+1;

        cGrid.setNumColumns (MainActivity.m_cGameDataSetting._iRowCount);
        // STRETCH_SPACING puts leftover width into the gaps between columns, not into the columns,
        // so each cell keeps the iRowHi width.
        cGrid.setStretchMode (GridView.STRETCH_SPACING);
        cGrid.setColumnWidth(MainActivity.iRowHi);

        ViewGroup.LayoutParams lp;
        lp = cGrid.getLayoutParams();
        lp.width = iWch;
        lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        cGrid.setLayoutParams(lp);

        ViewGroup.LayoutParams lpsq;
        lpsq = sicht.getLayoutParams();
        lpsq.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        lpsq.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        cGrid.setBackgroundColor(Color.parseColor("gray"));
        // Stays hidden here; only RefreshPlayingField makes the grid visible.
        cGrid.setVisibility(View.INVISIBLE);

        // Created only when game data exists; RefreshPlayingField creates another adapter and is
        // the one that attaches it to the grid.
        if (MainActivity.m_cGameData != null)
            imageAdapter = new ImageAdapter(context,cGrid);

        // The selected number goes back to 1 whenever the board is laid out.
        MainActivity.m_iSelectedNumber=1; //Default

        //spalte und Zeile mit Beschriftung einfügen
        RelativeLayout relativelayout = view.findViewById(R.id.activity_neu);

        // dp in Pixel wandeln
        float scale = getResources().getDisplayMetrics().density;
        // 70 dp in pixels via the display density, e.g. density 2.0 gives 140; row labels get this
        // width and column labels this height.
        int pixels = (int) (scale * 70f);

        //Label Text Rows
        for (int i=0;i<MainActivity.m_cGameDataSetting._iRowCount;i++) {
            rowText[i].setWidth (pixels);
            // Row labels are right aligned with 10 px right padding so the numbers end next to the
            // board edge.
            rowText[i].setGravity (Gravity.END);
            rowText[i].setTextSize(12f);
            rowText[i].setPadding (0,0,10,0);
            columnText[i].setHeight (pixels);
            columnText[i].setTextSize(12f);
            // Bottom aligned so the last number of a stacked column clue sits right above the
            // board.
            columnText[i].setGravity (Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        }

        // 1. Zeilenbeschriftung

        for (int i=0;i<MainActivity.m_cGameDataSetting._iRowCount;i++) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                                  ViewGroup.LayoutParams.WRAP_CONTENT,
                                                  ViewGroup.LayoutParams.WRAP_CONTENT);
            // Left of activity_sub with its top aligned, so topMargin counts from the board's top
            // edge.
            layoutParams.addRule(RelativeLayout.LEFT_OF, view.findViewById(R.id.activity_sub).getId());
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, view.findViewById(R.id.activity_sub).getId());

            // Labels auf Höhe der Zeilenmitte
            int iPosY = (MainActivity.iRowHi * i) +
                    (MainActivity.iRowHi/2)-6;
            // Offset to the middle of row i, lifted by 6 px; with iRowHi 86 and i 2 this is 172 +
            // 43 - 6 = 209.
            layoutParams.topMargin =  iPosY;

            relativelayout.addView(rowText[i], layoutParams);

        }

        // 2. Spaltenbeschriftung
        for (int i=0;i<MainActivity.m_cGameDataSetting._iRowCount;i++) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                                 ViewGroup.LayoutParams.WRAP_CONTENT,
                                                 ViewGroup.LayoutParams.WRAP_CONTENT);


            // Above activity_sub with its left edge aligned, so leftMargin counts from the board's
            // left edge.
            layoutParams.addRule(RelativeLayout.ABOVE, view.findViewById(R.id.activity_sub).getId());
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, view.findViewById(R.id.activity_sub).getId());

            // Labels nach rechts orientiert, ein Pixel Abstand
            int iPosX = ((MainActivity.iRowHi +1)*i) +
                    MainActivity.iRowHi / 2;
            // Step of iRowHi+1 includes the one-pixel gap per cell; with iRowHi 86 and i 2 this is
            // 87*2 + 43 = 217.
            layoutParams.leftMargin = iPosX;
            layoutParams.topMargin = 10;
            relativelayout.addView(columnText[i], layoutParams);
        }
    }
    /*
      Aktualisiere anhand der Daten
    */
     void RefreshPlayingField (Context context) {
         if (MainActivity.m_cGameDataSetting != null) {
             RelativeLayout sicht = view.findViewById(R.id.activity_sub);

             // Same formula as drawPlayingField, so a changed width, ratio or cell count takes
             // effect on each refresh.
             int iCellSpace = (int) (MainActivity.iwidth * MainActivity.dratio) - MainActivity.m_cGameDataSetting._iRowCount;
             MainActivity.iRowHi = (iCellSpace / MainActivity.m_cGameDataSetting._iRowCount) + 1;

             int iWch = (MainActivity.iRowHi * MainActivity.m_cGameDataSetting._iRowCount) + MainActivity.m_cGameDataSetting._iRowCount + 1;

             cGrid.setNumColumns(MainActivity.m_cGameDataSetting._iRowCount);
             cGrid.setStretchMode(GridView.STRETCH_SPACING);
             cGrid.setColumnWidth(MainActivity.iRowHi);

             ViewGroup.LayoutParams lp;
             lp = cGrid.getLayoutParams();
             lp.width = iWch;
             lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
             cGrid.setLayoutParams(lp);

             ViewGroup.LayoutParams lpsq;
             lpsq = sicht.getLayoutParams();
             lpsq.height = ViewGroup.LayoutParams.WRAP_CONTENT;
             lpsq.width = ViewGroup.LayoutParams.WRAP_CONTENT;

             cGrid.setBackgroundColor(Color.parseColor("gray"));

             if (MainActivity.m_cGameData != null) {
                 // A new adapter replaces any earlier one on every refresh; the grid is shown only
                 // when game data exists.
                 imageAdapter = new ImageAdapter(context, cGrid);
                 cGrid.setAdapter(imageAdapter);
                 cGrid.setVisibility(View.VISIBLE);

                 MainActivity.m_iSelectedNumber = 1; //Default
                 // Die Bezeichnungen neu einträgen
                 for (int i = 0; i < MainActivity.m_cGameDataSetting._iRowCount; i++) {
                     rowText[i].setText(drawTitle_Row(i, true));
                     columnText[i].setText(drawTitle_Column(i, true));
                 }

                 // State line from uline with the current help count and unknown dark count.
                 mTextState.setText(String.format(uline, MainActivity.m_cPlayData._iActiveHelpCount, MainActivity.m_cPlayData._iUnknownDarkCount));
                 mTextState.setVisibility(View.VISIBLE);
             }
         }

         // The timer starts only when bstrttimer is set; the flag is cleared at the end so later
         // resumes keep the running timer.
         if (MainActivity.bstrttimer) {
             if (MainActivity.m_cGameDataSetting._bWithTimer) {
                 final String displayStr = getString(R.string.playtime);

                 // A running timer is cancelled first so only one timer writes the play time.
                 if (MainActivity.countDownTimer != null)
                     MainActivity.countDownTimer.cancel();

                 // Counts down one hour with one tick per second; the elapsed time is derived from
                 // what remains.
                 MainActivity.countDownTimer = new CountDownTimer(3600 * 1000, 1000) {
                     @Override
                     public void onTick(long millisUntilFinished) {
                         long lHelpCount = 0;
                         long millisPast = 0;
                         // With no play data the help count counts as zero.
                         if (MainActivity.m_cPlayData != null) {
                             lHelpCount = MainActivity.m_cPlayData._iActiveHelpCount;
                         }
                         millisPast = 3600 * 1000 - millisUntilFinished;
                         // Each help adds 5 s; e.g. 3,540,000 ms left gives 60,000 ms past, 2
                         // helps make 70,000 ms, 70 s, shown as 1 and 10.
                         MainActivity.m_cPlayTime = millisPast + (lHelpCount * 5000);
                         long sec = MainActivity.m_cPlayTime / 1000;
                         mTextField.setText(String.format(displayStr, (sec / 60), (sec % 60)));
                         mTextField.setVisibility(View.VISIBLE);
                     }

                     @Override
                     public void onFinish() {
                         // After the full hour the play time shows the lost text instead.
                         mTextField.setText(R.string.lost);
                     }
                 }.start();

                 // A started timer means a running, unsolved game.
                 MainActivity.bsolved = false;
             } else {
                 // Without a timer the play time stays hidden.
                 mTextField.setVisibility(View.INVISIBLE);
             }

             MainActivity.bstrttimer = false;
         }
     }

    //CALLBACKS
    void BtnUnravel_Click() {
        GridView cAdaptGrid = imageAdapter.cAdaptGrid;
        if (cAdaptGrid != null && MainActivity.m_cGameData != null) {
            for  (int p=0; p<imageAdapter.getCount(); p++) {
                // Each grid child is cast to MyButton; its DataContext holds the cell's column,
                // row, type and message.
                MyButton button = (MyButton)cAdaptGrid.getChildAt(p);
                // The message is chosen before the set value is overwritten below: unset Field
                // cells get Help, cells whose type value equals the array's set value keep their
                // message, all others get Error.
                ButtonData cBD = button.DataContext;

                //Noch ungesetzte Felder als Hilfe markieren
                if (cBD._FieldTyp._FieldSetValue== FieldTyp.EFieldTypValue.Field)
                    cBD._FieldMessage._FieldMessageValue = FieldMessage.EFieldMessageValue.Help;
                else
                if (cBD._FieldTyp._FieldTypValue==
                    MainActivity.m_cGameData._arGameArray [cBD._iColumnNr][cBD._iRowNr]._FieldTyp._FieldSetValue) {
                    //nicht überschreiben
                } else {
                    //richtig gefärbt?
                    cBD._FieldMessage._FieldMessageValue = FieldMessage.EFieldMessageValue.Error;
                }
                // Background from the solution in the game array: Empty white, Dark black; any
                // other value keeps the current colour.
                if (MainActivity.m_cGameData._arGameArray [cBD._iColumnNr][cBD._iRowNr]._FieldTyp._FieldTypValue
                        == FieldTyp.EFieldTypValue.Empty )
                {
                    button.setBackgroundColor(Color.parseColor("white"));

                } else

                if (MainActivity.m_cGameData._arGameArray [cBD._iColumnNr][cBD._iRowNr]._FieldTyp._FieldTypValue
                        == FieldTyp.EFieldTypValue.Dark) {
                    button.setBackgroundColor(Color.parseColor("black"));
                }

                // Text and text colour follow the chosen message, so Help and Error cells show
                // their markers.
                button.setText(cBD._FieldMessage.getText());
                button.setTextColor(cBD._FieldMessage.getColor());
                MainActivity.m_cGameData._arGameArray [cBD._iColumnNr]
                                        [cBD._iRowNr]._FieldMessage._FieldMessageValue = cBD._FieldMessage._FieldMessageValue;
                // Game array and button data both get the solution as set value, so titles built
                // with SoS false now match the solution.
                MainActivity.m_cGameData._arGameArray [cBD._iColumnNr]
                                        [cBD._iRowNr]._FieldTyp._FieldSetValue =
                        MainActivity.m_cGameData._arGameArray [cBD._iColumnNr][cBD._iRowNr]._FieldTyp._FieldTypValue;

                cBD._FieldTyp._FieldSetValue =
                        MainActivity.m_cGameData._arGameArray [cBD._iColumnNr][cBD._iRowNr]._FieldTyp._FieldTypValue;
            } //next p
        }
        // Solved flag, timer stop and hidden play time all come before checkButton runs.
        MainActivity.bsolved = true;
        if (MainActivity.countDownTimer != null)
            MainActivity.countDownTimer.cancel();
        mTextField.setVisibility(View.INVISIBLE);
        imageAdapter.checkButton(false);
    }

    /**
     * Resets every cell to unset: yellow, message Unknown, set value Field, in the button data and
     * the game array, then zeroes the counters and restarts the timer if enabled.
     */
    void BtnAgain_Click() {
        GridView cAdaptGrid = imageAdapter.cAdaptGrid;
        if (cAdaptGrid!=null && MainActivity.m_cGameData != null) {
            for (int p=0; p<imageAdapter.getCount(); p++) {
                MyButton button= (MyButton) cAdaptGrid.getChildAt(p);
                ButtonData cBD= button.DataContext;

                button.setBackgroundColor(Color.parseColor("yellow"));
                cBD._FieldMessage._FieldMessageValue= FieldMessage.EFieldMessageValue.Unknown;
                MainActivity.m_cGameData._arGameArray [cBD._iColumnNr][cBD._iRowNr]._FieldMessage._FieldMessageValue =
                        cBD._FieldMessage._FieldMessageValue;
                cBD._FieldTyp._FieldSetValue = FieldTyp.EFieldTypValue.Field;
                MainActivity.m_cGameData._arGameArray [cBD._iColumnNr][cBD._iRowNr]._FieldTyp._FieldSetValue =
                        FieldTyp.EFieldTypValue.Field;
                button.setText("");
            } //next p
        }

        // Both counters go back to zero, so the new timer adds no help penalty.
        MainActivity.m_cPlayData._iActiveHelpCount=0;
        MainActivity.m_cPlayData._iUnknownDarkCount=0;
        mTextState.setText(String.format(uline, MainActivity.m_cPlayData._iActiveHelpCount, MainActivity.m_cPlayData._iUnknownDarkCount));


        // Restarts the timer as RefreshPlayingField does, here without checking bstrttimer.
        if (MainActivity.m_cGameDataSetting._bWithTimer) {
            final String displayStr = getString(R.string.playtime);

            if (MainActivity.countDownTimer != null)
                MainActivity.countDownTimer.cancel();

            MainActivity.countDownTimer = new CountDownTimer(3600 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long lHelpCount = 0;
                    long millisPast = 0;
                    if (MainActivity.m_cPlayData != null) {
                        lHelpCount = MainActivity.m_cPlayData._iActiveHelpCount;
                    }
                    millisPast = 3600 * 1000 - millisUntilFinished;
                    MainActivity.m_cPlayTime = millisPast + (lHelpCount * 5000);
                    long sec = MainActivity.m_cPlayTime / 1000;
                    mTextField.setText(String.format(displayStr, (sec / 60), (sec % 60)));
                    mTextField.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    mTextField.setText(R.string.lost);
                }
            }.start();

            MainActivity.bsolved = false;
        } else {
            mTextField.setVisibility(View.INVISIBLE);
        }

        // Cleared so the next onResume does not start a second timer.
        MainActivity.bstrttimer = false;
        return;
    }

    /**
     * Gives one help in three tiers: mark one wrongly set cell as Error, else resolve one unset
     * cell, else turn one Error cell into Help; a random cell is picked in each tier.
     */
    void BtnHelp_Click() {
        //Array der freien Cells und Random einklinken
        Random random = new Random();
        GridView cAdaptGrid = imageAdapter.cAdaptGrid;
        //Eine falsch gesetzte Zelle finden
        MainActivity.m_cGameData._arFreeList.clear();
        for (int p=0; p<imageAdapter.getCount(); p++) {
            MyButton button  = (MyButton)cAdaptGrid.getChildAt(p);
            ButtonData cBD = button.DataContext;

            // Tier 1 candidates: set cells whose type value differs from the game array's set
            // value and that are not yet marked Error.
            if( cBD._FieldTyp._FieldSetValue!= FieldTyp.EFieldTypValue.Field &&
                cBD._FieldTyp._FieldTypValue != MainActivity.m_cGameData._arGameArray [cBD._iColumnNr][cBD._iRowNr]._FieldTyp._FieldSetValue &&
                cBD._FieldMessage._FieldMessageValue!=FieldMessage.EFieldMessageValue.Error) {
                MainActivity.m_cGameData._arFreeList.add(String.valueOf(cBD._iColumnNr)+","+String.valueOf(cBD._iRowNr));
            }

        } //next p

        if (cAdaptGrid != null && MainActivity.m_cGameData != null &&
            !MainActivity.m_cGameData._arFreeList.isEmpty()) //falsch gesetzte Zelle gefunden
        {
            // Random index from 0 to size-1 picks one candidate.
            String item = MainActivity.m_cGameData._arFreeList.get(
                    random.nextInt(MainActivity.m_cGameData._arFreeList.size()));
            // The first non-empty piece is the column and the second the row, e.g. "3,7" gives
            // iCol 3 and iRow 7; further pieces are ignored.
            String[] splits = item.split(",");
            int iCol=0,iRow=0, ic=0;
            for (String split : splits) {
            if (split!=null && !split.isEmpty()) {
                //Wenn Spalte?
                    switch (ic) {
                        case 0:
                            iCol = Integer.valueOf(split);
                            break;
                        case 1:
                            iRow = Integer.valueOf(split);
                            break;
                        default:
                            break;
                    } // switch
                  ic++;
                } //if
            } //next split

            // Only the message of the found cell changes to Error; its set value stays as the
            // player left it.
            for (int p=0; p< imageAdapter.getCount(); p++) {
                MyButton button = (MyButton)cAdaptGrid.getChildAt(p);
                ButtonData cBD = button.DataContext;
                if (cBD._iColumnNr == iCol &&
                    cBD._iRowNr == iRow) {
                    cBD._FieldMessage._FieldMessageValue = FieldMessage.EFieldMessageValue.Error;
                    MainActivity.m_cGameData._arGameArray [iCol][iRow]._FieldMessage._FieldMessageValue =
                            cBD._FieldMessage._FieldMessageValue;
                    button.setText(cBD._FieldMessage.getText());
                    button.setTextColor(cBD._FieldMessage.getColor());
                    break;
                }
            } //next p

        } else {
            //Hier soll das Feld nun immerhin die richtige Farbe enthalten
            MainActivity.m_cGameData._arFreeList.clear();
            for (int p = 0; p < imageAdapter.getCount(); p++) {
                if (cAdaptGrid != null) {
                    MyButton button = (MyButton) cAdaptGrid.getChildAt(p);
                    ButtonData cBD = button.DataContext;

                    if (cBD._FieldTyp._FieldSetValue == FieldTyp.EFieldTypValue.Field) {
                        //noch nicht überschrieben
                        MainActivity.m_cGameData._arFreeList.add(String.valueOf(cBD._iColumnNr) + "," + String.valueOf(cBD._iRowNr));
                    }
                }
            } // next p

            if (cAdaptGrid != null && MainActivity.m_cGameData != null &&
                    !MainActivity.m_cGameData._arFreeList.isEmpty()) //freie Zelle gefunden
            {
                String item = MainActivity.m_cGameData._arFreeList.get(
                        random.nextInt(MainActivity.m_cGameData._arFreeList.size()));
                String[] splits = item.split(",");
                int iCol=0,iRow=0, ic=0;
                for (String split : splits) {
                    if (split!=null && !split.isEmpty()) {
                        //Wenn Spalte?
                        switch (ic) {
                            case 0:
                                iCol = Integer.valueOf(split);
                                break;
                            case 1:
                                iRow = Integer.valueOf(split);
                                break;
                            default:
                                break;
                        } // switch
                        ic++;
                    } //if
                } //next sp
                for (int p = 0; p < imageAdapter.getCount(); p++) {
                    MyButton button = (MyButton) cAdaptGrid.getChildAt(p);
                    ButtonData cBD = button.DataContext;
                    // Resolves the cell by the solution in the game array: for Dark, Field becomes
                    // Dark with Help and Empty gets Error; for Empty, Field becomes Empty with
                    // Help and Dark gets Error.
                    if (cBD._iColumnNr == iCol &&
                            cBD._iRowNr == iRow) {
                        // Jetzt jeden konkreten Fall fäcern ...
                        if (MainActivity.m_cGameData._arGameArray [iCol][iRow]._FieldTyp._FieldTypValue
                           ==FieldTyp.EFieldTypValue.Dark   ) {
                            //Soll Dark gesetzt sein
                            switch (cBD._FieldTyp._FieldSetValue) {
                                case Dark:
                                //Kann gar nicht sein!!!!
                                break;
                            case Empty:
                                cBD._FieldMessage._FieldMessageValue = FieldMessage.EFieldMessageValue.Error;
                                break;
                            case Field:
                                cBD._FieldTyp._FieldSetValue = FieldTyp.EFieldTypValue.Dark;
                                cBD._FieldMessage._FieldMessageValue = FieldMessage.EFieldMessageValue.Help;
                                break;
                            }//switch FieldTyp
                        }else
                        if (MainActivity.m_cGameData._arGameArray [iCol][iRow]._FieldTyp._FieldTypValue
                            ==FieldTyp.EFieldTypValue.Empty   ) {
                            //Soll Empty gesetzt sein
                            switch (cBD._FieldTyp._FieldSetValue) {
                            case Dark:
                                 cBD._FieldMessage._FieldMessageValue = FieldMessage.EFieldMessageValue.Error;
                            break;
                            case Empty:
                                 //Kann garnicht sein!!!!
                            break;
                            case Field:
                                 cBD._FieldTyp._FieldSetValue = FieldTyp.EFieldTypValue.Empty;
                                 cBD._FieldMessage._FieldMessageValue = FieldMessage.EFieldMessageValue.Help;
                            break;
                            }//switch FieldTyp
                        }

                        // Whatever branch ran, the set value is then taken from the button's type
                        // value in both game array and button data, and the background is drawn
                        // from that value.
                        MainActivity.m_cGameData._arGameArray [iCol][iRow]._FieldTyp._FieldSetValue =
                                                              cBD._FieldTyp._FieldTypValue;

                        MainActivity.m_cGameData._arGameArray [iCol][iRow]._FieldMessage._FieldMessageValue =
                                cBD._FieldMessage._FieldMessageValue;

                        cBD._FieldTyp._FieldSetValue =
                                cBD._FieldTyp._FieldTypValue;
                        // hat jetzt die Belegung in der Typ-Member enthalten

                        button.setBackgroundColor(cBD._FieldTyp.getColor(cBD._FieldTyp._FieldTypValue));
                        button.setText(cBD._FieldMessage.getText());
                        button.setTextColor(cBD._FieldMessage.getColor());
                        break;
                    }
                } //next p
            } else
            {
                //Jetzt muss ein Fehler korrigiert werden
                MainActivity.m_cGameData._arFreeList.clear();
                for (int p = 0; p < imageAdapter.getCount(); p++) {
                    if (cAdaptGrid != null) {
                        MyButton button = (MyButton) cAdaptGrid.getChildAt(p);
                        ButtonData cBD = button.DataContext;

                        if (cBD._FieldMessage._FieldMessageValue == FieldMessage.EFieldMessageValue.Error) {
                            //als Fehler markiert
                            MainActivity.m_cGameData._arFreeList.add(String.valueOf(cBD._iColumnNr) + "," + String.valueOf(cBD._iRowNr));
                        }
                    }
                } // next p

                if (cAdaptGrid != null && MainActivity.m_cGameData != null &&
                        !MainActivity.m_cGameData._arFreeList.isEmpty()) //fehlerhafte Zelle gefunden
                {
                    String item = MainActivity.m_cGameData._arFreeList.get(
                            random.nextInt(MainActivity.m_cGameData._arFreeList.size()));
                    String[] splits = item.split(",");
                    int iCol=0,iRow=0, ic=0;
                    for (String split : splits) {
                        if (split!=null && !split.isEmpty()) {
                            //Wenn Spalte?
                            switch (ic) {
                                case 0:
                                    iCol = Integer.valueOf(split);
                                    break;
                                case 1:
                                    iRow = Integer.valueOf(split);
                                    break;
                                default:
                                    break;
                            } // switch
                            ic++;
                        } //if
                    } //next sp

                    for (int p = 0; p < imageAdapter.getCount(); p++) {
                        MyButton button = (MyButton) cAdaptGrid.getChildAt(p);
                        ButtonData cBD = button.DataContext;

                        if (cBD._iColumnNr == iCol &&
                                cBD._iRowNr == iRow) {
                            // The Error mark becomes Help, the set value takes the type value and
                            // the cell is coloured to match.
                            cBD._FieldMessage._FieldMessageValue = FieldMessage.EFieldMessageValue.Help;
                            MainActivity.m_cGameData._arGameArray [iCol][iRow]._FieldTyp._FieldSetValue =
                                    cBD._FieldTyp._FieldTypValue;

                            MainActivity.m_cGameData._arGameArray [iCol][iRow]._FieldMessage._FieldMessageValue =
                                    cBD._FieldMessage._FieldMessageValue;

                            cBD._FieldTyp._FieldSetValue =
                                    cBD._FieldTyp._FieldTypValue;
                            // hat jetzt die Belegung in der Typ-Member enthalten

                            button.setBackgroundColor(cBD._FieldTyp.getColor(cBD._FieldTyp._FieldTypValue));
                            button.setText(cBD._FieldMessage.getText());
                            button.setTextColor(cBD._FieldMessage.getColor());
                            break;
                        }
                    } //next p
                }
        }
    }

    // Counted on every call, even when no tier found a cell, and each count adds 5 s to the timed
    // play time.
    MainActivity.m_cPlayData._iActiveHelpCount++;
    // checkButton runs after the grid has changed.
    imageAdapter.checkButton(false);
    return;
}

    /**
     * Builds a row clue from the lengths of Dark runs across the columns, joined by "-"; SoS true
     * reads the solution value, false the player's set value.
     */
    static String drawTitle_Row(int iRow,boolean SoS) {
         int iWert=0;
         // null before the first Dark cell, true inside a run, false after an Empty cell.
         Boolean bDraw=null;

        String sbDrucken= "";
        if (MainActivity.m_cGameDataSetting==null ||
            MainActivity.m_cGameData == null)
            return sbDrucken;
        for (int i=0;i<MainActivity.m_cGameDataSetting._iColumnCount;i++) {
            // Any IndexOutOfBoundsException, array index errors included, is caught, so cells
            // outside the array are skipped.
            try {
                FieldTyp.EFieldTypValue eFTV = FieldTyp.EFieldTypValue.Empty;
                if (SoS)
                    eFTV = MainActivity.m_cGameData._arGameArray[i][iRow]._FieldTyp._FieldTypValue;
                else
                    eFTV = MainActivity.m_cGameData._arGameArray[i][iRow]._FieldTyp._FieldSetValue;

                if (eFTV == FieldTyp.EFieldTypValue.Dark) {
                    iWert++;
                    bDraw=true;
                } else
                if (eFTV == FieldTyp.EFieldTypValue.Empty) {
                    // An Empty cell ends a run and adds its length; values other than Dark and
                    // Empty neither count nor end a run, so with SoS false Dark, Field, Dark
                    // counts as 2.
                    if (bDraw!=null && bDraw==true) {
                        if (sbDrucken.length()>0)
                            sbDrucken = sbDrucken.concat("-" + String.valueOf(iWert));
                        else
                            sbDrucken = sbDrucken.concat(String.valueOf(iWert));
                    }
                    bDraw=false;
                    iWert = 0;
                }
            }
            catch (IndexOutOfBoundsException IOOBx) {
            }
        } //next  Felder

        // A run reaching the row end is added here; e.g. Dark, Dark, Empty, Dark gives "2-1", and
        // a row with no Dark cell gives "0".
        if (iWert>0) {
            if (sbDrucken.length()>0)
                sbDrucken = sbDrucken.concat("-" + String.valueOf(iWert));
            else
                sbDrucken = sbDrucken.concat(String.valueOf(iWert));
        } else
        if (sbDrucken.length() > 0) {
                //nicht initialisieren
        } else
        if (sbDrucken.length() <= 0) {
            sbDrucken = sbDrucken.concat("0");
        }
        return sbDrucken;
    }
    /**
     * Builds a column clue over the rows with each run length followed by a line break, then drops
     * the last break so the numbers stack one per line, e.g. Dark, Empty, Dark, Dark gives "1\n2".
     */
    static String drawTitle_Column(int iColumn, boolean SoS) {
        String sbDrucken= "";
        int iWert=0;
        Boolean bDraw=null;

        // Missing data returns the empty string before the trim below, which would fail on an
        // empty string.
        if (MainActivity.m_cGameData == null ||
            MainActivity.m_cGameDataSetting==null)
            return sbDrucken;

        for (int i=0;i<MainActivity.m_cGameDataSetting._iRowCount;i++) {
            try {
                FieldTyp.EFieldTypValue eFTV = FieldTyp.EFieldTypValue.Empty;
                if (SoS)
                    eFTV = MainActivity.m_cGameData._arGameArray[iColumn][i]._FieldTyp._FieldTypValue;
                else
                    eFTV= MainActivity.m_cGameData._arGameArray[iColumn][i]._FieldTyp._FieldSetValue;

                if (eFTV == FieldTyp.EFieldTypValue.Dark) {
                    iWert++;
                    bDraw = true;
                } else
                if (eFTV == FieldTyp.EFieldTypValue.Empty) {
                    // Same run rule as drawTitle_Row; each length gets its own trailing line
                    // break.
                    if (bDraw!=null && bDraw==true) {
                        sbDrucken = sbDrucken.concat(String.valueOf(iWert));
                        sbDrucken = sbDrucken.concat("\n");
                    }
                    bDraw=false;
                    iWert = 0;
                }
            }
            catch (IndexOutOfBoundsException IOOBx) {
            }
        } //next Felder

        if (iWert>0) {
            sbDrucken = sbDrucken.concat(String.valueOf(iWert)).concat("\n");
        } else
        if (sbDrucken.length() > 0) {
            //nicht initialisieren
        } else
        if (sbDrucken.length() <= 0) {
           // A column with no Dark cell gives "0\n", which becomes "0" after the trim.
           sbDrucken = sbDrucken.concat("0").concat("\n");
        }
        // letzten Zeilenumbruch entfernen
        sbDrucken = sbDrucken.substring(0, sbDrucken.length() - 1);
        // Every branch above leaves a non-empty string ending in a line break, so the trim removes
        // exactly that break.
        return sbDrucken;
    }
}
