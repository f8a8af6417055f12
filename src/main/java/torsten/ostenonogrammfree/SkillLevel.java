package torsten.ostenonogrammfree;

import android.content.SharedPreferences;

/**
 * User can selected one of three possible levels:<br>
 * Easy<br>
 * Normal<br>
 * Heavy
 */
class SkillLevel {
    /**
     * Taken from MainActivity.sharedPrefs at construction, so that must be set before any
     * SkillLevel is created.
     */
    private SharedPreferences sharedPrefs = MainActivity.sharedPrefs;
    ESkillLevelValue _SkillLevelValue;

    /**
     * Constructor to create a new object
     */
    SkillLevel() {
        // -1 marks a missing entry; missing and unknown stored values both give Normal.
        int iStoredValue = sharedPrefs.getInt("SkillLevelValue", -1);
        if (iStoredValue < 0)
            _SkillLevelValue = ESkillLevelValue.Normal;
        else
            _SkillLevelValue = toClass(iStoredValue);
    }

    /**
     * Constructor to create a new object with a given skill level.
     *
     * @param iSkillLevel ESkillLevelValue
     */
    SkillLevel(ESkillLevelValue iSkillLevel) {
        // Neither reads nor writes the preferences.
        _SkillLevelValue = iSkillLevel;
    }

    /**
     * Change the skill level and store it in the preferences
     *
     * @param iSkillLevel ESkillLevelValue
     */
    void seteSkillLevelValue(ESkillLevelValue iSkillLevel) {
        // An unchanged level returns early, so nothing is written.
        if (iSkillLevel == _SkillLevelValue)
            return;

        SharedPreferences.Editor editor;
        editor = sharedPrefs.edit();
        editor.putInt("SkillLevelValue", toLokalApp(iSkillLevel));
        // apply() writes in the background; the field below is updated at once.
        editor.apply();

        _SkillLevelValue = iSkillLevel;
    }

    /**
     * Convert the skill level to the integer stored in the preferences.
     *
     * @param value ESkillLevelValue
     * @return int
     */
    private int toLokalApp(ESkillLevelValue value) {

        // The stored codes 0, 1 and 2 must match toClass; changing them alters how saved
        // preferences are read.
        int iResulat;
        switch (value) {
            case Easy:
                iResulat = 0;
                break;
            case Normal:
                iResulat = 1;
                break;
            case Heavy:
                iResulat = 2;
                break;
            default:
                iResulat = 1;
        }

        return iResulat;
    }

    private ESkillLevelValue toClass(int value) {

        ESkillLevelValue cResulat;
        switch (value) {
            case 0:
                cResulat = ESkillLevelValue.Easy;
                break;
            case 1:
                cResulat = ESkillLevelValue.Normal;
                break;
            case 2:
                cResulat = ESkillLevelValue.Heavy;
                break;
            default:
                cResulat = ESkillLevelValue.Normal;
        }

        return cResulat;
    }

    /**
     * Caste the current skill level to a string for the app.
     *
     * @return String
     */
    public String getString() {

        // Returns fixed English names, not localized text.
        switch (_SkillLevelValue) {
            case Easy:
                return "Easy";
            case Normal:
                return "Normal";
            case Heavy:
                return "Heavy";
            default:
                return "";
        }
    }

    /**
     * This class stores explicit codes rather than ordinals.
     */
    enum ESkillLevelValue {
        Easy, Normal, Heavy
    }

}
