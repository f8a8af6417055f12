/*
 * Holds a cell's type and the player's chosen value, and maps each value to a named background
 * color.
 */
package torsten.ostenonogrammfree;

import android.graphics.Color;

class FieldTyp {
    enum EFieldTypValue { Empty, Dark, Field };

    EFieldTypValue _FieldTypValue = EFieldTypValue.Empty;
    /**
     * The player's current choice for the cell, which ImageAdapter cycles on clicks. It starts as
     * Field (yellow), which counts as still undecided.
     */
    EFieldTypValue _FieldSetValue = EFieldTypValue.Field;

    int getColor(EFieldTypValue pEFieldTypValue) {
        int color;
        switch (pEFieldTypValue) {
            case Empty:
                color = Color.parseColor("white");
                break;
            case Dark:
                color = Color.parseColor("black");
                break;
            case Field:
                color = Color.parseColor("yellow");
                break;
            default:
                color = 0;
                break;
        }
        return color;
    }

}
