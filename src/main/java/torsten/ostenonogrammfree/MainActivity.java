/*
 * Hosts the main screen of the game: it shows a splash logo, swaps fragments into main_container
 * for the game, hall of fame, settings, rules, privacy and imprint pages, and starts or repeats
 * games. Phones use a navigation drawer, while tablets also get a fixed side list whose enabled
 * entries are tracked in menuflag. EnableItems, EnableStartItem and ShowHallItem keep both menus
 * in step. A new game starts the CalculateGameData service with bwait set. The local "Test"
 * broadcast handled by DownloadStateReceiver then builds fresh play data from m_cGameData and asks
 * the game fragment to redraw. Game data, settings, the timer worker and the splash state live in
 * static fields, so they outlast a recreated activity.
 */
package torsten.ostenonogrammfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity implements SettingsFragment.DataPassListener {

    /**
     * bwait is set from the start of a new-game calculation until the broadcast arrives. bsolved
     * blocks re-enabling the in-game actions. bstrttimer is raised once fresh play data is ready.
     * tabletSize comes from the isTablet resource.
     */
    static boolean bwait,bsolved,tabletSize,bstrttimer;
    /**
     * A new settings object is created on every onCreate; onCreateOptionsMenu reads its row count,
     * timer flag and skill level.
     */
    public static CGameDataSettings m_cGameDataSetting;
    /**
     * Rebuilt each time a game starts or restarts, sized from m_cGameData._iDarkCount.
     */
    static CPlayData m_cPlayData;
    static CGameData m_cGameData;
    static long m_cPlayTime;
    /**
     * iwidth holds the smaller screen dimension in pixels from Screensize; isizetype is 1 to 5 for
     * small, normal, large, xlarge and undefined screens.
     */
    static int m_iSelectedNumber,iwidth,iRowHi,isizetype;
    /**
     * An index from 0 to 14 derived from board size and skill level in onCreateOptionsMenu.
     */
    public static int page;
    /**
     * Enabled flags for the seven tablet list entries in list order: new game, help, redo, show,
     * hall of fame, rules, settings. Help, redo and show start disabled until a game begins.
     */
    static boolean[] menuflag = {true,false,false,false,true,true,true};
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    DownloadStateReceiver mDownloadStateReceiver;
    NavigationView navigationView;
    public static SharedPreferences sharedPrefs;
    public static SharedPreferences sharedFames;
    IntentFilter statusIntentFilter;
    static CountDownTimer countDownTimer;
    Toolbar toolbar;
    CustomAdapter adapter;
    static CTimerWorker m_cTimerWorker;
    public static double dratio=0.7;
    /**
     * Icons for the tablet list, in the same order as menuflag and the main_menu string array.
     */
    int[] imag = {
            android.R.drawable.btn_star, android.R.drawable.ic_menu_search, android.R.drawable.ic_menu_revert,
            android.R.drawable.ic_menu_myplaces,android.R.drawable.ic_menu_view,android.R.drawable.ic_menu_help,
            android.R.drawable.ic_menu_manage
    };
    /**
     * Splash and game phase, shared by all activity instances: -1 before the first onCreate, 0
     * while the splash delay is pending, 1 once a game was started from a menu or the splash, 2
     * after back returns from a pushed page.
     */
    static	int	state=-1;
    NeuFragment neuFragment;
    ListView listView;
    /**
     * Created on the main thread, so the splash runnable runs there and may touch views.
     */
    Handler timerHandler = new Handler();
    /**
     * Runs once, 2000 ms after the first onCreate, or after the next onResume if the app was left
     * before that. It hides the splash logo and starts a game if the game fragment exists, then
     * removes itself from the handler.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            findViewById(R.id.splashlogo).setVisibility(View.INVISIBLE);
            if (neuFragment!=null) {
                neuFragment.setTextView(0);
                mDrawerToggle.setDrawerIndicatorEnabled(true);
                state = 1;
                EnableItems(true);
                startNewGame(true);
            }
            timerHandler.removeCallbacks(timerRunnable);
        }
    };
    @Override
    public void onPause () {
        super.onPause();
        // Drops the pending splash runnable so it cannot fire while the activity is paused.
        timerHandler.removeCallbacks(timerRunnable);
    }
    @Override
    public void onResume () {
        super.onResume();
        // Posts the splash runnable again while the splash is still pending, since onPause drops
        // it. A second post from onCreate is removed by the runnable itself.
        if (state==0)
            timerHandler.postDelayed(timerRunnable, 2000);
    }
    @Override
    protected void onDestroy() {
        // Pairs with the registration at the end of onCreate, so the local broadcast manager stops
        // holding this destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDownloadStateReceiver);
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);

        // Tablets are locked to landscape and phones to portrait. The same flag later decides
        // whether the side list is built and whether the drawer may stay open.
        tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Only the first creation in the process shows the splash for 2000 ms. Later creations,
        // for example after a configuration change, hide the logo at once because state is static
        // and no longer -1.
        if (state==-1) {
            timerHandler.postDelayed(timerRunnable, 2000);
            state=0;
        } else
            findViewById(R.id.splashlogo).setVisibility(View.INVISIBLE);
        // Both preference stores are held in static fields so other code can reach them without
        // this activity.
        sharedPrefs = getSharedPreferences("Spieldaten", MODE_PRIVATE);
        sharedFames = getSharedPreferences("HallOfFame", MODE_PRIVATE);
        // The timer worker loads its stored data right away, before any page that uses it can be
        // opened.
        m_cTimerWorker = new CTimerWorker();
        m_cTimerWorker.ReadFile();
        m_cGameDataSetting = new CGameDataSettings();
        // On a fresh start the game fragment is added here. After a recreation this new instance
        // has no reference to the restored fragment, so the next block replaces it with a new game
        // fragment.
        if (savedInstanceState == null) {
            neuFragment = new NeuFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.main_container, neuFragment)
                    .commit();
        }
        if (neuFragment==null) {
            neuFragment = new NeuFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, neuFragment).commit();
        }

        mDrawerLayout = findViewById(R.id.drawer_layout);

        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // Each drawer entry acts, then the drawer closes and true marks the item as
                    // handled. Help, redo and show act only while the game fragment is visible.
                    switch (item.getItemId())	  {
                        case R.id.help:
                            if (neuFragment.isVisible()) {
                                neuFragment.BtnHelp_Click();
                            }
                            break;
                        case R.id.new_game:
                            mDrawerToggle.setDrawerIndicatorEnabled(true);
                            state=1;
                            EnableItems(true);
                            startNewGame(true);
                            break;
                        case R.id.redo :
                            if (neuFragment.isVisible()) {
                                // The negative button confirms the restart through BtnAgain_Click;
                                // the positive button only closes the dialog.
                                new AlertDialog.Builder(MainActivity.this)
                                        .setTitle(getString(R.string.again1))
                                        .setMessage(getString(R.string.again2))
                                        .setNegativeButton(getString(R.string.again3), new DialogInterface.OnClickListener() {
                                         public void onClick(DialogInterface dialog, int which) {
                                             neuFragment.BtnAgain_Click();
                                         }
                                        }).setPositiveButton(getString(R.string.best4), new DialogInterface.OnClickListener() {
                                         public void onClick(DialogInterface dialog, int which) {
                                         }
                                        }).show();
                            }
                            break;
                        case R.id.hof :
                            // Pushed pages disable the new-game entry and hide the drawer icon, so
                            // the home button shows the up arrow. onOptionsItemSelected maps that
                            // arrow to back, and onBackPressed undoes both changes.
                            EnableStartItem(false);
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.main_container, new HallFragment()).addToBackStack(null)
                                    .commit();
                            mDrawerToggle.setDrawerIndicatorEnabled(false);
                            break;
                        case R.id.settings :
                            EnableStartItem(false);
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.main_container, new SettingsFragment()).addToBackStack(null)
                                    .commit();
                            mDrawerToggle.setDrawerIndicatorEnabled(false);
                            break;
                        case R.id.rules:
                            EnableStartItem(false);
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.main_container, new RulesFragment()).addToBackStack(null)
                                    .commit();
                            mDrawerToggle.setDrawerIndicatorEnabled(false);
                            break;
                        case R.id.show :
                            if (neuFragment.isVisible()) {
                                new AlertDialog.Builder(MainActivity.this)
                                        .setTitle(getString(R.string.ravel1))
                                        .setMessage(getString(R.string.ravel2))
                                        .setNegativeButton(getString(R.string.ravel3), new DialogInterface.OnClickListener() {
                                       public void onClick(DialogInterface dialog, int which) {
                                           // After the solution is revealed, the navigation view
                                           // and help, redo and show are disabled. The two
                                           // setCheckedItem calls leave show as the checked entry.
                                           neuFragment.BtnUnravel_Click();
                                           navigationView.setEnabled(false);
                                           navigationView.setCheckedItem(R.id.redo);
                                           navigationView.setCheckedItem(R.id.show);
                                           EnableItems(false);
                                       }}).setPositiveButton(getString(R.string.best4), new DialogInterface.OnClickListener() {
                                           public void onClick(DialogInterface dialog, int which) {
                                           }
                                       }).show();
                            }
                            break;
                     }
                        mDrawerLayout.closeDrawers();
                        return true;
                }
                });

        // The toggle drives the home button icon and opens or closes the drawer; two callbacks are
        // overridden for tablets and for the slide animation.
        mDrawerToggle =
                new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
                    @Override
                    public void onDrawerClosed(View view) {
                        super.onDrawerClosed(view);
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        // On tablets the drawer closes as soon as it opens, since the side list
                        // offers the same actions.
                        if (!tabletSize)
                            super.onDrawerOpened(drawerView);
                        else
                            mDrawerLayout.closeDrawers();
                    }
                    public void onDrawerSlide(View drawerView, float slideOffset)
                    {
                        // Passing 0 instead of the real offset keeps the toggle icon from
                        // animating while the drawer slides.
                        super.onDrawerSlide(drawerView, 0);
                    }
                };
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // When the splash is not pending and the game is unsolved, a recreated activity re-enables
        // help, redo and show on both menus.
        if (!bsolved && state!=0) {
            EnableItems(true);
        }
        // Computed once per creation; Screensize also updates isizetype and dratio as a side
        // effect.
        iwidth = Screensize();

///////////////Liste für die Tablets////////////////////////////////////////////////////////
        if (tabletSize) {
            listView = findViewById(R.id.list_view);
            String[] liste =getResources().getStringArray(R.array.main_menu);
            List<HashMap<String, String>> aList = new ArrayList<>();

            // Exactly seven rows are built, so main_menu must hold at least seven strings. Each
            // row maps "flag" to the icon resource id as text and "txt" to the label.
            for (int i = 0; i < 7; i++) {
                HashMap<String, String> hm = new HashMap<>();
                hm.put("txt", liste[i]);
                hm.put("flag",Integer.toString(imag[i]));
                aList.add(hm);
            }
// Keys used in Hashmap
            String[] from = {"flag","txt"};
// Ids of views in mylist
            int[] to = {R.id.icon,R.id.Itemname};
// Instantiating an adapter to store each items
// R.layout.mylist defines the layout of each item
            adapter = new CustomAdapter(getBaseContext(), aList, R.layout.mylist, from, to);
// Setting the adapter to the listView
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clicks on entries whose menuflag is false are ignored. The flags set by
                    // EnableItems, EnableStartItem and ShowHallItem therefore gate the list as the
                    // enabled state gates the drawer.
                    if (menuflag[position]) {
                        // List positions follow menuflag order, which differs from the drawer's
                        // ids: 1 is help, 2 redo, 3 show, 4 hall of fame, 5 rules, 6 settings.
                        switch (position) {
                            case 0:
                                mDrawerToggle.setDrawerIndicatorEnabled(true);
                                state=1;
                                EnableItems(true);
                                startNewGame(true);
                                break;
                            case 1:
                                if (neuFragment.isVisible()) {
                                    mDrawerToggle.setDrawerIndicatorEnabled(true);
                                    neuFragment.BtnHelp_Click();
                                }
                                break;
                            case 2:
                                if (neuFragment.isVisible()) {
                                    new AlertDialog.Builder(MainActivity.this)
                                            .setTitle(getString(R.string.again1))
                                            .setMessage(getString(R.string.again2))
                                            .setNegativeButton(getString(R.string.again3), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    mDrawerToggle.setDrawerIndicatorEnabled(true);
                                                    neuFragment.BtnAgain_Click();
                                                }
                                            }).setPositiveButton(getString(R.string.best4), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .show();
                                }
                                break;
                            case 3:
                                if (neuFragment.isVisible()) {
                                    new AlertDialog.Builder(MainActivity.this)
                                            .setTitle(getString(R.string.ravel1))
                                            .setMessage(getString(R.string.ravel2))
                                            .setNegativeButton(getString(R.string.ravel3), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    mDrawerToggle.setDrawerIndicatorEnabled(true);
                                                    EnableItems(false);
                                                    neuFragment.BtnUnravel_Click();
                                                    navigationView.setCheckedItem(R.id.redo);
                                                    navigationView.setCheckedItem(R.id.show);
                                                }
                                            }).setPositiveButton(getString(R.string.best4), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .show();
                                }
                                break;
                            case 4:
                                EnableStartItem(false);
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(R.id.main_container, new HallFragment()).addToBackStack(null)
                                        .commit();
                                mDrawerToggle.setDrawerIndicatorEnabled(false);
                                break;
                            case 5:
                                EnableStartItem(false);
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(R.id.main_container, new RulesFragment()).addToBackStack(null)
                                        .commit();
                                mDrawerToggle.setDrawerIndicatorEnabled(false);
                                break;
                            case 6:
                                // Opening settings from the list also disables help, redo and
                                // show; passData restores them when settings report back without a
                                // new game.
                                EnableStartItem(false);
                                EnableItems(false);
                                getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new SettingsFragment()).addToBackStack(null).commit();
                                mDrawerToggle.setDrawerIndicatorEnabled(false);
                                break;
                        }
                    }
                }
            });//listener
        }
/////////////////////////////////////////////////////////////////
        // Instantiates a new DownloadStateReceiver
        mDownloadStateReceiver = new DownloadStateReceiver(this);
        // The receiver is registered only for the "Test" action with no data scheme. Through
        // LocalBroadcastManager it only receives broadcasts sent inside this process.
        statusIntentFilter = new IntentFilter("Test");
        // Registers the DownloadStateReceiver and its intent filters
        LocalBroadcastManager.getInstance(this).registerReceiver(mDownloadStateReceiver,statusIntentFilter);
    }
    public void EnableStartItem( boolean ben) {
        // Covers the drawer's new-game entry and, on tablets, list entry 0. The adapter is
        // notified so the list can redraw.
        navigationView.getMenu().findItem(R.id.new_game).setEnabled(ben);
        if (tabletSize) {
            menuflag[0]=ben;
            if (adapter!=null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
    public void ShowHallItem( boolean ben) {
        // The hall of fame is hidden in the drawer but only disabled in the tablet list, through
        // menuflag[4].
        navigationView.getMenu().findItem(R.id.hof).setVisible(ben);
        if (tabletSize) {
            menuflag[4]=ben; //hof
            if (adapter!=null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
    public void EnableItems(boolean ben) {
        // Toggles the three in-game actions together: help, redo and show in the drawer, and list
        // entries 1 to 3 on tablets.
        Menu menu=navigationView.getMenu();
        menu.findItem(R.id.help).setEnabled(ben);
        menu.findItem(R.id.redo).setEnabled(ben);
        menu.findItem(R.id.show).setEnabled(ben);
        if (tabletSize) {
            menuflag[1] = ben;
            menuflag[2] = ben;
            menuflag[3] = ben;
            if (adapter!=null)
                adapter.notifyDataSetChanged();
        }
    }
    /**
     * Returns the smaller of width and height in pixels, for example 1080 for a 1080 x 1920
     * display. It also sets isizetype and dratio from the screen size class. XLARGE and undefined
     * sizes keep the current dratio, which starts at 0.7.
     */
    int Screensize() {
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Without a window manager the method returns 0 before isizetype and dratio are touched.
        if (wm!=null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }	else
            return 0;
        // SMALL and LARGE both use 0.6 and NORMAL uses 0.8.
        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                isizetype=1;
                dratio=0.6;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                isizetype=2;
                dratio=0.8;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                isizetype=3;
                dratio=0.6;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                isizetype=4;
                break;
            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                isizetype=5;
                break;
            default:
                break;
        }
        if (metrics.heightPixels < metrics.widthPixels)
            return metrics.heightPixels;
        else
            return metrics.widthPixels;
    }
    public void startNewGame(boolean	ben) {
        // A true argument, or missing game data, starts the CalculateGameData service for a new
        // puzzle, with bwait set until the broadcast arrives. Otherwise the current puzzle
        // restarts: play data is rebuilt from its dark count and number 1 is selected.
        if(m_cGameData==null || ben) {
            EnableItems(true);
            bsolved=false;
            bwait=true;
            startService(new Intent(this, CalculateGameData.class));
        } else {
            m_iSelectedNumber =1;
            m_cPlayData=new CPlayData(m_cGameData._iDarkCount);
        }
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the drawer indicator in line with the drawer's restored open or closed state once
        // the views exist.
        mDrawerToggle.syncState();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the change so the toggle can reload its configuration-dependent resources.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
    public void onClick(View view) {
        // Handles clicks by view id. button2 asks before clearing the timer worker's tables, and
        // textView5 and textView7 push the privacy and imprint pages in the same way the drawer
        // entries push theirs.
        switch(view.getId())	{
        case R.id.button2:
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.best1))
                    .setMessage(getString(R.string.best2))
                    .setPositiveButton(getString(R.string.best3), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            m_cTimerWorker.clearAllTables();
                        }
                    }).setNegativeButton(getString(R.string.best4), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .show();
            break;
        case R.id.textView5:
            EnableStartItem(false);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new PrivacyFragment()).addToBackStack(null).commit();
            mDrawerToggle.setDrawerIndicatorEnabled(false);
            break;
        case R.id.textView7:
            EnableStartItem(false);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new ImprintFragment()).addToBackStack(null).commit();
            mDrawerToggle.setDrawerIndicatorEnabled(false);
            break;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){
        // While a pushed page hides the drawer indicator, the home button acts as back. Otherwise
        // the toggle opens or closes the drawer and consumes the event.
        if (!mDrawerToggle.isDrawerIndicatorEnabled()) {
            if (menuItem.getItemId() == android.R.id.home) {
                onBackPressed();
            }
        } else if (mDrawerToggle.onOptionsItemSelected(menuItem)){
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
    @Override
    public void onBackPressed() {
        // Only when a page is on the back stack are the drawer indicator and new-game entry
        // restored and state set to 2, before the normal back handling runs.
        if(getSupportFragmentManager().getBackStackEntryCount() >0)	{
            mDrawerToggle.setDrawerIndicatorEnabled(true);
            getSupportFragmentManager().popBackStack(1,FragmentManager.POP_BACK_STACK_INCLUSIVE);
            state=2;
            EnableStartItem(true);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Size adds 0, 3, 6, 9 or 12 for 5, 8, 10, 15 or 20 rows, and skill adds 0, 1 or 2 for
        // easy, normal or heavy. Example: 15 rows on heavy gives 9 + 2 = 11. Unknown sizes count
        // as 10 rows and unknown skill as normal.
        page=0;
        // Menu item 2 shows the board size, item 1 the timer and item 0 the skill level.
        switch (m_cGameDataSetting._iRowCount) {
            case 20:
                menu.getItem(2).setIcon(R.drawable.size_20);
                page+=12;
                break;
            case 15:
                menu.getItem(2).setIcon(R.drawable.size_15);
                page+=9;
                break;
            case 10:
                menu.getItem(2).setIcon(R.drawable.size_10);
                page+=6;
                break;
            case 8:
                menu.getItem(2).setIcon(R.drawable.size_08);
                page+=3;
                break;
            case 5:
                menu.getItem(2).setIcon(R.drawable.size_05);
                break;
            default:
                menu.getItem(2).setIcon(R.drawable.size_10);
                page+=6;
                break;
        }
        if (m_cGameDataSetting._bWithTimer) {
    	    menu.getItem(1).setIcon(R.drawable.timer_on);
    	} else {
    	    menu.getItem(1).setIcon(R.drawable.timer_off);
    	}
        switch (m_cGameDataSetting._cSkillLevel._SkillLevelValue)	{
            case Normal:
                menu.getItem(0).setIcon(R.drawable.skilllevel_normal);
                page+=1;
                break;
            case Heavy:
                menu.getItem(0).setIcon(R.drawable.skilllevel_heavy);
                page+=2;
                break;
            case Easy:
                menu.getItem(0).setIcon(R.drawable.skilllevel_easy);
                break;
            default:
                menu.getItem(0).setIcon(R.drawable.skilllevel_normal);
                page+=1;
                break;
        }
        if (m_cGameDataSetting._bWithTimer) {
            menu.getItem(1).setIcon(R.drawable.timer_on);
        } else {
            menu.getItem(1).setIcon(R.drawable.timer_off);
        }
        // The hall of fame entry is offered only while the timer is on.
        ShowHallItem(m_cGameDataSetting._bWithTimer);
        return super.onCreateOptionsMenu(menu);
        }
    @Override
    public void passData(boolean data) {
        // DataPassListener callback: it refreshes the hall entry for a possibly changed timer
        // setting and re-enables new game. A true argument starts a new puzzle at once.
        ShowHallItem(m_cGameDataSetting._bWithTimer);
        EnableStartItem(true);
        if (data)	{
            startNewGame(true);
        } else if (!bsolved && state!=0) {
            // The tablet list's settings entry disabled help, redo and show.
            EnableItems(true);
        }
    }
    private class DownloadStateReceiver extends BroadcastReceiver	{
        /**
         * Holds this activity, which is handed to RefreshPlayingField.
         */
        Context appContext;
        private DownloadStateReceiver(Context context) {
            appContext = context;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds fresh play data from the computed m_cGameData, so that field must be set
            // before the broadcast is sent. It then clears bwait and flags the timer to start, and
            // the game fragment redraws only while it is attached.
            m_iSelectedNumber =1;
            m_cPlayData=new CPlayData(m_cGameData._iDarkCount);
            bwait=false;
            bstrttimer=true;
            if (neuFragment.isAdded()) 
    		neuFragment.RefreshPlayingField(appContext);
        }
    }
}
