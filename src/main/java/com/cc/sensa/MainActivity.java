/*
 * Hosts the app's main screen: a drawer menu whose choices swap root fragments in one container
 * through putFragment, which keeps one back stack entry per fragment class. Alongside the UI,
 * onCreate starts background work: a 30-second retry loop that re-queues unsent Realm messages
 * into Router, a 95-second check on a static scheduler that starts a satellite message check
 * through the ConnectionManager held in getComms, and the SIP engine. Camera captures for the
 * Protect and diary screens pass through dispatchTakePictureIntent, onActivityResult and the
 * shared mCurrentPhotoPath, and permission results use the same request codes. EventBus
 * subscribers, the Wi-Fi receiver and the icon download live between onStart and onStop, while
 * onDestroy stops the retry loop, the check and SIP.
 */
package com.cc.sensa;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cc.sensa.constants.CommonConstants;
import com.cc.sensa.event.SensaEvent;
import com.cc.sensa.events.SBDEvent;
import com.cc.sensa.events.SIPConnectionEvent;
import com.cc.sensa.events.SignalStrengthSubscriptionEvent;
import com.cc.sensa.f_info.InfoFragment;
import com.cc.sensa.f_mytrip.MapFragment;
import com.cc.sensa.f_mytrip.MyTripRootFragment;
import com.cc.sensa.f_protect.EcosystemFragment;
import com.cc.sensa.f_protect.EcosystemGalleryPictureFragment;
import com.cc.sensa.f_protect.ProtectRootFragment;
import com.cc.sensa.f_share.DiaryPhotosFragment;
import com.cc.sensa.f_share.ShareRootFragment;
import com.cc.sensa.model.ItemInformation;
import com.cc.sensa.model.Service;
import com.cc.sensa.model.Traveller;
import com.cc.sensa.model.Trip;
import com.cc.sensa.model.message.Message;
import com.cc.sensa.model.message.MessageObservation;
import com.cc.sensa.model.message.MessageSos;
import com.cc.sensa.network.RouteMessage;
import com.cc.sensa.network.Router;
import com.cc.sensa.network.SendMonitoringLog;
import com.cc.sensa.network.SensaAPI;
import com.cc.sensa.receiver.NetworkReceiver;
import com.cc.sensa.sem_message.MessageStatus;
import com.cc.sensa.sem_message.MessageType;
import com.cc.sensa.service.GeoTimeFencingNewService;
import com.cc.sensa.sip.SipManager;
import com.cc.sensa.sip.SipServiceHelper;
import com.cc.sensa.subscription.SubscriptionEventData;
import com.cc.sensa.util.Widget;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zentatec.ngx.SKDeveloperKeyException;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.SKMapsInitSettings;
import com.zentatec.ngx.SKMapsInitializationListener;
import com.zentatec.ngx.util.SKLogging;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity itself is the drawer item listener, a drawer state listener and the map library's
 * initialization listener; onCreate and initZentatec register it as each of these.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, DrawerLayout.DrawerListener, SKMapsInitializationListener {

    /**
     * These request codes serve both startActivityForResult for the camera and the storage/camera
     * permission request. onActivityResult and onRequestPermissionsResult both switch on them to
     * decide which fragment receives the photo.
     */
    public static final int REQUEST_FRAGMENT_PROTECT_CAPTURE = 2;
    public static final int REQUEST_FRAGMENT_DIARY_PHOTO = 3;

    private static final String TAG = "MainActivity";

    ActionBarDrawerToggle mToggle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;
    @BindView(R.id.nav_view)
    NavigationView mNavigationView;
    @BindView(R.id.fragment_container)
    FrameLayout mFragmentContainer;
    @BindView(R.id.download_icon_bar)
    ProgressBar mProgressBar;

    /* Path of the last captured photo */
    String mCurrentPhotoPath;
    /**
     * Subfolder under the public Pictures directory where createImageFile puts captures.
     */
    String mPictureDirectory = "Sensa";

    LocationManager mLocationManager;
    /**
     * Last fix read by getLocation and overwritten on each call; it stays null until a provider
     * has returned a location.
     */
    protected Location mLastLocation;

    private DownloadIconTask downloadIconTask;
    /**
     * Static, so the last drawer tab chosen for My Trip or Protect outlives this instance. Only
     * those cases in onNavigationItemSelected update it.
     */
    public static int fragmentSelected = 0;

    /**
     * Drawer action recorded by onNavigationItemSelected and run by onDrawerClosed once the drawer
     * has closed. A newer selection made before the close replaces it.
     */
    Runnable mPendingRunnable;
    /**
     * Built during field initialization on the thread that creates the activity, the main thread,
     * so runnables posted here run on the main looper.
     */
    Handler mHandler = new Handler();
    NetworkReceiver networkReceiver;
    private SipManager mSipManager;

    private WeakReference<Context> context;

    // intent start sip spawning service
    private Intent sipService;

    /**
     * Request code for the location settings resolution; onActivityResult only logs its outcome.
     * The same value 1 is also the location permission request code in onCreate.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;

    /**
     * RequestLoginLoader creates this dialog once and reuses it for later logins.
     * dismissIridiumLoginDialog hides it after a SIP connection event, after the login task and in
     * onStop.
     */
    private ProgressDialog loginProgressDialog;
    /**
     * Start time in milliseconds of map library initialization; onLibraryInitialized subtracts it
     * to log how long the initialization took.
     */
    private long startLibInitTime;
    /**
     * Static, so the last reported signal level outlives this activity. The retry loop re-sends
     * tracker messages only when this value is above 3, and a null event resets it to 0.
     */
    private static int iridiumSignalStrength = 0;
    @BindView(R.id.iv_sat_update)
    ImageView ivSatUpdate;

    /**
     * periodic satellite message check
     */
    public static final ScheduledExecutorService scheduler = Executors
            .newScheduledThreadPool(1);
    /** This activity's periodic satellite message check, cancelled with it. */
    private ScheduledFuture<?> satelliteMessageCheckHandle;

    /**
     * message checker handler
     */
    final Handler messageRetryHandler = new Handler();
    /**
     * message checker runnable
     */
    Runnable messageRetryThread = new Runnable() {
        // Runs on the main looper every 30 seconds. onCreate posts the first run, and the finally
        // block re-posts this runnable on every pass, even after an exception, until onDestroy
        // removes it. Each pass opens its own Realm instance.
        @Override
        public void run() {
            Realm realm = null;
            try {
                // Nothing is re-queued on a pass where the router still holds messages, so this
                // scan adds no messages while earlier ones are pending.
                if (Router.getInstance().isQueueEmpty()) {
                    System.out.println("---- RETRy : QUEUE EMPTY ---");
                    realm = Realm.getDefaultInstance();
                    // Every message still in WAITING status is routed again with the SOS message
                    // class, whatever its stored message type.
                    RealmResults<Message> sosInProgress = realm.where(Message.class)
                            .equalTo("transmissionType", MessageStatus.WAITING)
                            .findAll();
                    for (Message m : sosInProgress) {
                        RouteMessage routeMessage = new RouteMessage(MessageSos.class, m.getMessageType(), m.getId());
                        Router.getInstance().withContext(MainActivity.this).addMessage(routeMessage);
                    }
                    // Selects by message type and SATELLITE transmission status, joining the
                    // poaching-observation and unsafe-situation conditions with or(). Matches are
                    // routed again with MessageStatus.WIFI as the fourth RouteMessage argument.
                    RealmResults<Message> observationSentBySat = realm.where(Message.class)
                            .equalTo("messageType", MessageType.POACHING_OBSERVATION)
                            .equalTo("transmissionType", MessageStatus.SATELLITE)
                            .or()
                            .equalTo("messageType", MessageType.UNSAFE_SITUATION)
                            .equalTo("transmissionType", MessageStatus.SATELLITE)
                            .findAll();
                    for (Message m: observationSentBySat) {
                        RouteMessage routeMessage = new RouteMessage(MessageObservation.class, m.getMessageType(), m.getId(), MessageStatus.WIFI);
                        Router.getInstance().withContext(MainActivity.this).addMessage(routeMessage);
                    }

                    // Messages handed to the tracker are re-sent only when the last signal
                    // strength is above 3. Before any signal event the value is 0, and this block
                    // is skipped.
                    if(iridiumSignalStrength > 3) {
                        RealmResults<Message> messagesReceivedByTracker = realm.where(Message.class)
                                .equalTo("transmissionType", MessageStatus.RECEIVED_BY_TRACKER)
                                .findAll();
                        // MAX_DURATION is 5 minutes, 300000 ms. A message sent 6 minutes ago gives
                        // 360000 >= 300000 and is routed again; one sent 4 minutes ago gives
                        // 240000 and waits for a later pass.
                        long MAX_DURATION = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES);
                        Date currentDate = new Date();

                        for(Message m: messagesReceivedByTracker) {
                            long duration  = currentDate.getTime() - m.getSendDate().getTime();
                            if(duration >= MAX_DURATION) {
                                RouteMessage routeMessage = new RouteMessage(MessageSos.class, m.getMessageType(), m.getId());
                                Router.getInstance().withContext(MainActivity.this).addMessage(routeMessage);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Closed here, so a query or addMessage that throws does not leave it open.
                if (realm != null) realm.close();
                //also call the same runnable to call it at regular interval
                messageRetryHandler.postDelayed(this, 30000);
            }
        }
    };


    /**
     * RockSTAR link check: when due, Bluetooth on, a satellite message check and the connection.
     */
    final Runnable satelliteMessageCheck = new Runnable() {
        // Runs on the static scheduler's thread, not the main thread, both from the handle
        // scheduled in onCreate and from runTask. Any exception is caught here, because an
        // exception escaping a scheduleAtFixedRate task would cancel all later runs.
        public void run() {
            try {
                long currentTimeSec = System.currentTimeMillis() / 1000;
                // The deltatime is in seconds: connectionStartTime is compared against the
                // current time divided by 1000.
                long deltatime = currentTimeSec
                        - getComms.connectionStartTime;

                System.out.println("MainActivity:: onCreate currentTimeSec:" + currentTimeSec);
                System.out.println("MainActivity:: onCreate deltatime:" + deltatime);

                long deltatimeMax = 100;
                // When not activated, the threshold becomes the current time itself. A
                // check then fires only if connectionStartTime is zero or below.
                if (!getComms.isactivated) {
                    deltatimeMax = currentTimeSec;
                }

                // The task runs every 95 s against a 100 s threshold. A check is requested
                // on the first tick at least 100 s after connectionStartTime.
                if ((deltatime) >= deltatimeMax) {

                    System.out.println("MainActivity:: onCreate requestSatelliteMessageCheck");
                    // The manager comes from getComms.connectionManagerObj, which onCreate fills
                    // once while flagConnManCreated is false.
                    ConnectionManager connectionManager = getComms.connectionManagerObj;
                    // enable() only starts turning the adapter on and returns at once, so the
                    // adapter may still be off when the next two calls run.
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    mBluetoothAdapter.enable();
                    // start satellite communication
                    connectionManager.requestSatelliteMessageCheck();
                    connectionManager.enableConnection();
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    };

    /**
     * Sets up the views and the drawer, restores or installs the first fragment, then starts the
     * long-running work: the ConnectionManager (once), the 95-second check, the 30-second retry
     * loop, a monitoring log thread and the SIP engine. onDestroy stops the retry loop, the check
     * handle and SIP.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Created here but registered in onStart and unregistered in onStop, so both calls use
        // this same receiver object.
        networkReceiver = new NetworkReceiver();
        // A capture still in the camera app when the process was killed comes back to this path.
        if (savedInstanceState != null) mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");

        Log.i(TAG, "onCreate");

        // Check in onCreate the GPS Status, send alert dialog if disabled
        Widget.showDialogEnableLocation(this);
        // Starts map library initialization before any fragment is added. Completion is reported
        // later, asynchronously, to onLibraryInitialized.
        initZentatec();

        // attach fragment scope listener
        RealmScopeListener realmScopeListener = (RealmScopeListener) getSupportFragmentManager().findFragmentByTag("SCOPE_LISTENER");
        // Looked up by tag first because on recreation the fragment manager has already restored
        // the headless SCOPE_LISTENER fragment; adding one every time would attach a second copy.
        if(realmScopeListener == null) {
            realmScopeListener = new RealmScopeListener();
            getSupportFragmentManager().beginTransaction().add(realmScopeListener, "SCOPE_LISTENER").commit();
        }

        // write initial data in the realm
        RealmInitData.setRealmInitialData(getApplicationContext(), RealmManager.getRealm());

        // The Firebase token is sent only while the preference says it has not been sent yet.
        // logout clears that flag, so the next session sends the token again.
        ApplicationPreferences appPrefs = new ApplicationPreferences(this);
        if(!appPrefs.isTokenSend()) {
            SensaAPI.sendTokenToSEM(this, FirebaseInstanceId.getInstance().getToken());
        }

        // set drawer navigation actionBarDrawableToggle
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The toggle and this activity are both registered as drawer listeners, so both get slide,
        // open and close callbacks. syncState then matches the toolbar icon to the current drawer
        // state.
        mToggle = new ActionBarDrawerToggle(this, mDrawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(mToggle);
        mDrawer.addDrawerListener(this);
        mToggle.syncState();
        mNavigationView.setNavigationItemSelectedListener(this);
        // Fills the drawer header from the first Traveller in Realm. With none stored, the header
        // keeps its layout text.
        setNavHeaderTravellerInfo();

        // back button action listener
        ImageView ivBackButton = ButterKnife.findById(this, R.id.iv_nav_back);
        // The toolbar back arrow goes through onBackPressed, so it closes an open drawer, pops a
        // fragment or finishes the activity just like the system Back key.
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // toolbar SOS action listener
        TextView tvToolbarSos = ButterKnife.findById(this, R.id.tv_toolbar_sos);
        tvToolbarSos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getSupportFragmentManager();
                Fragment f = fm.findFragmentById(R.id.fragment_container);

                // When Protect is already the current fragment, it switches its own tab instead of
                // a new root fragment being created through putFragment.
                if(f instanceof ProtectRootFragment) {
                    ((ProtectRootFragment) f).putSosFragment();
                } else {
                    // SOS_FRAGMENT is the same tab that putSosFragment shows, so the SOS button
                    // gives the same screen whether or not Protect is already displayed.
                    f = ProtectRootFragment.newInstance(ProtectRootFragment.SOS_FRAGMENT);
                    putFragment(fm, f, R.id.fragment_container);
                }
            }
        });

        // Only on a fresh start. After recreation the fragment manager restores the previous
        // container fragment and back stack on its own.
        if (savedInstanceState == null) {

            // The launching intent may carry a message type under mty; when it is absent, -1 falls
            // through to the default summary screen.
            int mty = getIntent().getIntExtra("mty", -1);
            Fragment fragment;

            Log.i(TAG, "Message type : " + mty);

            // Example: mty equal to MessageType.TYPE_ALERT opens Protect on its alert tab. Any
            // other value except SOS_FROM_EPP, including -1, opens My Trip on the summary tab.
            switch (mty) {
                case MessageType.SOS_FROM_EPP:
                    fragment = ProtectRootFragment.newInstance(ProtectRootFragment.SOS_FRAGMENT);
                    break;
                case MessageType.TYPE_ALERT:
                    fragment = ProtectRootFragment.newInstance(ProtectRootFragment.ALERT_FRAGMENT);
                    break;
                default:
                    fragment = MyTripRootFragment.newInstance(MyTripRootFragment.SUMMARY_FRAGMENT);
            }
            putFragment(getSupportFragmentManager(), fragment, R.id.fragment_container);
        }

    /*
     ** Starting the Satellite communication
     */

        if (!getComms.flagConnManCreated) {
            Log.i(TAG, "MainActivity :  Initialisation ConnectionManager");

            // init connection manager and start the Iridium service
            ConnectionManager connectionManager = new ConnectionManager(this);
            // Stored in getComms so satelliteMessageCheck and later instances reuse this manager.
            // The flag set next stops later onCreate calls from building another one.
            getComms.connectionManagerObj = connectionManager;

            getComms.flagConnManCreated = true;

            try {
                // A failure of the first message check is printed and does not stop onCreate.
                connectionManager.checkForMessages();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        try {
            // Starts the check at once and then every 95 seconds on the static scheduler. The
            // handle is kept so onDestroy can cancel it; if scheduling throws, the check does not
            // run for this instance.
            satelliteMessageCheckHandle = scheduler.scheduleAtFixedRate(satelliteMessageCheck, 0, 95, TimeUnit.SECONDS);
        } catch (Exception e1) {
            e1.printStackTrace();
        }



        ivSatUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // getLocation reads mLocationManager, so it is set up here. The fine location permission
        // request that follows uses code 1, which matches neither photo case in
        // onRequestPermissionsResult, so its result causes no action there.
        initializeLocationManager();

        // request fine location in case of upper api lvl 23
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);

        // The first retry pass runs 30 seconds after creation; from then on messageRetryThread
        // re-posts itself.
        messageRetryHandler.postDelayed(messageRetryThread, 30000);

        // Sends the monitoring log on a separate plain thread; nothing here waits for it or stops
        // it.
        new Thread(new SendMonitoringLog()).start();
        // SIP starts last. startIridiumLogin and shutdown both use the mSipManager set here.
        initializeSip();
    }

    /**
     * Everything started here except the geofencing service is undone in onStop. That service
     * starts again on each onStart and is stopped only by logout.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Registering here means the @Subscribe methods receive events only between onStart and
        // onStop.
        EventBus.getDefault().register(this);

        // download the icons
        downloadIconTask = new DownloadIconTask(this, mProgressBar);
        // A new task is built on every start, because an AsyncTask can run only once. onStop
        // cancels it.
        downloadIconTask.execute();

        Intent geoTimeFencingService = new Intent(this, GeoTimeFencingNewService.class);
        startService(geoTimeFencingService);

        // register network receiver
        IntentFilter filters = new IntentFilter();
        filters.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        // Listens only for Wi-Fi state changes. The filter is copied into a new IntentFilter
        // before registering.
        registerReceiver(networkReceiver, new IntentFilter(filters));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the capture path across process death, so onActivityResult can still find the
        // photo the camera app wrote.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    public void onResume() {
        // Re-reads the signal level saved in SubscriptionEventData, because events posted while
        // the activity was unregistered were not delivered here. A null event resets the level to
        // 0.
        super.onResume();

        // check the signal strength
        onSignalStrengthSubscriptionEvent(SubscriptionEventData.signalStrengthSubscriptionEvent);
    }

    @Override
    protected void onStop() {

        // Dismissed before unregistering, because the SIP event that would otherwise close the
        // dialog can no longer arrive after this point.
        dismissIridiumLoginDialog();

        EventBus.getDefault().unregister(this);
        super.onStop();

        // Pairs with the registerReceiver call in onStart; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(networkReceiver);
        // cancel(true) interrupts the icon download if it is still running; a finished task
        // ignores the call.
        if (downloadIconTask != null)
            downloadIconTask.cancel(true);
    }

    // Select item in drawer menu
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Nothing is switched yet. The item id is captured, and the switch runs in
        // mPendingRunnable after onDrawerClosed, so the fragment transaction does not run while
        // the drawer is still closing. Returning true marks the item as selected.
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        final int itemId = item.getItemId();

        mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                Fragment f;
                FragmentManager fm = getSupportFragmentManager();
                // The current container fragment decides between switching a tab inside an
                // existing root fragment and creating a new root with putFragment.
                Fragment fragment = fm.findFragmentById(R.id.fragment_container);

                switch (itemId) {
                    case R.id.nav_summary:
                        // fragmentSelected is updated for the My Trip and Protect items and then
                        // passed as the tab index for a new root fragment. The Share items pass 0
                        // and 1 directly and leave it unchanged.
                        fragmentSelected = MyTripRootFragment.SUMMARY_FRAGMENT;
                        if (fragment instanceof MyTripRootFragment)
                            ((MyTripRootFragment) fragment).putSummaryFragment();

                        else {
                            f = MyTripRootFragment.newInstance(fragmentSelected);
                            putFragment(fm, f, R.id.fragment_container);

                        }
                        break;
                    case R.id.nav_detail:
                        fragmentSelected = MyTripRootFragment.DETAIL_FRAGMENT;
                        if (fragment instanceof MyTripRootFragment)
                            ((MyTripRootFragment) fragment).putDetailFragment();

                        else {
                            f = MyTripRootFragment.newInstance(fragmentSelected);
                            putFragment(fm, f, R.id.fragment_container);
                        }

                        break;
                    case R.id.nav_diary:
                        if (fragment instanceof ShareRootFragment)
                            ((ShareRootFragment) fragment).putDiaryFragment();

                        else {
                            f = ShareRootFragment.newInstance(0);
                            putFragment(fm, f, R.id.fragment_container);
                        }
                        break;
                    case R.id.nav_team:
                        if (fragment instanceof ShareRootFragment)
                            ((ShareRootFragment) fragment).putTeamFragment();
                        else {
                            f = ShareRootFragment.newInstance(1);
                            putFragment(fm, f, R.id.fragment_container);
                        }

                        break;
                    case R.id.nav_ecosystem:
                        fragmentSelected = ProtectRootFragment.ECOSYSTEM_FRAGMENT;
                        if (fragment instanceof ProtectRootFragment)
                            ((ProtectRootFragment) fragment).putEcosystemFragment();
                        else {
                            f = ProtectRootFragment.newInstance(fragmentSelected);
                            putFragment(fm, f, R.id.fragment_container);
                        }

                        break;
                    case R.id.nav_alerts:
                        fragmentSelected = ProtectRootFragment.ALERT_FRAGMENT;
                        if (fragment instanceof ProtectRootFragment)
                            ((ProtectRootFragment) fragment).putAlertFragment();
                        else {
                            f = ProtectRootFragment.newInstance(fragmentSelected);
                            putFragment(fm, f, R.id.fragment_container);
                        }
                        break;
                    case R.id.nav_sos:
                        fragmentSelected = ProtectRootFragment.SOS_FRAGMENT;
                        if (fragment instanceof ProtectRootFragment)
                            ((ProtectRootFragment) fragment).putSosFragment();
                        else {
                            f = ProtectRootFragment.newInstance(fragmentSelected);
                            putFragment(fm, f, R.id.fragment_container);
                        }
                        break;
                    case R.id.nav_awaraness:
                        // A new InfoFragment is shown only when the current fragment is not an
                        // InfoFragment or is in the other mode, so choosing the mode already shown
                        // does nothing. nav_traffic below is the mirror case with true.
                        if(!(fragment instanceof InfoFragment) || ((InfoFragment) fragment).trafficSelected) {
                            f = InfoFragment.newInstance(false);
                            putFragment(fm, f, R.id.fragment_container);
                        }
                        break;
                    case R.id.nav_traffic:
                        if(!(fragment instanceof InfoFragment) || !((InfoFragment) fragment).trafficSelected) {
                            f = InfoFragment.newInstance(true);
                            putFragment(fm, f, R.id.fragment_container);
                        }
                        break;
                    case R.id.nav_about:
                        Fragment subscriptionsFragment = new SubscriptionsFragment();
                        putFragment(fm, subscriptionsFragment, R.id.fragment_container);
                        break;
                    case R.id.nav_logout:
                        // Only shows the confirmation dialog; the actual logout runs in its Yes
                        // button.
                        logout();
                        break;
                }
            }
        };

        // Set action bar title
        setTitle(item.getTitle());
        // Close the navigation drawer
        mDrawer.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Runs the pending drawer action through the main handler once the drawer has closed, then
        // clears it, so a close with no new selection runs nothing. Posting instead of calling
        // directly lets this callback return first.
        invalidateOptionsMenu();
        if (mPendingRunnable != null) {
            mHandler.post(mPendingRunnable);
            mPendingRunnable = null;
        }
    }

    /**
     * Clears the check mark on every item of every group's submenu, then checks only item element
     * of group. Every top-level item must have a submenu, or getSubMenu() returns null here.
     * Example: checkDrawerItem(1, 0) leaves only the first item of the second group checked.
     */
    public void checkDrawerItem(int group, int element) {

        int groupSize = mNavigationView.getMenu().size();

        for (int i = 0; i < groupSize; i++) {
            int elementSize = mNavigationView.getMenu().getItem(i).getSubMenu().size();

            for (int j = 0; j < elementSize; j++) {
                mNavigationView.getMenu().getItem(i).getSubMenu().getItem(j).setChecked(false);
            }
        }
        mNavigationView.getMenu().getItem(group).getSubMenu().getItem(element).setChecked(true);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }


    @Override
    public void onBackPressed() {

        // An open drawer closes first. With more than one back stack entry, the last transaction
        // is popped. With one or none the activity finishes, so the first fragment added by
        // putFragment is never popped to leave an empty container.
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (mDrawer.isDrawerOpen(GravityCompat.START)) {

            mDrawer.closeDrawer(GravityCompat.START);

        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    public void displayBackButtonOnToolbar() {
        // Swaps the drawer icon for the custom back arrow and shows the title view.
        // hideBackButtonOnToolbar reverses both changes.
        mToggle.setDrawerIndicatorEnabled(false);
        ImageView backButton = (ImageView) findViewById(R.id.iv_nav_back);
        backButton.setVisibility(View.VISIBLE);
        TextView tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvToolbarTitle.setVisibility(View.VISIBLE);
    }

    public void hideBackButtonOnToolbar() {
        mToggle.setDrawerIndicatorEnabled(true);
        TextView tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvToolbarTitle.setVisibility(View.GONE);
        ImageView backButton = (ImageView) findViewById(R.id.iv_nav_back);
        backButton.setVisibility(View.GONE);
    }

    public void setToolbarTitle(String title) {
        TextView tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        // Only sets the text; the title view becomes visible only after
        // displayBackButtonOnToolbar.
        tvToolbarTitle.setText(title);
    }

    public void openItemInformationFragmentPager(String title, List<ItemInformation> itemInformations) {
        // Detail screens open through putFragment, so opening the same screen class again removes
        // the earlier instance from the back stack before the new one is added.
        Fragment f = ItemInformationRootFragment.newInstance(title, itemInformations);
        putFragment(getSupportFragmentManager(), f, R.id.fragment_container);
    }

    public void openItemInformationFragment(String title, String description, String imagePath) {
        Fragment f = ItemInformationFragment.newInstance(title, description, imagePath);
        putFragment(getSupportFragmentManager(), f, R.id.fragment_container);
    }

    public void openEcosystemGalleryPictureFragment(String title, ArrayList<String> picturePaths) {
        Fragment f = EcosystemGalleryPictureFragment.newInstance(title, picturePaths);
        putFragment(getSupportFragmentManager(), f, R.id.fragment_container);
    }

    public void dispatchTakePictureIntent(int requestResult) {
        // Does nothing when no camera app can handle the intent or when the file cannot be
        // created. Otherwise the camera writes into that file, and requestResult comes back as
        // requestCode in onActivityResult, which decides where the photo goes.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException exception) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match the FileProvider declared for the app. The
                // content URI lets the camera app write the file without being given a raw file
                // path.
                Uri photoURI = FileProvider.getUriForFile(this, "com.cc.sensa.fileprovider", photoFile);
                Log.i("MainActivity", "PHOTO URI : " + photoURI.toString());
                takePictureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, requestResult);
            }
        }
    }

    /**
     * Create File for photo
     * Photo is stored with the current date and time as name
     * Photo is stored in directory named in mPictureDirectory variable
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Names follow the form SENSA_<yyyyMMdd_HHmmss>_.jpg, so two captures started within the
        // same second get the same path.
        String imageFileName = "SENSA_" + timeStamp + "_" + ".jpg";

        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), mPictureDirectory);
        // mkdirs returns false both when creation fails and when the folder already exists, so the
        // log marks only the first creation and does not detect a failure.
        boolean isCreate = storageDir.mkdirs();

        if (isCreate)
            Log.i(TAG, "Directory path : " + storageDir.getAbsolutePath() + " created !");

        // Only a path is built here; the camera app writes the file later.
        File image = new File(storageDir, imageFileName);

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.getAbsolutePath();
        // mCurrentPhotoPath now points at the pending capture; onActivityResult and galleryAddPic
        // read it after the camera returns.
        Log.i("CURRENT PATH", mCurrentPhotoPath);


        return image;
    }

    private void galleryAddPic() {
        // Asks the media scanner to index the saved photo, using a file URI built from
        // mCurrentPhotoPath.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }


    /**
     * Callback received when a started activity returns a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both photo cases expect the fragment that requested the capture to still be shown. For
        // Protect, that is a ProtectRootFragment whose child container holds an EcosystemFragment;
        // for the diary, a DiaryPhotosFragment at the top level. Any other fragment there makes
        // the casts throw.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.i(TAG, "User agreed to make required location settings changes.");
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.i(TAG, "User chose not to make required location settings changes.");
                        break;
                }
                break;

                // handle return value of protect fragment
            case REQUEST_FRAGMENT_PROTECT_CAPTURE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        FragmentManager fm = getSupportFragmentManager();
                        ProtectRootFragment fragment = ((ProtectRootFragment) fm.findFragmentById(R.id.fragment_container));
                        EcosystemFragment ecosystemFragment = (EcosystemFragment) fragment.getChildFragmentManager().findFragmentById(R.id.protect_fragment_container);

                        // The picture is added to the fragment, saved as a sighting with the
                        // {longitude, latitude} from getLocation, then passed to the media
                        // scanner.
                        ecosystemFragment.addPictureInContainer(mCurrentPhotoPath);
                        ecosystemFragment.saveSightingInDiary(mCurrentPhotoPath, getLocation());
                        galleryAddPic();
                        break;

                    case Activity.RESULT_CANCELED:
                        break;
                }
                break;

            case REQUEST_FRAGMENT_DIARY_PHOTO:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        FragmentManager fm = getSupportFragmentManager();
                        DiaryPhotosFragment diaryPhotosFragment = (DiaryPhotosFragment) fm.findFragmentById(R.id.fragment_container);
                        diaryPhotosFragment.savePictureToCurrentLocality(mCurrentPhotoPath);
                        galleryAddPic();
                        break;

                    case Activity.RESULT_CANCELED:
                        break;
                }
                break;
        }
    }

    /**
     * Put the fragment in fm
     *
     * @param fm                Fragment manager
     * @param f                 Fragment to replace
     * @param fragmentContainer The container view to place the fragment
     */
    public static void putFragment(FragmentManager fm, Fragment f, int fragmentContainer) {
        // The simple class name is the back stack name, so there is one entry per fragment class.
        // Example: with entries [A, B, C], adding a new B pops C at once (flag 0 keeps B),
        // popBackStack then removes B, and the replace adds the new B, leaving [A, B]. With no B
        // entry, the new B is simply pushed.
        String backStateName = f.getClass().getSimpleName();

        boolean fragmentPopped = fm.popBackStackImmediate(backStateName, 0);

        if (!fragmentPopped) {
            Log.i(TAG, backStateName + " ADD IN BACKSTACK");
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(fragmentContainer, f);
            ft.addToBackStack(f.getClass().getSimpleName());
            ft.commit();

        } else {
            Log.i(TAG, backStateName + " ALREADY IN BACKSTACK");
            // This queued pop runs before the replace below, because the fragment manager runs
            // pending actions in the order they were queued.
            fm.popBackStack();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(fragmentContainer, f);
            ft.addToBackStack(f.getClass().getSimpleName());
            ft.commit();

        }
    }

    /**
     * Open mapFragment setting the services against allServices
     */
    public void openMapFragment(List<Service> services) {

        Fragment f;
        if (services == null) {
            f = MapFragment.newInstance();
        } else {
            f = MapFragment.newInstance(services);
        }

        // Unlike putFragment, this always pushes a new entry named MAP_FRAGMENT, so opening the
        // map repeatedly stacks several map entries. A null services list builds the map without
        // one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace whatever is in the fragment_container view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        transaction.replace(R.id.fragment_container, f);
        transaction.addToBackStack("MAP_FRAGMENT");

        // Commit the transaction
        transaction.commit();
    }

    /**
     * Return the current location or the fake location if activated in the appPrefs
     *
     * @return array of double {longitude, latitude}, or {0.0, 0.0} if no location permission is granted
     */
    public double[] getLocation() {
        // Starts from {0.0, 0.0}, which comes back unchanged when neither location permission is
        // granted or when no provider has a last fix. Only the second case shows a dialog.
        double[] ping = {0.0, 0.0};
        ApplicationPreferences appPrefs = new ApplicationPreferences(this);

        // A fake location from the preferences takes precedence and skips the permission checks
        // and providers entirely. logout turns it off and resets it to 0, 0.
        if (appPrefs.isFakeLocationActivated()) {
            ping = appPrefs.getFakeLocation();
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The last GPS fix is preferred, and the network provider is asked only when GPS
                // has none. Both calls return cached fixes and start no new location request.
                mLastLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (mLastLocation == null)
                    mLastLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                if (mLastLocation != null) {
                    // Longitude comes first and latitude second, the order callers of getLocation
                    // must use.
                    ping[0] = mLastLocation.getLongitude();
                    ping[1] = mLastLocation.getLatitude();

                } else {
                    Widget.showAlertDialog(this, R.string.location_not_found, R.string.move_location);
                }
            }
        }
        return ping;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SensaEvent event) {
        // Runs on the main thread. The messageType value is parsed as an int, so a non-numeric
        // value throws NumberFormatException; types other than the four listed are ignored.
        int messageId = Integer.valueOf(event.getValue("messageType"));

        switch (messageId) {
            case MessageType.PARK_VIOLATION:
                // For park violations, the dialogMessage value is itself an int, used as the
                // string resource id of the dialog text.
                messageId = Integer.valueOf(event.getValue("dialogMessage"));
                Widget.showAlertDialog(this, R.string.park_violation, messageId);
                break;

            case MessageType.SOS_FROM_EPP:
                Fragment f = ProtectRootFragment.newInstance(ProtectRootFragment.SOS_FRAGMENT);
                // The dialog gets the Protect fragment to open: the SOS tab here and the alert tab
                // below.
                Widget.showNotificationDialog(this, f, "SOS Received", "You receive a new SOS");
                break;

            case MessageType.TYPE_ALERT:
                f = ProtectRootFragment.newInstance(ProtectRootFragment.ALERT_FRAGMENT);
                Widget.showNotificationDialog(this, f, "Alert Received", "You receive a new alert");
                break;

            case MessageType.USER_LOCATE:
                String userName = event.getValue("userName");
                String userId = event.getValue("userId");
                // When there is no fix, getLocation may show a location-not-found dialog before
                // this one.
                Widget.showAskLocationDialog(this, userName, userId, getLocation());
                break;
        }
    }

    /**
     * Logout the user and send him to the LoginActivity, resetting the trip download state and preferences
     */
    public void logout() {
        // Nothing changes until Yes is pressed; No only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setMessage("Are you sure you want to logout ?")
                .setTitle("Confirm Logout");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // Stop the service geoTimeFencing
                MainActivity.this.stopService(new Intent(MainActivity.this, GeoTimeFencingNewService.class));

                // The trip flag, token flag and fake location are reset only when a Trip exists;
                // without one, the user is still sent to the login screen.
                Realm realm = RealmManager.getRealm();
                Trip trip = realm.where(Trip.class).findFirst();

                if (trip != null) {
                    // Realm requires writes to managed objects to happen inside a transaction.
                    // false clears the downloaded state of the first Trip.
                    realm.beginTransaction();
                    trip.setDownloaded(false);
                    realm.commitTransaction();

                    ApplicationPreferences appPrefs = new ApplicationPreferences(MainActivity.this);
                    appPrefs.setTokenSend(false);
                    appPrefs.setFakeLocation(0.0, 0.0);
                    appPrefs.setFakeLocation(false);
                }
                Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK starts the login screen in a fresh task and removes
                // this activity along with the rest of the old task.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                loginIntent.putExtra("LOGOUT_REQUEST", true);
                startActivity(loginIntent);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void setNavHeaderTravellerInfo() {

        View navHeaderView = mNavigationView.getHeaderView(0);
        TextView tvTravellerName = (TextView) navHeaderView.findViewById(R.id.tv_traveller_name);
        TextView tvTravellerEmail = (TextView) navHeaderView.findViewById(R.id.tv_traveller_email);
        Realm realm = RealmManager.getRealm();
        Traveller traveller = realm.where(Traveller.class).findFirst();

        if (traveller != null) {
            // The displayed name comes from Traveller.toString().
            tvTravellerName.setText(traveller.toString());
            tvTravellerEmail.setText(traveller.getEmail());
        }
    }

    /**
     * initialize location management system to get current user location
     */
    private void initializeLocationManager() {
        // Lazy: set up once per activity. A null system service is logged and leaves
        // mLocationManager null.
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            if (mLocationManager != null) {
                Log.d(TAG, mLocationManager.getAllProviders().toString());
                Log.d(TAG, "GPS Enabled : " + mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
                Log.d(TAG, "Network Enabled : " + mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
            } else {
                Log.e(TAG, "No Location manager");
            }
        }
    }

    /**
     * Check if READ_WRITE and CAMERA permissions are granted, request them otherwise
     */
    public boolean isReadWritePermissionGranted(int REQUEST_PERMISSION_KEY) {
        // Check if the app has permission to read/write memory
        boolean permissionWrite = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        boolean permissionRead = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        boolean permissionCamera = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        // Returns true only when all three permissions are already granted. Otherwise all three
        // are requested under the caller's code, false is returned, and the flow continues in
        // onRequestPermissionsResult.
        if (permissionRead && permissionWrite && permissionCamera) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    REQUEST_PERMISSION_KEY);

            return false;
        }

    }

    // read write permission request callback
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        int permissionCamera;
        switch (requestCode) {
            case REQUEST_FRAGMENT_DIARY_PHOTO:
                // Only the first result is checked, which is READ_EXTERNAL_STORAGE in the order
                // requested. CAMERA is then read directly, and WRITE_EXTERNAL_STORAGE is not
                // checked. When both pass, the capture starts with the same code, so the photo
                // reaches the matching onActivityResult branch.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, take the picture if the camera is allowed
                    permissionCamera = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
                    if (permissionCamera != PackageManager.PERMISSION_DENIED) {
                        dispatchTakePictureIntent(requestCode);
                    } else {
                        Toast.makeText(this, "no permission granted", Toast.LENGTH_LONG).show();
                    }

                }
                break;

            // Same flow as the diary case, using the Protect capture code.
            case REQUEST_FRAGMENT_PROTECT_CAPTURE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, take the picture if the camera is allowed
                    permissionCamera = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
                    if (permissionCamera != PackageManager.PERMISSION_DENIED) {
                        dispatchTakePictureIntent(requestCode);
                    } else {
                        Toast.makeText(this, "no permission granted", Toast.LENGTH_LONG).show();
                    }

                }
                break;
            // Other codes, such as the location request with code 1 from onCreate, lead to no
            // action.
            default:
                break;

        }
    }

    public void initZentatec(){
        SKLogging.enableLogs(true);
        try {
            SKLogging.writeLog(TAG,"Initialize SKMaps",0);
            // Initialization runs only while the SKMaps singleton reports it is not initialized,
            // so later onCreate calls skip it.
            if(!SKMaps.getInstance().isSKMapsInitialized()) {

                startLibInitTime = System.currentTimeMillis();
                // Map resources and preinstalled maps live under the app's external files
                // directory, in SKMaps/ and SKMaps/PreinstalledMaps/.
                String path = getExternalFilesDir(null).toString() + "/SKMaps/PreinstalledMaps/";
                Log.d(TAG, "Zentatec preinstalled map : " + path);
                SKMapsInitSettings mapsInitSettings = new SKMapsInitSettings();
                mapsInitSettings.setMapResourcesPath(getExternalFilesDir(null) + "/SKMaps/");
                mapsInitSettings.setPreinstalledMapsPath(path);
                mapsInitSettings.setConnectivityMode(2);
                SKMaps.getInstance().initializeSKMaps(getApplication(), this, mapsInitSettings);
            }
        } catch (SKDeveloperKeyException exception) {
            // A developer key exception is printed, and onCreate continues without a started map
            // library.
            exception.printStackTrace();
        }
    }

    @Override
    public void onLibraryInitialized(boolean isSuccessful) {
        // Logs the result and the milliseconds since startLibInitTime. A failed initialization is
        // only logged.
        SKLogging
                .writeLog(TAG, " SKMaps library initialized isSuccessful= "
                        + isSuccessful + " time= "
                        + (System.currentTimeMillis() - startLibInitTime), 0);
    }


    // Iridium

    private void updateConnectionStateUI(boolean connected) {
        // set UI
        Log.w(TAG, "Connection changed: state = " + connected);

        // The satellite icon is visible only while the SIP connection is up, and each change also
        // shows a short toast.
        if (!connected) {
            Toast.makeText(getApplicationContext(), "Disconnected", Toast.LENGTH_SHORT).show();
            ivSatUpdate.setVisibility(View.GONE);
            Log.w(TAG, "Set UI to login state");
        } else {
            Toast.makeText(getApplicationContext(), "Connected", Toast.LENGTH_SHORT).show();
            ivSatUpdate.setVisibility(View.VISIBLE);
            Log.i(TAG, "Set UI to messaging state");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSIPConnectionEvent(SIPConnectionEvent event) {
        Log.d(TAG, "SIPConnectionEvent received, connected: " + event.connected);
        // The login dialog is dismissed on either outcome, so a failed connection does not leave
        // it showing.
        updateConnectionStateUI(event.connected);
        dismissIridiumLoginDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSBDReceivedEvent(SBDEvent event) {
        Toast.makeText(getApplicationContext(), "New SBD Message received !", Toast.LENGTH_LONG).show();
    }

    public void showIridiumSettings() {
        // Settings screens also go through putFragment, so each keeps a single back stack entry.
        putFragment(getSupportFragmentManager(), new IridiumSettingsFragment(), R.id.fragment_container);
    }

    public void showRockstarSettings() {
        putFragment(getSupportFragmentManager(), new RockstarSettingsFragment(), R.id.fragment_container);
    }

    /**
     * Starts the RockSTAR link check task (as getComms.taskHandle) unless the given one still runs.
     */
    public void runTask(ScheduledFuture<?> taskHandle) {
        // A new periodic check is scheduled only when the passed handle is null or done, for
        // example after cancelTask. The new handle goes to getComms.taskHandle, separate from the
        // satelliteMessageCheckHandle of onCreate. taskHandleRun is set to true either way.
        if (taskHandle == null || taskHandle.isDone()) {
            getComms.taskHandle = scheduler.scheduleAtFixedRate(satelliteMessageCheck, 0, 95, TimeUnit.SECONDS);
        }
        getComms.taskHandleRun = true;
    }

    public void cancelTask(ScheduledFuture<?> taskHandle) {
        if (taskHandle != null) {
            // cancel(false) lets a run already in progress finish but stops later ones. A
            // cancelled handle reports isDone, so runTask can start it again.
            taskHandle.cancel(false);
        }
        getComms.taskHandleRun = false;
    }

    /**
     * Stops the task, and the link counts as not activated until the tracker connects again.
     */
    public void cancelTaskDesactivate(ScheduledFuture<?> taskHandle) {
        cancelTask(taskHandle);
        // With isactivated false, satelliteMessageCheck compares against the current time, so it
        // stays idle while connectionStartTime is positive.
        getComms.isactivated = false;
    }

    public void initializeSip() {
        // start the SIP helper service
        sipService = new Intent(getApplicationContext(), SipServiceHelper.class);
        // The helper service starts before the engine, and sipService is kept so shutdown stops
        // this same service.
        startService(sipService);
        // initialize sip engine
        mSipManager = SipManager.getInstance();
        // startIridiumLogin sets the registration timeout of 300 again before each login.
        mSipManager.setSipRegTimeout(300);
        mSipManager.getEngine().setMainActivity(this);
        mSipManager.engineResume();
    }

    public void shutdown() {
        // Reverses initializeSip: unregister, stop the engine, then stop the helper service.
        // onDestroy calls this.
        if (mSipManager != null) {
            mSipManager.unRegister();
            mSipManager.engineStop();
            mSipManager.getEngine().stop();
        }
        // stop sip spawning service
        if (sipService != null) {
            stopService(sipService);
        }
    }

    public void startIridiumLogin() {
        // Requires initializeSip to have run, because mSipManager is used directly. The login
        // itself runs in RequestLoginLoader, off the main thread.
        mSipManager.setSipRegTimeout(300);
        new RequestLoginLoader().execute();
    }

    private void dismissIridiumLoginDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loginProgressDialog != null && loginProgressDialog.isShowing()) {
            loginProgressDialog.dismiss();
        }
    }

    /**
     * check value of previous or last signal strength
     * hold the value between activities
     * @param event last signal strength event, or null if none was received
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignalStrengthSubscriptionEvent(SignalStrengthSubscriptionEvent event) {

        // onResume also calls this directly with the stored event. A null event means none has
        // arrived yet; it sets the level to 0, which turns off tracker re-sends in the retry loop.
        if(event != null) {
            iridiumSignalStrength = Integer.valueOf(event.value);
        } else {
            iridiumSignalStrength = 0;
        }
    }

    @Override
    protected void onDestroy() {
        // The retry loop and the satellite message check started in onCreate end with this
        // activity.
        messageRetryHandler.removeCallbacks(messageRetryThread);
        if (satelliteMessageCheckHandle != null) satelliteMessageCheckHandle.cancel(false);
        // SIP is torn down after the loops stop and before the activity is destroyed.
        shutdown();
        super.onDestroy();
    }

    /**
     * Login runs in three steps. onPreExecute, on the main thread, shows the dialog and fixes the
     * credentials; doInBackground registers on a worker thread; onPostExecute reports the result
     * and dismisses the dialog.
     */
    private class RequestLoginLoader extends AsyncTask<Void, Void, Boolean> {

        private String user;
        private String pass;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built once and kept in the activity field. Later logins show the same
            // dialog again if it is hidden.
            if (loginProgressDialog == null) {
                loginProgressDialog = new ProgressDialog(MainActivity.this);
                loginProgressDialog.setTitle("Login GO!");
                loginProgressDialog.setMessage("Please wait ...");
                loginProgressDialog.setIndeterminate(false);
                loginProgressDialog.setCancelable(false);
                loginProgressDialog.show();
            }

            if (!loginProgressDialog.isShowing()) {
                loginProgressDialog.show();
            }

            final String SIP_USERNAME = "sbd-user";
            final String SIP_PASSWORD = "<SIP_PASSWORD>";

            user = SIP_USERNAME;
            pass = SIP_PASSWORD;
            // The user name is also written to CommonConstants.SIP_USERNAME, where other code can
            // read it.
            CommonConstants.SIP_USERNAME = user;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Log.d(TAG, "Registering");
            // The blocking registration runs off the main thread, and its Boolean result goes to
            // onPostExecute.
            return mSipManager.register(user, pass);
        }

        @Override
        protected void onPostExecute(Boolean connected) {

            if (!connected) {
                // connection fail
                Toast.makeText(getApplicationContext(), "Failed to connect", Toast.LENGTH_SHORT).show();
            } else {
                // connected
                Toast.makeText(getApplicationContext(), "Connected", Toast.LENGTH_SHORT).show();
            }

            // Dismissed after either result; onSIPConnectionEvent may already have closed it.
            dismissIridiumLoginDialog();
        }
    }
}
