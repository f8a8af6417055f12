/*
 * Feeds a GridView with one MyButton per cell of the grid in MainActivity.m_cGameData. Each button
 * is colored from the player's chosen cell value and labeled from the cell's marker. A click
 * cycles the value Field, Dark, Empty, then back to Field, writes the change into the game array
 * and calls checkButton. checkButton counts the cell states on the grid's child views and updates
 * the count of dark cells still to place. When no cell is left as Field, it compares the clue
 * texts held by NeuFragment with freshly drawn ones; on a match it marks cells OK, may record the
 * time and shows a result dialog. All shared game state lives in static fields of MainActivity.
 */
package torsten.ostenonogrammfree;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

class ImageAdapter extends BaseAdapter {
    private Context mContext;
    private Typeface tf;
    /**
     * The grid whose children checkButton reads, taking child index i as cell position i.
     */
    GridView cAdaptGrid;

    ImageAdapter(Context cContext, GridView _cAdaptGrid) {
        mContext = cContext;
        cAdaptGrid = _cAdaptGrid;
        // The font is loaded once per adapter and reused on every button.
        tf = Typeface.createFromAsset(mContext.getApplicationContext().getAssets(), "fonts/arimo.ttf");
    }

    @Override
    public int getCount() {
        // One button per cell. For example, 5 columns by 5 rows gives 25 buttons.
        return MainActivity.m_cGameData._iColumnCount * MainActivity.m_cGameData._iRowCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns no item; getView reads cell data from the game array by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        // convertView is not reused, so every call creates a new button.
        final MyButton cButton = new MyButton(mContext);

        // With 5 columns and 5 rows, position 7 gives row index 1 and column index 2.
        int iRowNr = position / MainActivity.m_cGameData._iColumnCount;
        int iColumnNr = position % MainActivity.m_cGameData._iColumnCount;

        final ButtonData data = new ButtonData();
        // The game array is indexed [column][row]. The button keeps its own ButtonData, so the
        // click handler writes each change to both that data and the game-array entry.
        data.Copy(MainActivity.m_cGameData._arGameArray[iColumnNr][iRowNr]);

        //Setting default Values
        cButton.setBackgroundColor(Color.parseColor("gray"));
        float density = mContext.getResources().getDisplayMetrics().density;
        // On screens with a density above 2 the width is fixed at iRowHi - 2; otherwise the button
        // fills the column width. The height is iRowHi - 1 in both cases.
        if (density > 2.0f)
            cButton.setLayoutParams(new GridView.LayoutParams(MainActivity.iRowHi - 2, MainActivity.iRowHi - 1));
        else
            cButton.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.iRowHi - 1));

        cButton.setMyTextAppearance(mContext, R.style.ButtonFontStyle);
        // Text is 80% of the row height in pixels. For example, iRowHi = 50 gives 40 px.
        cButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(0.8 * MainActivity.iRowHi));
        cButton.setPadding(0,0,0,0);

        cButton.DataContext = data;

        cButton.setTypeface(tf);

        // The background depends only on the player's chosen value; the gray set above remains
        // only if no case matches.
        switch(data._FieldTyp._FieldSetValue)
        {
            case Field: cButton.setBackgroundColor(Color.parseColor("yellow"));
                break;
            case Dark: cButton.setBackgroundColor(Color.parseColor("black"));
                break;
            case Empty: cButton.setBackgroundColor(Color.parseColor("white"));
                break;
        }
        cButton.setText(cButton.DataContext._FieldMessage.getText());
        cButton.setTextColor(cButton.DataContext._FieldMessage.getColor());

        cButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cells marked Help or OK ignore clicks; only Unknown and Error cells change.
                if(cButton.DataContext._FieldMessage._FieldMessageValue != FieldMessage.EFieldMessageValue.Help
                && cButton.DataContext._FieldMessage._FieldMessageValue != FieldMessage.EFieldMessageValue.OK)
                {
                    switch (cButton.DataContext._FieldTyp._FieldSetValue) {
                        case Field: cButton.DataContext._FieldTyp._FieldSetValue = FieldTyp.EFieldTypValue.Dark;
                            break;
                        case Dark: cButton.DataContext._FieldTyp._FieldSetValue = FieldTyp.EFieldTypValue.Empty;
                            break;
                        case Empty: cButton.DataContext._FieldTyp._FieldSetValue = FieldTyp.EFieldTypValue.Field;
                            break;
                    }

                    // Uses the column and row stored in the cell's own data, not the adapter
                    // position.
                    MainActivity.m_cGameData._arGameArray[cButton.DataContext._iColumnNr][cButton.DataContext._iRowNr]._FieldTyp._FieldSetValue =
                            cButton.DataContext._FieldTyp._FieldSetValue;

                    cButton.setBackgroundColor(cButton.DataContext._FieldTyp.getColor(cButton.DataContext._FieldTyp._FieldSetValue));

                    // Any change clears the marker to Unknown, so an earlier "X" disappears from
                    // the cell.
                    cButton.DataContext._FieldMessage._FieldMessageValue = FieldMessage.EFieldMessageValue.Unknown;
                    MainActivity.m_cGameData._arGameArray[cButton.DataContext._iColumnNr][cButton.DataContext._iRowNr]._FieldMessage._FieldMessageValue =
                            cButton.DataContext._FieldMessage._FieldMessageValue;
                    cButton.setText(cButton.DataContext._FieldMessage.getText());
                    cButton.setTextColor(cButton.DataContext._FieldMessage.getColor());
                    // Passes true, so a solution reached by a click counts as a win and can record
                    // a time.
                    checkButton(true);
                }
            }
        });

        return cButton;
    }

    /**
     * With isWin false, the solved case shows the lost title and records no time.
     */
    void checkButton(boolean isWin) {
        try {

            if (cAdaptGrid != null && MainActivity.m_cPlayData != null) {
                int iFieldsSet = 0;
                int iDarkSet = 0;

                for (int iChildNr = 0; iChildNr < getCount(); iChildNr++) {

                    // das erzeugte Layoutelement ermitteln
                    MyButton childview = (MyButton) cAdaptGrid.getChildAt(iChildNr);
                    ButtonData data = childview.DataContext;

                    if (data._FieldTyp._FieldSetValue == FieldTyp.EFieldTypValue.Field) {
                        iFieldsSet++;
                    }
                    if (data._FieldTyp._FieldSetValue == FieldTyp.EFieldTypValue.Dark) {
                        iDarkSet++;
                    }
                }

                // Dark cells still to place = expected dark count minus cells set Dark. For
                // example, 12 expected and 9 set gives 3; setting more than expected makes the
                // value negative.
                MainActivity.m_cPlayData._iUnknownDarkCount = MainActivity.m_cGameData._iDarkCount - iDarkSet;

                // The solution is checked only when no cell is left undecided.
                if (iFieldsSet == 0) {
                    boolean bSolved = true;
                    for (int i = 0; i < MainActivity.m_cGameData._iRowCount; i++) {
                        // Each shown row clue must equal the text drawn from the current grid; one
                        // mismatch in any row or column clears bSolved.
                        String s1 = NeuFragment.rowText[i].getText().toString();
                        String s2 = NeuFragment.drawTitle_Row(i, false);

                        if (s2.compareTo(s1) != 0)
                            bSolved = false;
                    }
                    for (int i = 0; i < MainActivity.m_cGameData._iColumnCount; i++) {
                        String s1 = NeuFragment.columnText[i].getText().toString();
                        String s2 = NeuFragment.drawTitle_Column(i, false);

                        if (s2.compareTo(s1) != 0)
                            bSolved = false;
                    }

                    if (bSolved) {
                        for (int iChildNr = 0; iChildNr < getCount(); iChildNr++) {
                            // das erzeugte Layoutelement ermitteln
                            MyButton childview = (MyButton) cAdaptGrid.getChildAt(iChildNr);
                            ButtonData data = childview.DataContext;

                            // Help and Error markers are kept and only Unknown cells become OK;
                            // each marker is then copied back to the game array.
                            if (data._FieldMessage._FieldMessageValue == FieldMessage.EFieldMessageValue.Unknown)
                                data._FieldMessage._FieldMessageValue = FieldMessage.EFieldMessageValue.OK;
                            MainActivity.m_cGameData._arGameArray[data._iColumnNr][data._iRowNr]._FieldMessage._FieldMessageValue =
                                    data._FieldMessage._FieldMessageValue;
                        }

                        MainActivity.bsolved = true;
                        ((MainActivity)mContext).EnableItems(false);
                        // Stays 0 unless the timer is on and isWin is true; 0 leaves the dialog
                        // message empty.
                        int iPlace = 0; //Wird nur belegt, wenn Timer gelaufen ist

                        if(MainActivity.m_cGameDataSetting._bWithTimer) {
                            if (MainActivity.countDownTimer != null)
                                MainActivity.countDownTimer.cancel();

                            // writeValues receives the grid size, skill level, play time and
                            // current time, and its result is shown as the place.
                            if (isWin) {
                                iPlace = MainActivity.m_cTimerWorker.writeValues(MainActivity.m_cGameData._iColumnCount
                                        , MainActivity.m_cGameData._iRowCount
                                        , MainActivity.m_cGameData._cSkillLevel
                                        , MainActivity.m_cPlayTime
                                        , System.currentTimeMillis()
                                        , 1);
                            }
                        }
                        else    //Falls Timer im AusMod, dann hier der Disabled
                            ((MainActivity)mContext).EnableItems(false);


                        AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
                        adb.setTitle(((MainActivity)mContext).neuFragment.getString(R.string.won));

                        // When isWin is false, the title is replaced with the lost string and no
                        // message is set.
                        if(isWin) {
                            if(iPlace > 0)
                            {
                                adb.setMessage(String.format(((MainActivity)mContext).neuFragment.getString(R.string.place), iPlace));
                            }
                            else {
                                adb.setMessage("");
                            }
                        }
                        else
                            adb.setTitle(((MainActivity)mContext).neuFragment.getString(R.string.lost));

                        adb.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_info);

                        // The message view exists only after show(), so the text is centered after
                        // the dialog opens.
                        AlertDialog alert = adb.show();

                        TextView messageView = alert.findViewById(android.R.id.message);
                        if (messageView != null) {
                            messageView.setGravity(Gravity.CENTER);
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the check is logged and not rethrown, so the status line below
            // still updates.
            Log.e("ImageAdapter", "Error", e);
        }

        // Writes the active help count and the dark cells still to place into the underline text
        // via the NeuFragment.uline format, whether or not the puzzle was solved.
        NeuFragment neuFragment = ((MainActivity)mContext).neuFragment;

        ((TextView)neuFragment.view.findViewById(R.id.underline)).setText(String.format(NeuFragment.uline, MainActivity.m_cPlayData._iActiveHelpCount, MainActivity.m_cPlayData._iUnknownDarkCount));


    }

}
