/*
 * Keeps the best-time lists for five square board sizes (5, 8, 10, 15, 20) and three skill texts
 * ("Easy", "Normal", "Heavy"), fifteen lists in all, each capped at m_iCount entries. writeValues
 * ranks a new finished game with setValuesToTable, trims and re-sorts the lists, then WriteFile
 * stores them all as one string under the "Fame" key of the shared preferences taken from
 * MainActivity. ReadFile rebuilds the lists from that string by feeding each parsed record through
 * the same ranking step. clearAllTables empties every list and stores the empty result.
 */
package torsten.ostenonogrammfree;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;

class CTimerWorker {

    /**
     * Maximum number of entries kept per list; a new time is accepted only if its rank is at most
     * this value.
     */
    private static final int m_iCount = 10;

    //Array mit allen Objekten für die Rekordzeiten
    ArrayList<CTimerData> _arTimerArray5_easy = new ArrayList<>(m_iCount);
    ArrayList<CTimerData> _arTimerArray8_easy = new ArrayList<>(m_iCount);
    ArrayList<CTimerData> _arTimerArray10_easy = new ArrayList<>(m_iCount);
    ArrayList<CTimerData> _arTimerArray15_easy = new ArrayList<>(m_iCount);
    ArrayList<CTimerData> _arTimerArray20_easy = new ArrayList<>(m_iCount);
    ArrayList<CTimerData> _arTimerArray5_normal = new ArrayList<>(m_iCount);
    ArrayList<CTimerData> _arTimerArray8_normal = new ArrayList<>(m_iCount);
    ArrayList<CTimerData> _arTimerArray10_normal = new ArrayList<>(m_iCount);
    ArrayList<CTimerData> _arTimerArray15_normal = new ArrayList<>(m_iCount);
    ArrayList<CTimerData> _arTimerArray20_normal = new ArrayList<>(m_iCount);
    ArrayList<CTimerData> _arTimerArray5_heavy = new ArrayList<>(m_iCount);
    ArrayList<CTimerData> _arTimerArray8_heavy = new ArrayList<>(m_iCount);
    ArrayList<CTimerData> _arTimerArray10_heavy = new ArrayList<>(m_iCount);
    ArrayList<CTimerData> _arTimerArray15_heavy = new ArrayList<>(m_iCount);
    ArrayList<CTimerData> _arTimerArray20_heavy = new ArrayList<>(m_iCount);
    private SharedPreferences sharedPrefs;

    CTimerWorker() {
        // The preferences reference is copied once here, so MainActivity.sharedFames must already
        // be assigned when this object is built; later reassignment of that static field is not
        // seen.
        sharedPrefs = MainActivity.sharedFames;
    }


    /**
     * Serialises all fifteen lists (sorted) and stores them as a single string under "Fame",
     * replacing the previous value.
     */
    private void WriteFile() {

        try {

            SharedPreferences.Editor editor;
            // apply() queues the write in the background without reporting success; any exception,
            // such as one from a null preferences object, is caught and dropped, so the caller
            // never learns the save failed.
            editor = sharedPrefs.edit();
            editor.putString("Fame", convertTableValuesToString());
            editor.apply();

        } catch (Exception e) {
        }

    }

