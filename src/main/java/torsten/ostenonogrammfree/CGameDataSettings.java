/*
 * Loads board size and timer flag from the SharedPreferences held by MainActivity, defaulting to
 * 10 by 10 and replacing stored sizes of zero or less with 10. Each setter writes a changed value
 * through with apply(), which saves asynchronously, and writes nothing when the value is
 * unchanged. The skill level is not stored and starts from a new SkillLevel.
 */
package torsten.ostenonogrammfree;

import android.content.SharedPreferences;

class CGameDataSettings{

    int _iColumnCount;
    int _iRowCount;
    boolean _bWithTimer;
    SkillLevel _cSkillLevel; // Schwierigkeitsgrad
    /**
     * Read when the object is created, so MainActivity.sharedPrefs must be assigned before
     * construction.
     */
    private SharedPreferences sharedPrefs = MainActivity.sharedPrefs;

    CGameDataSettings(){
        int iDefaultValue = 10;

        _iColumnCount = sharedPrefs.getInt("ColumnCount", iDefaultValue);
        if(_iColumnCount <= 0)
            _iColumnCount = 10;

        _iRowCount = sharedPrefs.getInt("RowCount", iDefaultValue);
        if(_iRowCount <= 0)
            _iRowCount = 10;

        _bWithTimer = sharedPrefs.getBoolean("WithTimer", false);
        _cSkillLevel = new SkillLevel();
    }

    void setiColumnCount(int pColumnCount){
        if(pColumnCount != _iColumnCount) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("ColumnCount", pColumnCount);
            editor.apply();
            _iColumnCount = pColumnCount;
        }
    }

    void setiRowCount(int pRowCount){
        if(pRowCount != _iRowCount) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("RowCount", pRowCount);
            editor.apply();
            _iRowCount = pRowCount;
        }
    }

    void setbWithTimer(boolean pbWithTimer){
        if(pbWithTimer != _bWithTimer) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean("WithTimer", pbWithTimer);
            editor.apply();
            _bWithTimer = pbWithTimer;
        }
    }
}
