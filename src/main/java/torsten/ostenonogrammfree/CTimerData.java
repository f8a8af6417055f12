package torsten.ostenonogrammfree;

class CTimerData{
    int _iColumnCount;
    int _iRowCount;
    String _sSkillLevelText;
    long _cPlayTimeMs;
    long _cTimeStamp;
    int _iPlayerNr;

    /**
     * _cTimeStamp is left at 0 here. Only the empty constructor sets the current time.
     */
    CTimerData(int pColumnCount, int pRowCount, String pSkillLevelText){
        _iColumnCount = pColumnCount;
        _iRowCount = pRowCount;
        _sSkillLevelText = pSkillLevelText;
        _cPlayTimeMs = 0;
        _iPlayerNr = 0;
    }

    CTimerData(){
        _iColumnCount = 0;
        _iRowCount = 0;
        _sSkillLevelText = "";
        _cPlayTimeMs = 0;
        _cTimeStamp = System.currentTimeMillis();
        _iPlayerNr = 0;
    }

    /**
     * One tab-separated line ending in a newline, in the order columns, rows, skill text,
     * milliseconds played, time stamp, player. A tab inside the skill text would shift the fields.
     */
    String ToFileString(){
        String sText = "";
        sText += Integer.toString(_iColumnCount);
        sText += '\t';
        sText += Integer.toString(_iRowCount);
        sText += '\t';
        sText += _sSkillLevelText;
        sText += '\t';
        sText += Long.toString(_cPlayTimeMs);
        sText += '\t';
        sText += Long.toString(_cTimeStamp);
        sText += '\t';
        sText += Integer.toString(_iPlayerNr);
        sText += '\n';
        return sText;
    }
}
