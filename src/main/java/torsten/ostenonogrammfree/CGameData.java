/*
 * Builds a random grid of dark and empty cells whose dark total depends on board size and skill
 * level. The constructor copies the settings and looks up the total in setDarkCount. It then
 * allocates the grid, and calcGameArray resets every cell and grows dark cells in random straight
 * lines through setGameField until the total is reached. checkFragmention then regroups lines
 * split into too many runs, and setFreeList records every coordinate. The level must be stored
 * before setDarkCount and the total before calcGameArray, since each step reads the previous one's
 * field.
 */
package torsten.ostenonogrammfree;

import java.util.ArrayList;
import java.util.Random;

class CGameData {

    /**
     * One "column,row" string per cell, filled by setFreeList after the grid is built.
     */
    ArrayList<String> _arFreeList;
    /**
     * Indexed [column][row], matching every loop and setGameField.
     */
    ButtonData[][] _arGameArray;
    int _iDarkCount; // Anzahl der schwarzen Felder
    int _iColumnCount; // Anzahl der Spalten
    int _iRowCount; // Anzahl der Zeilen
    SkillLevel _cSkillLevel; // Schwierigkeitsgrad

    CGameData(int pColumnCount, int pRowCount, SkillLevel pSkillLevel){
        _iColumnCount = pColumnCount;
        _iRowCount = pRowCount;
        // Builds its own SkillLevel from the caller's value, so later changes to the passed object
        // do not alter this grid's level.
        _cSkillLevel = new SkillLevel(pSkillLevel._SkillLevelValue);
        setDarkCount();

        _arGameArray = new ButtonData[_iColumnCount][_iRowCount];

        calcGameArray();
        setFreeList();
    }

    private void initGameArray(){
        for(int iColumn = 0; iColumn < _iColumnCount; iColumn++){
            for(int iRow = 0; iRow < _iRowCount; iRow++){
                _arGameArray[iColumn][iRow] = new ButtonData();
                _arGameArray[iColumn][iRow]._iColumnNr = iColumn;
                _arGameArray[iColumn][iRow]._iRowNr = iRow;
            }
        }
    }

    /**
     * Each pass darkens a random start cell, then walks getMaxBlockCount steps in one random
     * direction (1 left, 2 up, 3 right, 4 down). A step that would leave the grid is skipped but
     * still uses up the loop, so lines stop at edges. setGameField counts only new dark cells and
     * every step is gated on the count, so the loop ends with exactly _iDarkCount dark cells when
     * that is at least 1. It ends only if the total fits the grid, as every table entry does, e.g.
     * 12 of 25.
     */
    private void calcGameArray(){
        int iColumn, iRow;
        int iFieldCount;
        int iLineLength;
        int iDirection;
        Random rand = new Random();
        initGameArray();

        iFieldCount = 0;
        do{
            // Startkoordinaten ermitteln
            iColumn = rand.nextInt(_iColumnCount);
            iRow = rand.nextInt(_iRowCount);
            iFieldCount = setGameField(iFieldCount, iColumn, iRow);
            iLineLength = getMaxBlockCount();
            // Linie erzeugen
            iDirection = rand.nextInt(4) + 1;
            for(int iStep = 0; iStep < iLineLength; iStep++){
                // Checked per step so the last line stops as soon as the target is hit and the
                // total never overshoots.
                if(iFieldCount < _iDarkCount) {
                    switch(iDirection){
                        case 1: // Links
                            if(iColumn > 0){
                                // The pre-decrement moves the walk position before marking, so the
                                // line continues from the new cell; stepping onto a cell already
                                // dark moves on without counting.
                                iFieldCount = setGameField(iFieldCount, --iColumn, iRow);
                            }
                            break;
                        case 2: // Oben
                            if(iRow > 0) {
                                iFieldCount = setGameField(iFieldCount, iColumn, --iRow);
                            }
                            break;
                        case 3: // Rechts
                            if(iColumn < _iColumnCount-1) {
                                iFieldCount = setGameField(iFieldCount, ++iColumn, iRow);
                            }
                            break;
                        case 4: // Unten
                            if(iRow < _iRowCount-1) {
                                iFieldCount = setGameField(iFieldCount, iColumn, ++iRow);
                            }
                            break;
                    }
                }
            }
        }while(iFieldCount < _iDarkCount);

        // Moves in one direction can split lines in the other, so one more pass runs; its result
        // is not checked, so at most two passes run.
        if(checkFragmention()){
            checkFragmention(); // Nochmal prüfen, ob einwandfrei
        }
    }


