package torsten.ostenonogrammfree;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Builds the next puzzle off the main thread from the current settings, then tells
 * MainActivity's DownloadStateReceiver through the local broadcast "Test".
 */
public class CalculateGameData extends IntentService {

    public CalculateGameData() {
        super("CalculateGameData");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        CGameDataSettings cSetting = MainActivity.m_cGameDataSetting;
        MainActivity.m_cGameData = new CGameData(cSetting._iColumnCount, cSetting._iRowCount, cSetting._cSkillLevel);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("Test"));
    }
}