    /**
     * Adds the stored records to the lists; existing list contents are not cleared first, so
     * entries are appended to whatever the lists already hold.
     */
    void ReadFile() {

        // When nothing is stored the default "0" yields a single token, which creates a record
        // with column count 0 that never reaches six fields, so nothing is added.
        String sFameString = sharedPrefs.getString("Fame", "0");
        String[] sValues;
        CTimerData cTimerData;
        int index = 0;

        // After clearAllTables the stored value is the empty string, which skips parsing entirely.
        if (sFameString.length() != 0) {

            // Runs of tab, newline and carriage-return characters all count as one separator, so
            // each record is expected as six consecutive fields regardless of which of these
            // characters sit between them.
            sValues = sFameString.split("[\t\n\r]+");
            cTimerData = null;

            for (String sValue : sValues) {
                // An empty token, as split produces when the string starts with a separator, is
                // skipped without advancing index, so field positions stay aligned.
                if (sValue.length() != 0) {

                    // index % 6 gives the field within the current record: 0 columns, 1 rows, 2
                    // skill text, 3 play time in ms, 4 timestamp, 5 player number.
                    switch (index % 6) {

                        case 0:

                            // Field 0 always starts a fresh record, so cases 1 to 5 always have a
                            // non-null object to fill.
                            cTimerData = new CTimerData();

                            try {

                                cTimerData._iColumnCount = Integer.parseInt(sValue);

                            } catch (Exception e) {

                                // An unparsable column count becomes 0, which makes the check
                                // below discard the whole record.
                                cTimerData._iColumnCount = 0;
                            }

                            break;

                        case 1:

                            try {

                                cTimerData._iRowCount = Integer.parseInt(sValue);

                            } catch (Exception e) {

                                cTimerData._iRowCount = 0;
                            }

                            break;

                        case 2:

                            // Kept verbatim; setValuesToTable matches it case-sensitively against
                            // "Easy", "Normal" and "Heavy", so any other text is never placed in a
                            // list.
                            cTimerData._sSkillLevelText = sValue;

                            break;

                        case 3:

                            try {

                                cTimerData._cPlayTimeMs = Long.parseLong(sValue);

                            } catch (Exception e) {

                                cTimerData._cPlayTimeMs = 0;
                            }

                            break;

                        case 4:

                            try {

                                // On a parse failure the timestamp keeps whatever value the
                                // CTimerData constructor gave it.
                                cTimerData._cTimeStamp = Long.parseLong(sValue);

                            } catch (Exception e) {
                            }

                            break;

                        case 5:

                            try {

                                cTimerData._iPlayerNr = Integer.parseInt(sValue);

                            } catch (Exception e) {

                                cTimerData._iPlayerNr = 0;
                            }

                            break;
                    }

                    index++;

                    // True right after the sixth field, i.e. once a record is complete; a trailing
                    // partial record is never submitted.
                    if (index % 6 == 0) {
                        // Records with column count 0 (default "0" input or unparsable first
                        // field) are dropped. Because stored lists are written sorted, appending
                        // them here in file order keeps each list in the order the ranking loop
                        // expects.
                        if (cTimerData != null && cTimerData._iColumnCount > 0) {
                            setValuesToTable(cTimerData);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the stored string by sorting each list with TimeDataSort and concatenating every
     * record's ToFileString output, in size order 5, 8, 10, 15, 20 and within each size Easy,
     * Normal, Heavy. ReadFile can only rebuild the records if each ToFileString output splits into
     * the six fields in its expected order.
     */
    private String convertTableValuesToString() {

        String return_value = "";

        Collections.sort(_arTimerArray5_easy, new TimeDataSort());
        for (CTimerData _data : _arTimerArray5_easy) {
            return_value += _data.ToFileString();
        }

        Collections.sort(_arTimerArray5_normal, new TimeDataSort());
        for (CTimerData _data : _arTimerArray5_normal) {
            return_value += _data.ToFileString();
        }


        Collections.sort(_arTimerArray5_heavy, new TimeDataSort());
        for (CTimerData _data : _arTimerArray5_heavy) {
            return_value += _data.ToFileString();
        }


        Collections.sort(_arTimerArray8_easy, new TimeDataSort());
        for (CTimerData _data : _arTimerArray8_easy) {
            return_value += _data.ToFileString();
        }

        Collections.sort(_arTimerArray8_normal, new TimeDataSort());
        for (CTimerData _data : _arTimerArray8_normal) {
            return_value += _data.ToFileString();
        }

        Collections.sort(_arTimerArray8_heavy, new TimeDataSort());
        for (CTimerData _data : _arTimerArray8_heavy) {
            return_value += _data.ToFileString();
        }

        Collections.sort(_arTimerArray10_easy, new TimeDataSort());
        for (CTimerData _data : _arTimerArray10_easy) {
            return_value += _data.ToFileString();
        }

        Collections.sort(_arTimerArray10_normal, new TimeDataSort());
        for (CTimerData _data : _arTimerArray10_normal) {
            return_value += _data.ToFileString();
        }

        Collections.sort(_arTimerArray10_heavy, new TimeDataSort());
        for (CTimerData _data : _arTimerArray10_heavy) {
            return_value += _data.ToFileString();
        }

        Collections.sort(_arTimerArray15_easy, new TimeDataSort());
        for (CTimerData _data : _arTimerArray15_easy) {
            return_value += _data.ToFileString();
        }

        Collections.sort(_arTimerArray15_normal, new TimeDataSort());
        for (CTimerData _data : _arTimerArray15_normal) {
            return_value += _data.ToFileString();
        }

        Collections.sort(_arTimerArray15_heavy, new TimeDataSort());
        for (CTimerData _data : _arTimerArray15_heavy) {
            return_value += _data.ToFileString();
        }

        Collections.sort(_arTimerArray20_easy, new TimeDataSort());
        for (CTimerData _data : _arTimerArray20_easy) {
            return_value += _data.ToFileString();
        }

        Collections.sort(_arTimerArray20_normal, new TimeDataSort());
        for (CTimerData _data : _arTimerArray20_normal) {
            return_value += _data.ToFileString();
        }

        Collections.sort(_arTimerArray20_heavy, new TimeDataSort());
        for (CTimerData _data : _arTimerArray20_heavy) {
            return_value += _data.ToFileString();
        }

        // Empty string when every list is empty.
        return return_value;
    }

    /**
     * Ranks a record within its list and appends it if the rank is at most m_iCount; returns that
     * rank (1-based) or 0 when it was not appended. The list is not re-sorted here.
     */
    private int setValuesToTable(CTimerData cTimerData) {

        // The lookup key is columns "x" rows, e.g. 10 and 10 give "10x10"; only the five square
        // sizes below match.
        String sSize = Integer.toString(cTimerData._iColumnCount) + "x" + Integer.toString(cTimerData._iRowCount);

        int iOrderNr = 1;

        switch (sSize) {

            case "5x5":

                switch (cTimerData._sSkillLevelText) {

                    case "Easy":
                        iOrderNr = 1;

                        // Counts leading entries whose time is less than or equal to the new time
                        // and stops at the first slower one, so the list must already be in
                        // ascending time order. Example: times [30000, 45000, 60000] and new time
                        // 45000 give rank 3, placing ties after existing equal times.
                        for (CTimerData _data : _arTimerArray5_easy) {

                            if (cTimerData._cPlayTimeMs >= _data._cPlayTimeMs) {

                                iOrderNr++;

                            } else {

                                break;
                            }
                        }

                        // Appended at the end rather than inserted at its rank; callers sort
                        // afterwards. With ten entries and a time not faster than the last, rank
                        // becomes 11 and nothing is added. A faster time is added even to a full
                        // list, leaving eleven entries for the caller to trim.
                        if (iOrderNr <= m_iCount)
                            _arTimerArray5_easy.add(cTimerData);

                        break;

                    case "Normal":
                        iOrderNr = 1;

                        for (CTimerData _data : _arTimerArray5_normal) {

                            if (cTimerData._cPlayTimeMs >= _data._cPlayTimeMs) {

                                iOrderNr++;

                            } else {

                                break;
                            }
                        }

                        if (iOrderNr <= m_iCount)
                            _arTimerArray5_normal.add(cTimerData);

                        break;

                    case "Heavy":
                        iOrderNr = 1;

                        for (CTimerData _data : _arTimerArray5_heavy) {

                            if (cTimerData._cPlayTimeMs >= _data._cPlayTimeMs) {

                                iOrderNr++;

                            } else {

                                break;
                            }
                        }

                        if (iOrderNr <= m_iCount)
                            _arTimerArray5_heavy.add(cTimerData);

                        break;
                }

                break;

            // Same ranking and append as for 5x5, using the 8x8 lists.
            case "8x8":

                switch (cTimerData._sSkillLevelText) {

                    case "Easy":
                        iOrderNr = 1;

                        for (CTimerData _data : _arTimerArray8_easy) {

                            if (cTimerData._cPlayTimeMs >= _data._cPlayTimeMs) {

                                iOrderNr++;

                            } else {

                                break;
                            }
                        }

                        if (iOrderNr <= m_iCount)
                            _arTimerArray8_easy.add(cTimerData);

                        break;

                    case "Normal":
                        iOrderNr = 1;

                        for (CTimerData _data : _arTimerArray8_normal) {

                            if (cTimerData._cPlayTimeMs >= _data._cPlayTimeMs) {

                                iOrderNr++;

                            } else {

                                break;
                            }
                        }

                        if (iOrderNr <= m_iCount)
                            _arTimerArray8_normal.add(cTimerData);

                        break;

                    case "Heavy":
                        iOrderNr = 1;

                        for (CTimerData _data : _arTimerArray8_heavy) {

                            if (cTimerData._cPlayTimeMs >= _data._cPlayTimeMs) {

                                iOrderNr++;

                            } else {

                                break;
                            }
                        }

                        if (iOrderNr <= m_iCount)
                            _arTimerArray8_heavy.add(cTimerData);

                        break;
                }

                break;

            // Same ranking and append as for 5x5, using the 10x10 lists.
            case "10x10":

                switch (cTimerData._sSkillLevelText) {

                    case "Easy":
                        iOrderNr = 1;

                        for (CTimerData _data : _arTimerArray10_easy) {

                            if (cTimerData._cPlayTimeMs >= _data._cPlayTimeMs) {

                                iOrderNr++;

                            } else {

                                break;
                            }
                        }

                        if (iOrderNr <= m_iCount)
                            _arTimerArray10_easy.add(cTimerData);

                        break;

                    case "Normal":
                        iOrderNr = 1;

                        for (CTimerData _data : _arTimerArray10_normal) {

                            if (cTimerData._cPlayTimeMs >= _data._cPlayTimeMs) {

                                iOrderNr++;

                            } else {

                                break;
                            }
                        }

                        if (iOrderNr <= m_iCount)
                            _arTimerArray10_normal.add(cTimerData);

                        break;

                    case "Heavy":
                        iOrderNr = 1;

                        for (CTimerData _data : _arTimerArray10_heavy) {

                            if (cTimerData._cPlayTimeMs >= _data._cPlayTimeMs) {

                                iOrderNr++;

                            } else {

                                break;
                            }
                        }

                        if (iOrderNr <= m_iCount)
                            _arTimerArray10_heavy.add(cTimerData);

                        break;
                }

                break;

            // Same ranking and append as for 5x5, using the 15x15 lists.
            case "15x15":

                switch (cTimerData._sSkillLevelText) {

                    case "Easy":
                        iOrderNr = 1;

                        for (CTimerData _data : _arTimerArray15_easy) {

                            if (cTimerData._cPlayTimeMs >= _data._cPlayTimeMs) {

                                iOrderNr++;

                            } else {

                                break;
                            }
                        }

                        if (iOrderNr <= m_iCount)
                            _arTimerArray15_easy.add(cTimerData);

                        break;

                    case "Normal":
                        iOrderNr = 1;

                        for (CTimerData _data : _arTimerArray15_normal) {

                            if (cTimerData._cPlayTimeMs >= _data._cPlayTimeMs) {

                                iOrderNr++;

                            } else {

                                break;
                            }
                        }

                        if (iOrderNr <= m_iCount)
                            _arTimerArray15_normal.add(cTimerData);

                        break;

                    case "Heavy":
                        iOrderNr = 1;

                        for (CTimerData _data : _arTimerArray15_heavy) {

                            if (cTimerData._cPlayTimeMs >= _data._cPlayTimeMs) {

                                iOrderNr++;

                            } else {

                                break;
                            }
                        }

                        if (iOrderNr <= m_iCount)
                            _arTimerArray15_heavy.add(cTimerData);

                        break;
                }

                break;

            // Same ranking and append as for 5x5, using the 20x20 lists.
            case "20x20":

                switch (cTimerData._sSkillLevelText) {

                    case "Easy":
                        iOrderNr = 1;

                        for (CTimerData _data : _arTimerArray20_easy) {

                            if (cTimerData._cPlayTimeMs >= _data._cPlayTimeMs) {

                                iOrderNr++;

                            } else {

                                break;
                            }
                        }

                        if (iOrderNr <= m_iCount)
                            _arTimerArray20_easy.add(cTimerData);

                        break;

                    case "Normal":
                        iOrderNr = 1;

                        for (CTimerData _data : _arTimerArray20_normal) {

                            if (cTimerData._cPlayTimeMs >= _data._cPlayTimeMs) {

                                iOrderNr++;

                            } else {

                                break;
                            }
                        }

                        if (iOrderNr <= m_iCount)
                            _arTimerArray20_normal.add(cTimerData);

                        break;

                    case "Heavy":
                        iOrderNr = 1;

                        for (CTimerData _data : _arTimerArray20_heavy) {

                            if (cTimerData._cPlayTimeMs >= _data._cPlayTimeMs) {

                                iOrderNr++;

                            } else {

                                break;
                            }
                        }

                        if (iOrderNr <= m_iCount)
                            _arTimerArray20_heavy.add(cTimerData);

                        break;
                }

                break;
        }

        // Maps ranks above m_iCount to 0 so callers can test for "placed" with a positive value.
        return iOrderNr <= m_iCount ? iOrderNr : 0;
    }

    //Methode welches alle Daten aus den Tabellen löscht!
    void clearAllTables() {

        // Empties all fifteen lists in memory; the final WriteFile then overwrites the stored
        // "Fame" value with an empty string.
        _arTimerArray5_easy.clear();
        _arTimerArray8_easy.clear();
        _arTimerArray10_easy.clear();
        _arTimerArray15_easy.clear();
        _arTimerArray20_easy.clear();
        _arTimerArray5_normal.clear();
        _arTimerArray8_normal.clear();
        _arTimerArray10_normal.clear();
        _arTimerArray15_normal.clear();
        _arTimerArray20_normal.clear();
        _arTimerArray5_heavy.clear();
        _arTimerArray8_heavy.clear();
        _arTimerArray10_heavy.clear();
        _arTimerArray15_heavy.clear();
        _arTimerArray20_heavy.clear();
        WriteFile();
    }

//Setzt neuen Rekord nachdem der Spieler "gewonnen" hat!

    int writeValues(int iColCount, int iRowCount, SkillLevel iSkillLevel, long cPlayTimeMs, long cTimeStamp, int iPlayerNr) {

        int iRetOrderNr;
        // Builds the record from board size and the skill level's text, which must equal one of
        // the three skill texts matched in setValuesToTable for it to be placed.
        CTimerData _data = new CTimerData(iColCount, iRowCount, iSkillLevel.getString());

        _data._cPlayTimeMs = cPlayTimeMs;
        _data._cTimeStamp = cTimeStamp;
        _data._iPlayerNr = iPlayerNr;

        // Rank 1 to m_iCount when the time made it into its list, 0 otherwise.
        iRetOrderNr = setValuesToTable(_data);

        // Only a placed time changes any list, so sorting, trimming and saving are skipped
        // otherwise.
        if (iRetOrderNr > 0) {

            // Every list is sorted and checked, though only one changed. Since setValuesToTable
            // adds at most one record, a list can exceed m_iCount by at most one, so removing the
            // single entry sorted last restores the cap. Example: ten entries plus a new rank 4
            // time gives eleven, sort, drop last, back to ten.
            Collections.sort(_arTimerArray5_easy, new TimeDataSort());
            if (_arTimerArray5_easy.size() > m_iCount)
                _arTimerArray5_easy.remove(_arTimerArray5_easy.size() - 1);

            Collections.sort(_arTimerArray5_normal, new TimeDataSort());
            if (_arTimerArray5_normal.size() > m_iCount)
                _arTimerArray5_normal.remove(_arTimerArray5_normal.size() - 1);

            Collections.sort(_arTimerArray5_heavy, new TimeDataSort());
            if (_arTimerArray5_heavy.size() > m_iCount)
                _arTimerArray5_heavy.remove(_arTimerArray5_heavy.size() - 1);


            Collections.sort(_arTimerArray8_easy, new TimeDataSort());
            if (_arTimerArray8_easy.size() > m_iCount)
                _arTimerArray8_easy.remove(_arTimerArray8_easy.size() - 1);

            Collections.sort(_arTimerArray8_normal, new TimeDataSort());
            if (_arTimerArray8_normal.size() > m_iCount)
                _arTimerArray8_normal.remove(_arTimerArray8_normal.size() - 1);

            Collections.sort(_arTimerArray8_heavy, new TimeDataSort());
            if (_arTimerArray8_heavy.size() > m_iCount)
                _arTimerArray8_heavy.remove(_arTimerArray8_heavy.size() - 1);


            Collections.sort(_arTimerArray10_easy, new TimeDataSort());
            if (_arTimerArray10_easy.size() > m_iCount)
                _arTimerArray10_easy.remove(_arTimerArray10_easy.size() - 1);

            Collections.sort(_arTimerArray10_normal, new TimeDataSort());
            if (_arTimerArray10_normal.size() > m_iCount)
                _arTimerArray10_normal.remove(_arTimerArray10_normal.size() - 1);

            Collections.sort(_arTimerArray10_heavy, new TimeDataSort());
            if (_arTimerArray10_heavy.size() > m_iCount)
                _arTimerArray10_heavy.remove(_arTimerArray10_heavy.size() - 1);


            Collections.sort(_arTimerArray15_easy, new TimeDataSort());
            if (_arTimerArray15_easy.size() > m_iCount)
                _arTimerArray15_easy.remove(_arTimerArray15_easy.size() - 1);

            Collections.sort(_arTimerArray15_normal, new TimeDataSort());
            if (_arTimerArray15_normal.size() > m_iCount)
                _arTimerArray15_normal.remove(_arTimerArray15_normal.size() - 1);

            Collections.sort(_arTimerArray15_heavy, new TimeDataSort());
            if (_arTimerArray15_heavy.size() > m_iCount)
                _arTimerArray15_heavy.remove(_arTimerArray15_heavy.size() - 1);


            Collections.sort(_arTimerArray20_easy, new TimeDataSort());
            if (_arTimerArray20_easy.size() > m_iCount)
                _arTimerArray20_easy.remove(_arTimerArray20_easy.size() - 1);

            Collections.sort(_arTimerArray20_normal, new TimeDataSort());
            if (_arTimerArray20_normal.size() > m_iCount)
                _arTimerArray20_normal.remove(_arTimerArray20_normal.size() - 1);

            Collections.sort(_arTimerArray20_heavy, new TimeDataSort());
            if (_arTimerArray20_heavy.size() > m_iCount)
                _arTimerArray20_heavy.remove(_arTimerArray20_heavy.size() - 1);

            // Persists only after the lists are sorted and trimmed, so the stored string never
            // holds more than m_iCount records per list.
            WriteFile();
        }

        // The caller receives the new time's rank, or 0 when it was not placed.
        return iRetOrderNr;

    }
}