    /**
     * Column-major order, e.g. a 2x2 grid gives "0,0", "0,1", "1,0", "1,1".
     */
    private void setFreeList(){
        _arFreeList = new ArrayList<>(_iColumnCount * _iRowCount);
        for(int iColumn = 0; iColumn < _iColumnCount; iColumn++){
            for(int iRow=0; iRow < _iRowCount; iRow++){
                _arFreeList.add(String.valueOf(iColumn)+","+String.valueOf(iRow));
            }
        }
    }

    /**
     * Adds one only when an Empty cell is darkened; any other cell is left as is with the count
     * unchanged, so revisits never inflate the total.
     */
    private int setGameField(int pFieldCount, int pColumn, int pRow)
    {
        if(_arGameArray[pColumn][pRow]._FieldTyp._FieldTypValue == FieldTyp.EFieldTypValue.Empty) {
            _arGameArray[pColumn][pRow]._FieldTyp._FieldTypValue = FieldTyp.EFieldTypValue.Dark;
            return pFieldCount + 1;
        }
        return pFieldCount;
    }

    /**
     * Scans each column, then each row, counting runs of dark cells while iNewPos tracks the first
     * cell of the latest empty gap. When the run numbered iMaxFragments begins, its first dark
     * cell and every later dark cell on that line move one by one to iNewPos, iNewPos+1 and so on.
     * This joins them to the previous run and keeps the dark total. Returns true if any line
     * changed.
     */
    private boolean checkFragmention() {
        int iMaxFragments;
        int iRow, iColumn;
        int iNewPos;
        Boolean bLastColor; // null: noch kein Feld geprüft
        int iColorCount;
        boolean bActualBlack;
        boolean bChanged = false;

        // A lower threshold merges earlier, so Easy boards end with fewer runs per line.
        switch(_cSkillLevel._SkillLevelValue){
            case Easy:
                iMaxFragments = 3;
                break;
            case Normal:
                iMaxFragments = 5;
                break;
            case Heavy:
                iMaxFragments = 6;
                break;
            default:
                iMaxFragments = 0;
        }

        // Spalten prüfen
        for (iColumn = 0; iColumn < _iColumnCount; iColumn++) {
            // Trace with Easy (threshold 3) on a column D.D.DD.D: the gaps at rows 1 and 3 set
            // iNewPos, the dark cell at row 4 starts the third run and moves to row 3, row 5 moves
            // to row 4 and row 7 to row 5, giving D.DDDD.. with the same five dark cells.
            bActualBlack = false;
            iNewPos = 0;
            bLastColor = null;
            iColorCount = 0;
            for (iRow = 0; iRow < _iRowCount; iRow++) {
                if(!bActualBlack) {
                    // A non-empty first cell counts as the first run; an empty one becomes the
                    // first gap start.
                    if(bLastColor == null) {
                        if (_arGameArray[iColumn][iRow]._FieldTyp._FieldTypValue != FieldTyp.EFieldTypValue.Empty) {
                            bLastColor = true;
                            iColorCount++;
                        } else {
                            bLastColor = false;
                            iNewPos = iRow;
                        }
                    } else if(!bLastColor) {
                        if (bLastColor == false && _arGameArray[iColumn][iRow]._FieldTyp._FieldTypValue == FieldTyp.EFieldTypValue.Dark) { // schwarz gefunden
                            bLastColor = true;
                            iColorCount++;
                        }
                    } else {
                        if (_arGameArray[iColumn][iRow]._FieldTyp._FieldTypValue == FieldTyp.EFieldTypValue.Empty) {
                            bLastColor = false;
                            iNewPos = iRow;
                        }
                    }

                    if (iColorCount >= iMaxFragments && _arGameArray[iColumn][iRow]._FieldTyp._FieldTypValue == FieldTyp.EFieldTypValue.Dark) {// schwarz auch nach Zählerstand feststellen
                        _arGameArray[iColumn][iRow]._FieldTyp._FieldTypValue = FieldTyp.EFieldTypValue.Empty; //  verschieben!!!!
                        _arGameArray[iColumn][iNewPos]._FieldTyp._FieldTypValue = FieldTyp.EFieldTypValue.Dark;
                        iNewPos++;
                        bChanged = true; // Spalte nochmals überprüfen
                        bActualBlack = true;
                    }
                } else{ // Schwarzes Feld gefunden
                    if (_arGameArray[iColumn][iRow]._FieldTyp._FieldTypValue == FieldTyp.EFieldTypValue.Dark) {// verschieben!!!!
                        _arGameArray[iColumn][iRow]._FieldTyp._FieldTypValue = FieldTyp.EFieldTypValue.Empty;
                        _arGameArray[iColumn][iNewPos]._FieldTyp._FieldTypValue = FieldTyp.EFieldTypValue.Dark;
                        iNewPos++;
                    }
                }
            }
        }

        // Reihen prüfen
        for (iRow = 0; iRow < _iRowCount; iRow++) {
            bLastColor = null;
            iColorCount = 0;
            bActualBlack = false;
            iNewPos = 0;
            for (iColumn = 0; iColumn < _iColumnCount; iColumn++) {
                if(!bActualBlack) {
                    if (bLastColor == null) {
                        if (_arGameArray[iColumn][iRow]._FieldTyp._FieldTypValue != FieldTyp.EFieldTypValue.Empty) {
                            bLastColor = true;
                            iColorCount++;
                        } else {
                            bLastColor = false;
                            iNewPos = iColumn;
                        }
                    } else if (!bLastColor) {
                        if (bLastColor == false && _arGameArray[iColumn][iRow]._FieldTyp._FieldTypValue == FieldTyp.EFieldTypValue.Dark) { // schwarz gefunden
                            bLastColor = true;
                            iColorCount++;
                        }
                    } else {
                        if (_arGameArray[iColumn][iRow]._FieldTyp._FieldTypValue == FieldTyp.EFieldTypValue.Empty) {
                            bLastColor = false;
                            iNewPos = iColumn;
                        }
                    }

                    if (iColorCount >= iMaxFragments && _arGameArray[iColumn][iRow]._FieldTyp._FieldTypValue == FieldTyp.EFieldTypValue.Dark) {// schwarz auch nach Zählerstand feststellen
                        _arGameArray[iColumn][iRow]._FieldTyp._FieldTypValue = FieldTyp.EFieldTypValue.Empty; //  verschieben!!!!
                        _arGameArray[iNewPos][iRow]._FieldTyp._FieldTypValue = FieldTyp.EFieldTypValue.Dark;
                        iNewPos++;
                        bChanged = true; // Reihe nochmals überprüfen
                        bActualBlack = true;
                    }
                } else{
                    if (_arGameArray[iColumn][iRow]._FieldTyp._FieldTypValue == FieldTyp.EFieldTypValue.Dark) {
                        _arGameArray[iColumn][iRow]._FieldTyp._FieldTypValue = FieldTyp.EFieldTypValue.Empty; //  verschieben!!!!
                        _arGameArray[iNewPos][iRow]._FieldTyp._FieldTypValue = FieldTyp.EFieldTypValue.Dark;
                        iNewPos++;
                    }
                }
            }
        }
        return bChanged;
    }

