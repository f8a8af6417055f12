/*
 * Holds one grid cell's column, row, field type and message, and Copy transfers another cell's
 * values into this one.
 */
package torsten.ostenonogrammfree;

class ButtonData {
    int _iColumnNr = 0;
    int _iRowNr = 0;

    FieldTyp _FieldTyp;
    FieldMessage _FieldMessage;

    ButtonData(){
        _FieldTyp = new FieldTyp();
        _FieldMessage = new FieldMessage();
    }

    /**
     * Copies the values into this object's own FieldTyp and FieldMessage instead of sharing the
     * source's objects; a null source or null sub-object leaves the matching values unchanged.
     */
    void Copy(ButtonData pButtonData){
        if(pButtonData != null){
            this._iColumnNr = pButtonData._iColumnNr;
            this._iRowNr = pButtonData._iRowNr;
            if(pButtonData._FieldTyp != null){
                this._FieldTyp._FieldTypValue = pButtonData._FieldTyp._FieldTypValue;
            }
            if(pButtonData._FieldTyp != null){
                this._FieldTyp._FieldSetValue = pButtonData._FieldTyp._FieldSetValue;
            }
            if(pButtonData._FieldMessage != null) {
                this._FieldMessage._FieldMessageValue = pButtonData._FieldMessage._FieldMessageValue;
            }
        }
    }
}
