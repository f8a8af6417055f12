package torsten.ostenonogrammfree;

/**
 * Progress of the running game.
 */
class CPlayData {

    int _iUnknownDarkCount;     // noch nicht gefundene schwarze Felder
    int _iActiveHelpCount;      // Anzahl der zugeordneten Hilfetexte

    CPlayData(int piDarkFieldCount){
        _iActiveHelpCount = 0;
        // All dark fields start as not yet found.
        _iUnknownDarkCount = piDarkFieldCount;
    }
}