    /**
     * Easy on 10x10 darkens 55 of 100 cells. Any other size, or a level outside these cases,
     * leaves _iDarkCount at 0 for a new object, and calcGameArray then darkens only a single start
     * cell.
     */
    private void setDarkCount(){
        if(_iRowCount == 5 && _iColumnCount == 5){
            switch (_cSkillLevel._SkillLevelValue) {
                case Easy:
                    _iDarkCount = 12;
                    break;
                case Normal:
                    _iDarkCount = 10;
                    break;
                case Heavy:
                    _iDarkCount = 8;
                    break;
            }
        }
        else if(_iRowCount == 8 && _iColumnCount == 8){
            switch (_cSkillLevel._SkillLevelValue) {
                case Easy:
                    _iDarkCount = 36;
                    break;
                case Normal:
                    _iDarkCount = 32;
                    break;
                case Heavy:
                    _iDarkCount = 22;
                    break;
            }

        }
        else if(_iRowCount == 10 && _iColumnCount == 10){
            switch (_cSkillLevel._SkillLevelValue) {
                case Easy:
                    _iDarkCount = 55;
                    break;
                case Normal:
                    _iDarkCount = 50;
                    break;
                case Heavy:
                    _iDarkCount = 35;
                    break;
            }

        }
        else if(_iRowCount == 15 && _iColumnCount == 15){
            switch (_cSkillLevel._SkillLevelValue) {
                case Easy:
                    _iDarkCount = 130;
                    break;
                case Normal:
                    _iDarkCount = 110;
                    break;
                case Heavy:
                    _iDarkCount = 75;
                    break;
            }

        }
        else if(_iRowCount == 20 && _iColumnCount == 20){
            switch (_cSkillLevel._SkillLevelValue) {
                case Easy:
                    _iDarkCount = 250;
                    break;
                case Normal:
                    _iDarkCount = 200;
                    break;
                case Heavy:
                    _iDarkCount = 135;
                    break;
            }

        }
    }

