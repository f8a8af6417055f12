/*
 * Holds one cell's marker state and maps it to the text and text color that ImageAdapter puts on
 * the cell's button: "?" in blue for Help, "X" in red for Error, and empty text for OK and
 * Unknown.
 */
package torsten.ostenonogrammfree;

import android.graphics.Color;

class FieldMessage {
    enum EFieldMessageValue { OK, Help, Error, Unknown };

    /**
     * Cells start as Unknown. ImageAdapter lets a cell cycle only while it is Unknown or Error.
     */
    EFieldMessageValue _FieldMessageValue = EFieldMessageValue.Unknown;


    public int getColor() {
        int retvalue;
        switch (_FieldMessageValue) {
            case OK: retvalue = Color.parseColor("green");
                break;
            case Help: retvalue = Color.parseColor("blue");
                break;
            case Error: retvalue = Color.parseColor("red");
                break;
            default: retvalue = Color.parseColor("black");
                break;
        }
        return retvalue;
    }

    public String getText() {
        String retvalue = "";
        switch (_FieldMessageValue) {
            case OK: retvalue = "";
                break;
            case Help: retvalue = "?";
                break;
            case Error: retvalue = "X";
                break;
            default: retvalue = "";
                break;
        }
        return retvalue;
    }
}