    /**
     * Gives the steps one line takes after its start cell; nextInt(n) yields 0..n-1, so 10x10 Easy
     * gives 2 to 6 and 20x20 Easy 4 to 18. Sizes or levels without a case, such as 8x8 or 5x5
     * Heavy, return 0, giving single-cell lines.
     */
    private int getMaxBlockCount(){
        int iBlockCount = 0;
        Random rand = new Random();

        if( _iRowCount == 5 && _iColumnCount == 5 ){
            switch(_cSkillLevel._SkillLevelValue) {
                case Easy: iBlockCount = rand.nextInt(3) + 1;
                    break;
                case Normal: iBlockCount = rand.nextInt(2);
                    break;
            }

        }
        else if(_iRowCount == 10 && _iColumnCount == 10){
            switch(_cSkillLevel._SkillLevelValue) {
                case Easy: iBlockCount = rand.nextInt(5) + 2;
                    break;
                case Normal: iBlockCount = rand.nextInt(3) + 1;
                    break;
                case Heavy: iBlockCount = rand.nextInt(3);
                    break;
            }
        }
        else if(_iRowCount == 15 && _iColumnCount == 15){
            switch(_cSkillLevel._SkillLevelValue) {
                case Easy: iBlockCount = rand.nextInt(6) + 4;
                    break;
                case Normal: iBlockCount = rand.nextInt(6) + 1;
                    break;
                case Heavy: iBlockCount = rand.nextInt(5);
                    break;
            }
        }
        else if(_iRowCount == 20 && _iColumnCount == 20){
            switch(_cSkillLevel._SkillLevelValue) {
                case Easy: iBlockCount = rand.nextInt(15) + 4;
                    break;
                case Normal: iBlockCount = rand.nextInt(9) + 1;
                    break;
                case Heavy: iBlockCount = rand.nextInt(6);
                    break;
            }
        }

        return iBlockCount;
    }
}
