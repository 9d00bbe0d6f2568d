/*
 * Drives the launcher's server screen. onViewCreated binds every view of fragment_servers and
 * registers observers on the shared config list, the download view model, the nick store and
 * network state. It then moves legacy nick and password entries out of the "Saved" preferences and
 * lays out the server list for the screen's orientation and width. Pressing play goes through
 * startPlay, which opens the nick generator, refuses while cache work is running, navigates to the
 * download or unpacking screen, or calls launchGame to start the game activity with the chosen
 * server and nick. checkApkUpdate shows the list and compares a remote installer's version and MD5
 * from the config with a local file, then downloads it, offers the update or does nothing. Every
 * observer registered in onViewCreated is removed again in onDestroyView, and binding must be set
 * before any method that touches views.
 */
package com.ralnetix.launcher.servers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralnetix.core.SAMP;
import com.ralnetix.launcher.MainActivity;

import game.samp.ru.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.NickEditor;
import unnamed.ExposedByteArrayStream;
import unnamed.LogUtils;
import kotlin.coroutines.CoroutineContext;
import unnamed.GlobalLayoutCallback;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;
import unnamed.DownloadSpeedMeter;
import unnamed.OwnerProducer;
import unnamed.Diagnostics;
import unnamed.StoreOrExtrasProducer;
import unnamed.ServerListAdapter;
import unnamed.ServersBinding;
import unnamed.StandaloneCoroutine;
import unnamed.RetryClickListener;
import retrofit2.Retrofit;
import unnamed.SpacingDecoration;
import unnamed.ViewBindings;
import unnamed.ServersScreenObserver;
import unnamed.StringUtils;
import unnamed.ServersClickListener;
import unnamed.NavHelper;
import unnamed.ResultListener;
import kotlin.LazyThreadSafetyMode;
import kotlin.reflect.KClass;
import unnamed.NicksViewModel;
import unnamed.EditorActionListener;
import kotlin.coroutines.ContinuationInterceptor;
import unnamed.ServerApi;
import unnamed.ServersLongClickListener;
import unnamed.GridSpacingDecoration;
import unnamed.ReadCrashLogTask;
import unnamed.AppPaths;
import unnamed.ReconnectObserver;
import unnamed.DownloadCoroutine;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineStart;
import unnamed.ArrayHelper;
import unnamed.CollectionUtils;
import unnamed.ServerNickPair;
import unnamed.ViewModelFactoryProducer;
import unnamed.DownloadViewModelProvider;
import unnamed.NullChecks;
import unnamed.ServersFocusListener;
import kotlinx.coroutines.CoroutineDispatcher;
import unnamed.FirstRunMarker;
import unnamed.LayoutChangeListener;
import unnamed.ServerAdapterCallback;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.RecyclerView.ItemAnimator;
import unnamed.BaseFragment;
import unnamed.PackageChecks;
import unnamed.BackgroundScopes;
import unnamed.DownloadViewModel;
import kotlin.jvm.JvmClassMappingKt;
import unnamed.FragmentResults;
import unnamed.DialogEditorListener;
import unnamed.ServersViewModel;
import unnamed.RegexMatch;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import kotlin.Lazy;
import kotlin.LazyKt;
import java.nio.charset.StandardCharsets;
import unnamed.ConfigList;

/**
 * Server-list screen whose view models are resolved lazily and whose observer objects are built
 * once, so the same instances can be added and removed across view recreation.
 */
public final class ServersFragment extends BaseFragment {

    /**
     * Set only at the end of a successful onViewCreated. Methods that call binding.getClass()
     * throw a NullPointerException if they run before then.
     */
    public ServersBinding binding;

    /**
     * Handle to the private "Saved" preferences file, opened on the first onViewCreated.
     * launchGame reads SavePasswords and AutoLoginPassword from it, and saveNick writes NickName
     * to it.
     */
    public SharedPreferences savedPreferences;
    /**
     * Parsed from the config's "storeapkversionname" entry, or 0.0 when that entry is absent.
     * checkApkUpdate proceeds only when this is greater than 1.172.
     */
    public float remoteAppVersion;
    /**
     * Set before the download coroutine is launched, so later calls to startDownloadNewApp on this
     * fragment instance only log. Nothing shown here resets it.
     */
    public boolean appDownloadStarted;
    /**
     * Becomes true when checkApkUpdate shows the update message box.
     */
    public boolean appUpdateShown;

    /**
     * Retrofit service for ServerApi, built against AppPaths.BASE_URL when the fragment is
     * constructed.
     */
    public final ServerApi serverApi;

    /**
     * Gives the ServersViewModel on the first getServersViewModel call and the same instance after
     * that, through the store, factory and extras producers wired up in the constructor.
     */
    public final ViewModelLazy serversViewModelDelegate;

    /**
     * Same arrangement as the servers delegate, but for NicksViewModel, with its own store
     * producer chain.
     */
    public final ViewModelLazy nicksViewModelDelegate;

    /**
     * Plain kotlin Lazy in NONE mode, so first access is not synchronized. It must be resolved
     * from one thread, as the main-thread lifecycle callbacks here do.
     */
    public final Lazy downloadViewModelDelegate;
    /**
     * Installer file name taken from the config's "storeapk" entry. An empty string means no
     * installer is checked or downloaded on this pass.
     */
    public String remoteApkName;
    /**
     * Expected MD5 of the installer. It falls back to "N/A" when the config has none, and that can
     * never equal a computed 32-character hex digest.
     */
    public String remoteApkMd5;
    /**
     * Last nick produced by fillGeneratedNick. startPlay compares the generator field with it to
     * tell whether the user typed over the suggestion, and submitNick resets it to empty.
     */
    public String generatedNick;

    /**
     * Each observer is created once and kept in a final field, so onDestroyView can remove exactly
     * the instance that onViewCreated registered.
     */
    public final ServersScreenObserver nickObserver;
    public final ServersScreenObserver downloadStatusTextObserver;
    public final ServersScreenObserver downloadProgressObserver;
    public final ServersScreenObserver downloadingObserver;
    public final ServersScreenObserver downloadFinishObserver;
    public final ServersScreenObserver listLoadingObserver;
    public final ServersScreenObserver listResultObserver;
    public final ServersScreenObserver listReadyObserver;
    public final ServersScreenObserver unpackStateObserver;
    public final ServersScreenObserver serverListStateObserver;
    /**
     * Watches MainActivity.networkAvailable for the lifetime of each view.
     */
    public final ReconnectObserver networkObserver;

    public ServersFragment() {
        // The base fragment inflates fragment_servers, and onViewCreated later binds the inflated
        // views by id.
        super(R.layout.fragment_servers);
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(AppPaths.BASE_URL);
        // One ServerApi proxy is created per fragment instance, rooted at AppPaths.BASE_URL.
        serverApi = builder.build().create(ServerApi.class);

        // The producer chain yields the owner whose ViewModelStore holds ServersViewModel. The
        // wrapping Lazy makes sure that owner is looked up only once, on first use.
        final OwnerProducer ownerProducerServers = new OwnerProducer(0, this);
        final OwnerProducer ownerRef = new OwnerProducer(11, ownerProducerServers);
        final LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
        // LazyThreadSafetyMode.NONE skips locking, which is acceptable only because these
        // delegates are read from lifecycle callbacks on the main thread.
        final Lazy storeProducerServers = LazyKt.lazy(mode, ownerRef);

        final KClass serversVmClass = JvmClassMappingKt.getKotlinClass(ServersViewModel.class);

        // The store provider and the extras provider both read from the same lazily resolved
        // owner, so the view model's store and its creation extras come from one source.
        final StoreOrExtrasProducer storeProviderServers = new StoreOrExtrasProducer(storeProducerServers, 6);

        final StoreOrExtrasProducer extrasProviderServers = new StoreOrExtrasProducer(storeProducerServers, 7);

        final ViewModelFactoryProducer factoryServers = new ViewModelFactoryProducer(this, 1, storeProducerServers);

        // ViewModelLazy creates or fetches the ServersViewModel on the first getValue and then
        // caches it, so repeated getServersViewModel calls inside one method return the same
        // object.
        serversViewModelDelegate = new ViewModelLazy(
                serversVmClass,
                storeProviderServers,
                factoryServers,
                extrasProviderServers
        );

        final OwnerProducer ownerProducerNicks = new OwnerProducer(9, this);
        // Nicks get their own owner lookup and Lazy, separate from the servers chain, and are then
        // wired into a ViewModelLazy the same way.
        final Lazy storeProducerNicks = LazyKt.lazy(mode, new OwnerProducer(12, ownerProducerNicks));

        final KClass nicksVmClass = JvmClassMappingKt.getKotlinClass(NicksViewModel.class);

        final StoreOrExtrasProducer storeProviderNicks = new StoreOrExtrasProducer(storeProducerNicks, 8);

        final StoreOrExtrasProducer extrasProviderNicks = new StoreOrExtrasProducer(storeProducerNicks, 9);

        final ViewModelFactoryProducer factoryNicks = new ViewModelFactoryProducer(this, 0, storeProducerNicks);

        nicksViewModelDelegate = new ViewModelLazy(
                nicksVmClass,
                storeProviderNicks,
                factoryNicks,
                extrasProviderNicks
        );

        // The download view model comes from a single provider Lazy rather than a ViewModelLazy.
        // It is still created once and cached on first getDownloadViewModel.
        downloadViewModelDelegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new DownloadViewModelProvider(10, this));
        // Starting values mean no installer is known yet. checkApkUpdate overwrites them from the
        // config before it uses them.
        remoteApkName = "";
        remoteApkMd5 = "N/A";

        generatedNick = "";
        // The integer given to each ServersScreenObserver selects which screen update that
        // instance runs, so each field is bound to one specific LiveData in onViewCreated.
        nickObserver = new ServersScreenObserver(this, 4);
        downloadStatusTextObserver = new ServersScreenObserver(this, 5);
        downloadProgressObserver = new ServersScreenObserver(this, 6);
        downloadingObserver = new ServersScreenObserver(this, 7);
        downloadFinishObserver = new ServersScreenObserver(this, 8);
        listLoadingObserver = new ServersScreenObserver(this, 9);
        listResultObserver = new ServersScreenObserver(this, 0);
        listReadyObserver = new ServersScreenObserver(this, 1);
        unpackStateObserver = new ServersScreenObserver(this, 2);
        serverListStateObserver = new ServersScreenObserver(this, 3);
        networkObserver = new ReconnectObserver();
    }

    @Override
    public final void onViewCreated(View view) {
        // Throws a NullPointerException right away when view is null, before any lookup is
        // attempted.
        view.getClass();
        LogUtils.log("ServersFragment | onViewCreated start", false);

        // Both button containers are optional. They are looked up without updating viewId and may
        // be stored as null in the binding.
        ConstraintLayout buttonsLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.buttonsLayout);
        LinearLayout buttonsLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.buttonsLayout2);
        // viewId always holds the id of the last required view looked up, so the failure at the end
        // names the first one that was missing.
        int viewId = R.id.closeCrashBoxButton;
        // Each required lookup sits one level deeper than the last, so the first null stops the
        // chain and control drops straight to the failure call at the end.
        ImageButton closeCrashBoxButton = (ImageButton) ViewBindings.findChildViewById(view, viewId);
        if (closeCrashBoxButton != null) {
            viewId = R.id.crashBoxLayout;
            ConstraintLayout crashBoxLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
            if (crashBoxLayout != null) {
                viewId = R.id.crashLogEditText;
                EditText crashLogEditText = (EditText) ViewBindings.findChildViewById(view, viewId);
                if (crashLogEditText != null) {
                    viewId = R.id.downloadLayout;
                    ConstraintLayout downloadLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
                    if (downloadLayout != null) {
                        viewId = R.id.downloadProgressBarServers;
                        ProgressBar downloadProgressBarServers = (ProgressBar) ViewBindings.findChildViewById(view, viewId);
                        if (downloadProgressBarServers != null) {
                            viewId = R.id.downloadProgressTextViewServers;
                            TextView downloadProgressTextViewServers = (TextView) ViewBindings.findChildViewById(view, viewId);
                            if (downloadProgressTextViewServers != null) {
                                viewId = R.id.downloadStatusTextViewServers;
                                TextView downloadStatusTextViewServers = (TextView) ViewBindings.findChildViewById(view, viewId);
                                if (downloadStatusTextViewServers != null) {
                                    viewId = R.id.generateNickButton;
                                    ImageButton generateNickButton = (ImageButton) ViewBindings.findChildViewById(view, viewId);
                                    if (generateNickButton != null) {
                                        viewId = R.id.gettingDataInfo;
                                        TextView gettingDataInfo = (TextView) ViewBindings.findChildViewById(view, viewId);
                                        if (gettingDataInfo != null) {
                                            viewId = R.id.gettingDataLayout;
                                            LinearLayout gettingDataLayout = (LinearLayout) ViewBindings.findChildViewById(view, viewId);
                                            if (gettingDataLayout != null) {
                                                viewId = R.id.gettingDataProgressBar;
                                                ProgressBar gettingDataProgressBar = (ProgressBar) ViewBindings.findChildViewById(view, viewId);
                                                if (gettingDataProgressBar != null) {
                                                    viewId = R.id.goToSiteButton;
                                                    ImageButton goToSiteButton = (ImageButton) ViewBindings.findChildViewById(view, viewId);
                                                    if (goToSiteButton != null) {
                                                        viewId = R.id.imageView3;
                                                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, viewId);
                                                        if (imageView3 != null) {
                                                            viewId = R.id.inviteButton;
                                                            ImageButton inviteButton = (ImageButton) ViewBindings.findChildViewById(view, viewId);
                                                            if (inviteButton != null) {
                                                                // leftGradient is optional, like rightGradient
                                                                // further down. A null result here does not stop the
                                                                // chain.
                                                                final View leftGradient = ViewBindings.findChildViewById(view, R.id.leftGradient);
                                                                viewId = R.id.mainServersLayout;
                                                                ConstraintLayout mainServersLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
                                                                if (mainServersLayout != null) {
                                                                    viewId = R.id.messageBoxAcceptButton;
                                                                    Button messageBoxAcceptButton = (Button) ViewBindings.findChildViewById(view, viewId);
                                                                    if (messageBoxAcceptButton != null) {
                                                                        viewId = R.id.messageBoxLayout;
                                                                        ConstraintLayout messageBoxLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
                                                                        if (messageBoxLayout != null) {
                                                                            viewId = R.id.messageBoxRejectButton;
                                                                            Button messageBoxRejectButton = (Button) ViewBindings.findChildViewById(view, viewId);
                                                                            if (messageBoxRejectButton != null) {
                                                                                viewId = R.id.messageBoxText;
                                                                                TextView messageBoxText = (TextView) ViewBindings.findChildViewById(view, viewId);
                                                                                if (messageBoxText != null) {
                                                                                    viewId = R.id.nickField;
                                                                                    AutoCompleteTextView nickField = (AutoCompleteTextView) ViewBindings.findChildViewById(view, viewId);
                                                                                    if (nickField != null) {
                                                                                    viewId = R.id.nickFieldFrameLayout;
                                                                                    LinearLayout nickFieldFrameLayout = (LinearLayout) ViewBindings.findChildViewById(view, viewId);
                                                                                    if (nickFieldFrameLayout != null) {
                                                                                    viewId = R.id.nickFieldFrameLayout2;
                                                                                    LinearLayout nickFieldFrameLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, viewId);
                                                                                    if (nickFieldFrameLayout2 != null) {
                                                                                    viewId = R.id.nickGeneratorAcceptButton;
                                                                                    Button nickGeneratorAcceptButton = (Button) ViewBindings.findChildViewById(view, viewId);
                                                                                    if (nickGeneratorAcceptButton != null) {
                                                                                    viewId = R.id.nickGeneratorField;
                                                                                    AutoCompleteTextView nickGeneratorField = (AutoCompleteTextView) ViewBindings.findChildViewById(view, viewId);
                                                                                    if (nickGeneratorField != null) {
                                                                                    viewId = R.id.nickGeneratorFrameLayout;
                                                                                    LinearLayout nickGeneratorFrameLayout = (LinearLayout) ViewBindings.findChildViewById(view, viewId);
                                                                                    if (nickGeneratorFrameLayout != null) {
                                                                                    viewId = R.id.nickGeneratorLayout;
                                                                                    ConstraintLayout nickGeneratorLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
                                                                                    if (nickGeneratorLayout != null) {
                                                                                    viewId = R.id.nickGeneratorRejectButton;
                                                                                    Button nickGeneratorRejectButton = (Button) ViewBindings.findChildViewById(view, viewId);
                                                                                    if (nickGeneratorRejectButton != null) {
                                                                                    viewId = R.id.nickListButton;
                                                                                    ImageButton nickListButton = (ImageButton) ViewBindings.findChildViewById(view, viewId);
                                                                                    if (nickListButton != null) {
                                                                                    viewId = R.id.passwordsButton;
                                                                                    ImageButton passwordsButton = (ImageButton) ViewBindings.findChildViewById(view, viewId);
                                                                                    if (passwordsButton != null) {
                                                                                    viewId = R.id.playButton;
                                                                                    CardView playButton = (CardView) ViewBindings.findChildViewById(view, viewId);
                                                                                    if (playButton != null) {
                                                                                    viewId = R.id.repeatGettingDataButton;
                                                                                    Button repeatGettingDataButton = (Button) ViewBindings.findChildViewById(view, viewId);
                                                                                    if (repeatGettingDataButton != null) {
                                                                                    final View rightGradient = ViewBindings.findChildViewById(view, R.id.rightGradient);
                                                                                    viewId = R.id.serverList;
                                                                                    RecyclerView serverList = (RecyclerView) ViewBindings.findChildViewById(view, viewId);
                                                                                    if (serverList != null) {
                                                                                    // Both list containers are optional. The landscape
                                                                                    // branch later reads serverListLayout2, and
                                                                                    // checkApkUpdate null-checks serverListLayout before
                                                                                    // showing it.
                                                                                    FrameLayout serverListLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.serverListLayout);
                                                                                    ConstraintLayout serverListLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.serverListLayout2);
                                                                                    viewId = R.id.setNickButton;
                                                                                    ImageButton setNickButton = (ImageButton) ViewBindings.findChildViewById(view, viewId);
                                                                                    if (setNickButton != null) {
                                                                                    viewId = R.id.shareCrashButton;
                                                                                    ImageButton shareCrashButton = (ImageButton) ViewBindings.findChildViewById(view, viewId);
                                                                                    if (shareCrashButton != null) {
                                                                                    viewId = R.id.textView3;
                                                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, viewId);
                                                                                    if (textView3 != null) {
                                                                                    viewId = R.id.textView4;
                                                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, viewId);
                                                                                    if (textView4 != null) {
                                                                                    viewId = R.id.titleCrashBoxLayout;
                                                                                    ConstraintLayout titleCrashBoxLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
                                                                                    if (titleCrashBoxLayout != null) {
                                                                                    viewId = R.id.unpackingBoxLayout;
                                                                                    ConstraintLayout unpackingBoxLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
                                                                                    if (unpackingBoxLayout != null) {
                                                                                    viewId = R.id.unpackingFileText;
                                                                                    TextView unpackingFileText = (TextView) ViewBindings.findChildViewById(view, viewId);
                                                                                    if (unpackingFileText != null) {
                                                                                    viewId = R.id.unpackingFileTitleText;
                                                                                    TextView unpackingFileTitleText = (TextView) ViewBindings.findChildViewById(view, viewId);
                                                                                    if (unpackingFileTitleText != null) {
                                                                                    // Only this path assigns binding. Some views are
                                                                                    // required to exist but are left out of it, such as
                                                                                    // imageView3, textView3, textView4, the nick frame
                                                                                    // layouts other than nickFieldFrameLayout2, and the
                                                                                    // unpacking views.
                                                                                    binding = new ServersBinding((ConstraintLayout) view, buttonsLayout, closeCrashBoxButton, crashBoxLayout, crashLogEditText, downloadLayout, downloadProgressBarServers, downloadProgressTextViewServers, downloadStatusTextViewServers, generateNickButton, gettingDataInfo, gettingDataLayout, gettingDataProgressBar, goToSiteButton, inviteButton, leftGradient, mainServersLayout, messageBoxAcceptButton, messageBoxLayout, messageBoxRejectButton, messageBoxText, nickField, nickFieldFrameLayout2, nickGeneratorAcceptButton, nickGeneratorField, nickGeneratorLayout, nickGeneratorRejectButton, nickListButton, passwordsButton, playButton, repeatGettingDataButton, rightGradient, serverList, serverListLayout, serverListLayout2, setNickButton, shareCrashButton);
                                                                                    repeatGettingDataButton.setOnClickListener(new RetryClickListener());

                                                                                    LogUtils.log("ServersFragment | init start", false);

                                                                                    // Registered with the view lifecycle owner, so
                                                                                    // delivery stops when the view is destroyed, even
                                                                                    // before onDestroyView removes the observer by hand.
                                                                                    MainActivity.networkAvailable.observe(getViewLifecycleOwner(), networkObserver);

                                                                                    // The fragment object can outlive its view, so the
                                                                                    // preferences handle is opened only once and reused
                                                                                    // when the view is recreated.
                                                                                    if (savedPreferences == null) {
                                                                                        Context context = requireActivity();
                                                                                        // The same "Saved" file is
                                                                                        // opened by the servers view model below.
                                                                                        savedPreferences = context.getSharedPreferences("Saved", Context.MODE_PRIVATE);
                                                                                    }

                                                                                    // Without a config, the four list observers are not
                                                                                    // attached and checkList is not run. The servers
                                                                                    // view model block below still reads
                                                                                    // MainActivity.config.
                                                                                    if (MainActivity.config != null) {
                                                                                        MainActivity.config.listLoading.observe(getViewLifecycleOwner(), listLoadingObserver);
                                                                                        MainActivity.config.listResult.observe(getViewLifecycleOwner(), listResultObserver);
                                                                                        MainActivity.config.listReady.observe(getViewLifecycleOwner(), listReadyObserver);
                                                                                        MainActivity.config.unpackState.observe(getViewLifecycleOwner(), unpackStateObserver);

                                                                                        // checkList is called only after the four observers
                                                                                        // are attached to the config's LiveData.
                                                                                        MainActivity.config.checkList();
                                                                                    }

                                                                                    // initDownloader runs before the four download
                                                                                    // LiveData values are observed, so the observers
                                                                                    // attach to a downloader that has already been set
                                                                                    // up.
                                                                                    getDownloadViewModel().initDownloader();
                                                                                    getDownloadViewModel().statusText.observe(getViewLifecycleOwner(), downloadStatusTextObserver);
                                                                                    getDownloadViewModel().progress.observe(getViewLifecycleOwner(), downloadProgressObserver);
                                                                                    getDownloadViewModel().isDownloading.observe(getViewLifecycleOwner(), downloadingObserver);
                                                                                    getDownloadViewModel().finishState.observe(getViewLifecycleOwner(), downloadFinishObserver);
                                                                                    binding.setNickButton.setOnClickListener(new ServersClickListener(this, 0));
                                                                                    binding.nickListButton.setOnClickListener(new ServersClickListener(this, 9));

                                                                                    // Sets up the servers view model inline. This part
                                                                                    // needs MainActivity.config to be non-null, because
                                                                                    // config.getClass() throws otherwise.
                                                                                    ServersViewModel serversViewModel = getServersViewModel();
                                                                                    Context appContext = serversViewModel.context;
                                                                                    ConfigList config = MainActivity.config;
                                                                                    config.getClass();
                                                                                    LogUtils.log("ServersViewModel | init start | " + config, false);
                                                                                    // The preferences field doubles as a done-once
                                                                                    // marker. Migration and the opening of "Saved"
                                                                                    // happen only for a view model that has not yet got
                                                                                    // its preferences.
                                                                                    if (serversViewModel.preferences == null) {
                                                                                        appContext.getClass();
                                                                                        SharedPreferences preferences = appContext.getSharedPreferences("Saved", Context.MODE_PRIVATE);
                                                                                        serversViewModel.preferences = preferences;
                                                                                        preferences.getClass();
                                                                                        // A "ServersNicks" entry is present only in the old
                                                                                        // storage format. Once its contents are moved, the
                                                                                        // entry is deleted, so this branch runs at most once
                                                                                        // per install.
                                                                                        String serversNicks = preferences.getString("ServersNicks", null);
                                                                                        if (serversNicks != null) {
                                                                                            // Moves nicknames stored per server in the old JSON format into the nick editor
                                                                                            Type type = new ServerNickListType().getType();
                                                                                            type.getClass();
                                                                                            // Gson parses the JSON into a list of
                                                                                            // ServerNickPair. Malformed JSON throws from
                                                                                            // fromJson and ends onViewCreated.
                                                                                            Object parsed = new Gson().fromJson(serversNicks, type);
                                                                                            parsed.getClass();
                                                                                            List pairs = (List) parsed;
                                                                                            NickEditor nickEditor = new NickEditor(Objects.requireNonNull(appContext.getApplicationContext()), 0);
                                                                                            for (ServerNickPair pair : (Iterable<ServerNickPair>) pairs) {
                                                                                                String server = pair.first;
                                                                                                String nick = pair.second;
                                                                                                // Pairs with a null server or nick are skipped. A
                                                                                                // nick already stored for the server wins, so for a
                                                                                                // pair with server S and nick "Old", "Old" is
                                                                                                // written only when readNick(S) is empty.
                                                                                                if (server != null && nick != null && nickEditor.readNick(server).length() == 0) {
                                                                                                    nickEditor.writeNick(server, nick);
                                                                                                }
                                                                                            }
                                                                                            SharedPreferences serversPreferences = serversViewModel.preferences;
                                                                                            serversPreferences.getClass();
                                                                                            SharedPreferences.Editor editor = serversPreferences.edit();
                                                                                            // Removed with apply(), so the write is
                                                                                            // asynchronous. The entry is removed only after
                                                                                            // every pair has been looped over.
                                                                                            editor.remove("ServersNicks");
                                                                                            editor.apply();
                                                                                        }
                                                                                        SharedPreferences serversPreferences = serversViewModel.preferences;
                                                                                        serversPreferences.getClass();
                                                                                        // "Passwords" is the old JSON list of plain password
                                                                                        // strings. As with ServersNicks, it is migrated once
                                                                                        // and then removed.
                                                                                        String passwords = serversPreferences.getString("Passwords", null);
                                                                                        if (passwords != null) {
                                                                                            // Moves passwords from the old JSON list into the password store
                                                                                            Type type = new StringListType().getType();
                                                                                            // Parsed as a list of strings. A JSON null would
                                                                                            // make parsed null, and the getClass() check after
                                                                                            // this would then throw.
                                                                                            Object parsed = new Gson().fromJson(passwords, type);
                                                                                            parsed.getClass();
                                                                                            ArrayList list = (ArrayList) parsed;
                                                                                            NickEditor passwordEditor = new NickEditor(Objects.requireNonNull(appContext.getApplicationContext()), 1);
                                                                                            // key is decremented before each use, so the
                                                                                            // passwords get the slots -1, -2, -3 in list order.
                                                                                            // For ["a","b"], "a" is written to (-1,-1) and "b"
                                                                                            // to (-2,-2), each only when that slot is still
                                                                                            // empty.
                                                                                            int size = list.size();
                                                                                            int key = 0;
                                                                                            int index = 0;
                                                                                            while (index < size) {
                                                                                                Object item = list.get(index);
                                                                                                index++;
                                                                                                String password = (String) item;
                                                                                                key--;
                                                                                                if (passwordEditor.readPassword(key, key).length() == 0) {
                                                                                                    passwordEditor.writePassword("", key, key, password);
                                                                                                }
                                                                                            }
                                                                                            SharedPreferences passwordsPreferences = serversViewModel.preferences;
                                                                                            passwordsPreferences.getClass();
                                                                                            SharedPreferences.Editor editor = passwordsPreferences.edit();
                                                                                            editor.remove("Passwords");
                                                                                            editor.apply();
                                                                                        }
                                                                                    }
                                                                                    // The adapter is kept on the view model, so it
                                                                                    // survives view recreation with its selection state.
                                                                                    // Both callbacks point back at the view model rather
                                                                                    // than at this fragment.
                                                                                    if (serversViewModel.serverAdapter == null) {
                                                                                        ServerListAdapter adapter = new ServerListAdapter();
                                                                                        serversViewModel.serverAdapter = adapter;
                                                                                        adapter.clickListener = new ServerAdapterCallback(serversViewModel, 0);
                                                                                        adapter.selectListener = new ServerAdapterCallback(serversViewModel, 1);
                                                                                    }
                                                                                    LogUtils.log("ServersViewModel | init end", false);
                                                                                    // Observed only after the adapter exists, so the
                                                                                    // first list-state delivery finds an adapter to
                                                                                    // update.
                                                                                    getServersViewModel().serverListState.observe(getViewLifecycleOwner(), serverListStateObserver);

                                                                                    // The same pixel spacing is used for the linear
                                                                                    // decoration in portrait and for the grid
                                                                                    // decorations in landscape.
                                                                                    int spacing = getResources().getDimensionPixelSize(R.dimen.recycler_view_spacing);
                                                                                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                                                                        // Portrait shows a single vertical column with
                                                                                        // SpacingDecoration between the items.
                                                                                        binding.serverList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
                                                                                        binding.serverList.addItemDecoration(new SpacingDecoration(spacing));
                                                                                    } else {
                                                                                        // Landscape moves the list inside serverListLayout2
                                                                                        // by changing its gravity within its parent.
                                                                                        View container = binding.serverListLayout2;
                                                                                        ViewGroup.LayoutParams layoutParams;
                                                                                        if (container != null) {
                                                                                            layoutParams = container.getLayoutParams();
                                                                                        } else {
                                                                                            layoutParams = null;
                                                                                        }
                                                                                        // Throws when serverListLayout2 is absent, so every
                                                                                        // landscape layout must contain it. Its parent must
                                                                                        // be a FrameLayout for the cast below to succeed.
                                                                                        layoutParams.getClass();

                                                                                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                                                                                        // Phones get a horizontal grid with the controls at the bottom, tablets (sw >= 720dp) a vertical one with the controls at the top
                                                                                        if (getResources().getConfiguration().smallestScreenWidthDp < 720) {
                                                                                            // With a span count of 2 and HORIZONTAL orientation,
                                                                                            // the grid has two rows that scroll sideways. A
                                                                                            // screen with a smallest width of 600dp takes this
                                                                                            // branch.
                                                                                            binding.serverList.setLayoutManager(new GridLayoutManager(requireContext(), 2, RecyclerView.HORIZONTAL, false));
                                                                                            binding.serverList.addItemDecoration(new GridSpacingDecoration(spacing, 2, 0));
                                                                                            params.gravity = Gravity.BOTTOM;
                                                                                        } else {
                                                                                            // With 720dp and up, the two spans become two
                                                                                            // columns scrolling vertically, and the decoration
                                                                                            // gets its two count arguments in the opposite
                                                                                            // order.
                                                                                            binding.serverList.setLayoutManager(new GridLayoutManager(requireContext(), 2, RecyclerView.VERTICAL, false));
                                                                                            binding.serverList.addItemDecoration(new GridSpacingDecoration(spacing, 0, 2));
                                                                                            params.gravity = Gravity.TOP;
                                                                                        }

                                                                                        if (container != null) {
                                                                                            // The modified params are set back on the view,
                                                                                            // which requests a new layout with the new gravity.
                                                                                            container.setLayoutParams(params);
                                                                                        }
                                                                                    }
                                                                                    ItemAnimator animator = binding.serverList.getItemAnimator();
                                                                                    if (animator != null) {
                                                                                        // A zero change duration makes rebinds such as a
                                                                                        // selection change update in place, without the
                                                                                        // default cross-fade.
                                                                                        animator.setChangeDuration(0L);
                                                                                    }
                                                                                    ServerListAdapter serverAdapter = getServersViewModel().serverAdapter;
                                                                                    // Never null at this point, because the block above
                                                                                    // creates the adapter whenever it is missing.
                                                                                    serverAdapter.getClass();
                                                                                    binding.serverList.setAdapter(serverAdapter);
                                                                                    // Both listeners get the fragment so they can react
                                                                                    // to the list's size and layout passes once the
                                                                                    // adapter is attached.
                                                                                    binding.serverList.addOnLayoutChangeListener(new LayoutChangeListener(1, this));
                                                                                    binding.serverList.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutCallback(2, this));

                                                                                    // load fills the nick store before the observer
                                                                                    // attaches, and refresh runs afterwards so the fresh
                                                                                    // nick list reaches the observer.
                                                                                    getNicksViewModel().load();
                                                                                    getNicksViewModel().nickStore.observe(getViewLifecycleOwner(), nickObserver);
                                                                                    getNicksViewModel().refresh();

                                                                                    binding.nickField.setOnEditorActionListener(new EditorActionListener());
                                                                                    binding.nickField.setOnFocusChangeListener(new ServersFocusListener(2, this));
                                                                                    // Suggestions in the nick field come from the nicks
                                                                                    // view model's adapter, which refresh and launchGame
                                                                                    // keep up to date.
                                                                                    binding.nickField.setAdapter(getNicksViewModel().adapter);
                                                                                    binding.passwordsButton.setOnClickListener(new ServersClickListener(this, 12));
                                                                                    binding.inviteButton.setOnClickListener(new ServersClickListener(this, 13));
                                                                                    binding.inviteButton.setOnLongClickListener(new ServersLongClickListener(this));
                                                                                    binding.playButton.setOnClickListener(new ServersClickListener(this, 14));
                                                                                    binding.goToSiteButton.setOnClickListener(new ServersClickListener(this, 1));

                                                                                    // Results posted under "SavedNicksListener" are
                                                                                    // handled by ResultListener case 0.
                                                                                    // "UnpackingListener" below uses case 1.
                                                                                    FragmentResults.setFragmentResultListener(this, "SavedNicksListener", new ResultListener(this, 0));
                                                                                    binding.messageBoxAcceptButton.setOnClickListener(new ServersClickListener(this, 2));
                                                                                    binding.messageBoxRejectButton.setOnClickListener(new ServersClickListener(this, 3));

                                                                                    // The message box and the nick generator layouts get
                                                                                    // click listeners of their own, separate from the
                                                                                    // listeners on their buttons.
                                                                                    binding.messageBoxLayout.setOnClickListener(new ServersClickListener(this, 4));
                                                                                    binding.nickGeneratorAcceptButton.setOnClickListener(new ServersClickListener(this, 5));
                                                                                    binding.nickGeneratorRejectButton.setOnClickListener(new ServersClickListener(this, 6));

                                                                                    binding.nickGeneratorLayout.setOnClickListener(new ServersClickListener(this, 7));
                                                                                    binding.nickGeneratorField.setOnEditorActionListener(new DialogEditorListener(2, this));

                                                                                    binding.generateNickButton.setOnClickListener(new ServersClickListener(this, 8));
                                                                                    binding.shareCrashButton.setOnClickListener(new ServersClickListener(this, 10));
                                                                                    binding.closeCrashBoxButton.setOnClickListener(new ServersClickListener(this, 11));

                                                                                    // The pending flag is deleted before the crash log
                                                                                    // is read, so each flag shows the crash box at most
                                                                                    // once. checkApkUpdate also skips the update check
                                                                                    // only while this flag file exists.
                                                                                    if (new File(AppPaths.pendingFlagPath).exists()) {
                                                                                        (new File(AppPaths.pendingFlagPath)).delete();
                                                                                        loadCrashLog();
                                                                                    }

                                                                                    FragmentResults.setFragmentResultListener(this, "UnpackingListener", new ResultListener(this, 1));

                                                                                    LogUtils.log("ServersFragment | init end", false);

                                                                                    // Runs after the rest of setup. runStartupTask does
                                                                                    // nothing once the "FirstStartLauncher" preference
                                                                                    // is true.
                                                                                    runStartupTask("FirstStartLauncher");

                                                                                    LogUtils.log("ServersFragment | onViewCreated end", false);

                                                                                    return;
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some required lookup returned null. The message carries the full
        // resource name of the view that was missing.
        Diagnostics.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    /**
     * Handles the generator's accept action. An empty field gets a new suggestion and the dialog
     * stays open. Otherwise the text moves to the nick field, the dialog closes and startPlay runs
     * again with a non-empty nick.
     */
    public final void submitNick() {
        ServersBinding binding = this.binding;
        binding.getClass();
        CharSequence nickGeneratorText = binding.nickGeneratorField.getText();
        nickGeneratorText.getClass();
        if (nickGeneratorText.length() == 0) {
            this.fillGeneratedNick();
        } else {
            String nick = binding.nickGeneratorField.getText().toString();
            this.setNickFieldText(nick);
            binding.nickGeneratorLayout.setVisibility(View.GONE);
            binding.nickGeneratorField.setText(null);
            // Clearing generatedNick means the next time startPlay finds an empty nick field, it
            // generates a fresh suggestion instead of reusing the old one.
            this.generatedNick = "";
            this.startPlay();
        }
    }

    /**
     * Shows setNickButton only when a nick is stored for the selected server and differs from the
     * nick field. Both sides have spaces replaced by underscores before they are compared.
     */
    public final void updateSetNickButton() {
        LogUtils.log("ServersFragment | controlSetNickButton start", false);
        Context context = getContext();

        NickEditor editor = null;

        if (context != null) {
            // No context, for example when the fragment is detached, leaves editor null and hides
            // the button.
            editor = new NickEditor(context, 0);
        }

        if (editor != null) {
            String nick = StringUtils.replaceChar(editor.readNick(getServersViewModel().selectedServer), ' ', '_');
            if (nick.length() > 0) {
                // Example: stored "John_Doe" and field "John Doe" both become "John_Doe", so the
                // button is hidden. A field of "Jane" makes it visible.
                if (nick.equals(StringUtils.replaceChar(binding.nickField.getText().toString(), ' ', '_'))) {
                    binding.setNickButton.setVisibility(View.GONE);
                } else {
                    binding.setNickButton.setVisibility(View.VISIBLE);
                }
            } else {
                binding.setNickButton.setVisibility(View.GONE);
            }
        } else {
            binding.setNickButton.setVisibility(View.GONE);
        }
        LogUtils.log("ServersFragment | controlSetNickButton end", false);
    }

    /**
     * Builds a nick as a random prefix, an underscore and a random suffix. It is kept in
     * generatedNick and also placed in the generator field.
     */
    public final void fillGeneratedNick() {
        String[] prefixes = NavHelper.nickPrefixes;
        String nick = generatedNick = (String) ArrayHelper.random(prefixes) + "_" + (String) ArrayHelper.random(NavHelper.nickSuffixes);
        binding.nickGeneratorField.setText(nick);
        if (binding.nickGeneratorField.hasFocus()) {
            // The cursor is moved to the end only when the field has focus, so the user can keep
            // typing after the suggestion.
            binding.nickGeneratorField.setSelection(generatedNick.length());
        }
    }

    public final DownloadViewModel getDownloadViewModel() {
        // The first call creates the view model through the provider Lazy, and later calls return
        // the cached instance.
        return (DownloadViewModel) downloadViewModelDelegate.getValue();
    }

    public final NicksViewModel getNicksViewModel() {
        return (NicksViewModel) nicksViewModelDelegate.getValue();
    }

    public final ServersViewModel getServersViewModel() {
        return (ServersViewModel) serversViewModelDelegate.getValue();
    }

    /**
     * Shows the server list, scrolls to the selected server, and then compares the installer from
     * the config with a local file. Any throwable, checked ones included, is rethrown unchanged
     * through sneakyThrow.
     */
    public final void checkApkUpdate() {
        try {
            binding.gettingDataLayout.setVisibility(View.GONE);
            binding.serverList.setVisibility(View.VISIBLE);
            View serverListLayout = binding.serverListLayout;
            if (serverListLayout != null) {
                serverListLayout.setVisibility(View.VISIBLE);
            }
            View buttonsLayout = binding.buttonsLayout;
            if (buttonsLayout != null) {
                buttonsLayout.setVisibility(View.VISIBLE);
            }
            // The list is set up before selectedPosition is read, so the scroll below uses the
            // position chosen during set-up.
            getServersViewModel().initServersList();
            ServerListAdapter adapter = getServersViewModel().serverAdapter;
            adapter.getClass();
            // A negative selectedPosition means nothing is selected, and no scroll is made.
            if (adapter.selectedPosition >= 0) {
                RecyclerView recycler = binding.serverList;
                int position = adapter.selectedPosition;
                // Reproduces what RecyclerView.smoothScrollToPosition does. It is skipped while
                // layout is suppressed, and without a layout manager it only logs an error.
                if (!recycler.isLayoutSuppressed()) {
                    LayoutManager layoutManager = recycler.getLayoutManager();
                    if (layoutManager == null) {
                        Log.e("RecyclerView",
                                "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
                    } else {
                        layoutManager.smoothScrollToPosition(recycler, null, position);
                    }
                }
            }

            Context context = getContext();
            // The update check runs only with a context, when PackageChecks.isInstalled is false,
            // and when no pending flag file exists.
            if (context != null && !PackageChecks.isInstalled(context) && !(new File(AppPaths.pendingFlagPath)).exists()) {
                ConfigList config = MainActivity.config;
                config.getClass();
                String apkName = config.partHashes.get("storeapk");
                String actualMd5 = "";
                // Names that would resolve outside appDir become "", which ends the check. For
                // example, "../x.apk" in appDir resolves to the parent folder and fails
                // staysInDir.
                this.remoteApkName = apkName == null || !staysInDir(new File(AppPaths.appDir), apkName) ? "" : apkName;
                String versionName = config.partHashes.get("storeapkversionname");
                // A malformed version string throws NumberFormatException, and the outer catch
                // rethrows it.
                this.remoteAppVersion = versionName != null ? Float.parseFloat(versionName) : 0.0F;
                String md5 = config.partHashes.get("storeapkmd5");
                this.remoteApkMd5 = md5 == null ? "N/A" : md5;

                LogUtils.log("checkAPKUpdate | " + this.remoteApkName + " | " + this.remoteAppVersion + " | " + this.remoteApkMd5, false);
                if (this.remoteApkName.length() > 0) {
                    LogUtils.log("checkAPKUpdate | " + this.remoteAppVersion + " | " + "1.172" + " | " + (this.remoteAppVersion > Float.parseFloat("1.172")), false);
                    // The comparison is on decimal value, so "1.2" passes (1.2 > 1.172) while
                    // "1.17" and "1.10" do not.
                    if (this.remoteAppVersion > Float.parseFloat("1.172")) {
                        File installer = new File(new File(AppPaths.appDir), this.remoteApkName);
                        // A missing installer goes straight to the download. An existing one is
                        // hashed first.
                        if (installer.exists()) {
                            String expectedMd5 = this.remoteApkMd5;
                            // An empty file is not hashed, so actualMd5 stays "". That fails the
                            // comparison with any real or "N/A" checksum, so the file is deleted
                            // and downloaded again.
                            if (installer.exists() && installer.length() != 0L) {
                                FileInputStream stream = new FileInputStream(installer);
                                byte[] installerBytes;
                                try {
                                    long length = installer.length();
                                    // The whole file is read into one byte array, so a length
                                    // above Integer.MAX_VALUE is refused before allocation.
                                    if (length > Integer.MAX_VALUE) {
                                        throw new OutOfMemoryError("File " + installer + " is too big (" + length + " bytes) to fit in memory.");
                                    }
                                    int size = (int) length;
                                    installerBytes = new byte[size];
                                    int totalRead = 0;
                                    int remaining = size;
                                    // read may return fewer bytes than asked for. The loop
                                    // advances totalRead and shrinks remaining until the array is
                                    // full or end of file is reached.
                                    while (remaining > 0) {
                                        int bytesRead = stream.read(installerBytes, totalRead, remaining);
                                        if (bytesRead < 0) {
                                            break;
                                        }
                                        remaining -= bytesRead;
                                        totalRead += bytesRead;
                                    }
                                    if (remaining > 0) {
                                        // The file became shorter than its reported length, so the
                                        // array is cut to the bytes actually read.
                                        installerBytes = Arrays.copyOf(installerBytes, totalRead);
                                    } else {
                                        // The file grew while reading; append the rest
                                        int extra = stream.read();
                                        // Only a full array is probed with one more read. Any
                                        // extra bytes are gathered in a growable buffer and
                                        // appended after the first size bytes.
                                        if (extra != -1) {
                                            ExposedByteArrayStream out = new ExposedByteArrayStream(8193);
                                            out.write(extra);
                                            NavHelper.copy(stream, out);
                                            int total = out.size() + size;
                                            // A sum that overflows int turns negative, which is
                                            // how a combined size above the array limit is caught.
                                            if (total < 0) {
                                                throw new OutOfMemoryError("File " + installer + " is too big to fit in memory.");
                                            }
                                            byte[] buffer = out.getBuffer();
                                            installerBytes = Arrays.copyOf(installerBytes, total);
                                            // Copies out.size() bytes from the start of the buffer
                                            // into installerBytes starting at offset size, right
                                            // after the bytes read earlier.
                                            ArrayHelper.copyInto(buffer, installerBytes, size, 0, out.size());
                                        }
                                    }
                                } catch (Throwable exception) {
                                    try {
                                        throw exception;
                                    } finally {
                                        // On failure the stream is closed with the original
                                        // exception kept as primary, and the finally block lets
                                        // that exception propagate.
                                        LogUtils.closeFinally(stream, exception);
                                    }
                                }
                                // On the normal path the stream is closed before hashing, so the
                                // file is no longer held open.
                                stream.close();
                                byte[] digest = MessageDigest.getInstance("MD5").digest(installerBytes);
                                digest.getClass();
                                // Always 32 hex characters: leading zeros are kept, as in the
                                // checksum of the config list.
                                actualMd5 = String.format("%032x", new BigInteger(1, digest));
                                actualMd5.getClass();
                            }

                            // A mismatch deletes the local installer before the download starts,
                            // so a stale or partial file is never reused.
                            if (!NullChecks.areEqual(expectedMd5, actualMd5)) {
                                installer.delete();
                                LogUtils.log("checkAPKUpdate | Скачиваем", false);
                                this.startDownloadNewApp();
                                return;
                            }
                            // A verified installer shows the update box only when updatePending is
                            // set. Otherwise nothing is shown on this pass.
                            if (getServersViewModel().updatePending) {
                                LogUtils.log("checkAPKUpdate | Показываем окно о доступном обновлении", false);
                                // This path ends by showing the update box and returns, so the
                                // code after the if/else does not run.
                                this.appUpdateShown = true;
                                binding.messageBoxText.setText(R.string.AppUpdateAvailable);
                                binding.messageBoxLayout.setVisibility(View.VISIBLE);
                                return;
                            }
                        } else {
                            LogUtils.log("checkAPKUpdate | Скачиваем", false);
                            this.startDownloadNewApp();
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw keyword is there only so the compiler sees that
            // this path ends.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Records the nick, works out the host and port from the selected server, and starts the game
     * activity with those and the device flags. The selected server must be four dot-separated
     * digit groups, a colon and a port.
     */
    public final void launchGame() {
        ServersBinding binding = this.binding;
        Boolean isTablet = null;
        binding.getClass();
        // Focus is cleared before the text is read, so the nick field's focus listener runs before
        // the nick is taken.
        if (binding.nickField.isFocused()) {
            binding.nickField.clearFocus();
        }

        String nick = binding.nickField.getText().toString();

        NicksViewModel nicksViewModel = getNicksViewModel();
        nick.getClass();
        String normalizedNick = NicksViewModel.normalize(nick);
        // Removing first means the normalized nick is stored once, no matter how often the same
        // nick is played.
        if (nicksViewModel.savedNicks.contains(normalizedNick)) {
            nicksViewModel.savedNicks.remove(normalizedNick);
        }
        nicksViewModel.savedNicks.add(normalizedNick);

        // nickList is rebuilt as a fresh copy of savedNicks, so later edits to one collection do
        // not show up in the other.
        nicksViewModel.nickList = new ArrayList<>(CollectionUtils.copyOf(nicksViewModel.savedNicks));
        getNicksViewModel().refresh();
        getNicksViewModel().save();
        // saveNick stores the raw text under NickName in preferences and sets the normalized form
        // on nickStore.
        this.saveNick(nick);

        // Group 1 is the host part and group 2 the port digits. A selected server that does not
        // match makes addressMatch null, and getClass() throws.
        Pattern pattern = Pattern.compile("^([0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}):(\\d+)$");
        pattern.getClass();
        String server = getServersViewModel().selectedServer;
        server.getClass();
        Matcher matcher = pattern.matcher(server);
        matcher.getClass();
        boolean tablet = false;
        RegexMatch addressMatch = NavHelper.findMatch(matcher, 0, server);
        addressMatch.getClass();
        String address = addressMatch.getGroupValues().get(1);
        String port = addressMatch.getGroupValues().get(2);

        SharedPreferences savedPrefs = this.savedPreferences;
        savedPrefs.getClass();
        // SavePasswords defaults to true and AutoLoginPassword to an empty string when they have
        // never been saved.
        boolean savePasswords = savedPrefs.getBoolean("SavePasswords", true);

        String autoLoginPassword = savedPrefs.getString("AutoLoginPassword", "");
        NickEditor editor = null;

        Context context = getContext();

        if (context != null) {
            editor = new NickEditor(context, 0);
        }

        if (editor != null) {
            // The key is rebuilt from the two groups, so it equals selectedServer exactly when the
            // whole string matched.
            editor.writeNick(address + ":" + port, nick);
        }

        // Launching the game checks the "FirstStart" preference key, separate from
        // "FirstStartLauncher".
        this.runStartupTask("FirstStart");
        Intent intent = new Intent(getContext(), SAMP.class);
        Activity activity = getActivity();
        Intent launchIntent = activity != null ? activity.getIntent() : null;
        launchIntent.getClass();
        // The hosting activity's extras are copied first, so the keys put afterwards replace any
        // extras with the same names. A detached fragment fails at the getClass() check before
        // this.
        intent.putExtras(launchIntent);
        intent.putExtra("Nick", StringUtils.replace(nick, " ", "_"));
        intent.putExtra("Address", address);
        // The port group is only digits, but a value above Integer.MAX_VALUE still throws
        // NumberFormatException.
        intent.putExtra("Port", Integer.parseInt(port));
        intent.putExtra("AutoLoginPassword", autoLoginPassword);

        context = getContext();
        intent.putExtra("AndroidID",
                Settings.Secure.getString(context != null ? context.getContentResolver() : null, "android_id"));
        intent.putExtra("SavePasswords", savePasswords);

        Context screenContext = getContext();
        // Without a context, isTablet stays null and the IsTablet extra is stored as a null
        // Boolean.
        if (screenContext != null) {
            // A large screen layout with a diagonal of at least 7 inches counts as a tablet
            tabletCheck: {
                try {
                    // Normal and small screens are never counted as tablets.
                    if ((screenContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        break tabletCheck;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    break tabletCheck;
                }
                try {
                    // Example: 1200x1920 pixels at 240 dpi in both directions gives 5 inches by 8
                    // inches. sqrt(25+64) is about 9.43, which is at least 7, so tablet becomes
                    // true.
                    DisplayMetrics metrics = screenContext.getResources().getDisplayMetrics();
                    float heightInches = metrics.heightPixels / metrics.ydpi;
                    float widthInches = metrics.widthPixels / metrics.xdpi;
                    if (Math.sqrt(heightInches * heightInches + widthInches * widthInches) >= 7.0) {
                        tablet = true;
                    }
                } catch (Throwable e) {
                }
            }
            isTablet = tablet;
        }

        intent.putExtra("IsTablet", isTablet);

        // startActivity needs the fragment to be attached. The intent targets the SAMP activity.
        this.startActivity(intent);
    }

    /**
     * The nick store gets the normalized form, while the NickName preference keeps the text
     * exactly as typed. Throws if nickName or savedPreferences is null.
     */
    public final void saveNick(String nickName) {
        LogUtils.log("ServersFragment | saveNick start", false);
        NicksViewModel nicksViewModel = getNicksViewModel();
        nickName.getClass();
        nicksViewModel.nickStore.setValue(NicksViewModel.normalize(nickName));

        SharedPreferences savedPrefs = this.savedPreferences;
        savedPrefs.getClass();
        SharedPreferences.Editor editor = savedPrefs.edit();
        editor.putString("NickName", nickName);
        editor.apply();

        LogUtils.log("ServersFragment | saveNick end", false);
    }

    /**
     * Starts a FirstRunMarker coroutine on the IO dispatcher only while the launcher preference
     * for key is false. The flag is read at call time, so two calls made before it changes each
     * start a coroutine.
     */
    public final void runStartupTask(String key) {
        SharedPreferences launcherPrefs = MainActivity.launcherPrefs;
        launcherPrefs.getClass();
        if (!launcherPrefs.getBoolean(key, false)) {
            Context context = this.getContext();
            // The installed status is worked out on the calling thread and handed to the task,
            // which then runs on IO.
            boolean installed = context != null ? PackageChecks.isInstalled(context) : false;
            CoroutineContext io = Dispatchers.getIO();
            FirstRunMarker task = new FirstRunMarker(key, this, installed, null, 1);
            EmptyCoroutineContext empty = EmptyCoroutineContext.INSTANCE;
            // The IO dispatcher already carries a continuation interceptor, so the fallback to the
            // default dispatcher below is not taken on this path.
            CoroutineContext combined = NavHelper.combineContexts(empty, io, true);
            CoroutineDispatcher dispatcher = Dispatchers.getDefault();
            // Falls back to the default dispatcher when no interceptor is present
            CoroutineContext coroutineContext = combined != dispatcher && combined.get(ContinuationInterceptor.Key) == null
                    ? combined.plus(dispatcher) : combined;
            AbstractCoroutine coroutine = new StandaloneCoroutine(coroutineContext, true);
            // CoroutineStart.DEFAULT schedules the task right away. The coroutine object is not
            // kept, so the caller cannot cancel it.
            coroutine.start(CoroutineStart.DEFAULT, coroutine, task);
        }
    }

    /**
     * Taking focus before setting the text and dropping it afterwards makes the nick field's focus
     * listener run on both the gain and the loss around the new text.
     */
    public final void setNickFieldText(String text) {
        binding.nickField.requestFocus();
        binding.nickField.setText(text);
        binding.nickField.clearFocus();
    }

    /**
     * Opens the crash log on the calling thread, shows a placeholder in the crash box, and hands
     * the UTF-8 reader to ReadCrashLogTask on a background scope. Nothing happens when the file is
     * missing.
     */
    public final void loadCrashLog() {
        try {
            File crashLogFile = new File(AppPaths.crashLogPath);
            if (crashLogFile.exists()) {
                FileInputStream stream = new FileInputStream(crashLogFile);
                Charset charset = StandardCharsets.UTF_8;
                InputStreamReader streamReader = new InputStreamReader(stream, charset);
                BufferedReader reader = new BufferedReader(streamReader, 8192);
                binding.crashLogEditText.setText("Крашлог считывается...");
                // The reading is handed to a background scope, so a long log does not block the
                // main thread. The task gets the fragment so it can put the text into the crash
                // box.
                NullChecks.launch(BackgroundScopes.create(), null, new ReadCrashLogTask(this, reader, null, 4), 3);
            }
        } catch (Throwable thrown) {
            // I/O errors from opening the file are rethrown without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Shows a short toast built from the custom_toast layout, with the message set in its
     * txt_message view. Needs binding to be set.
     */
    public final void showCustomToast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        if (inflater == null) {
            // Falls back to the fragment's own inflater hook when getLayoutInflater returns null.
            inflater = this.onGetLayoutInflater(null);
        }
        ServersBinding binding = this.binding;
        binding.getClass();

        View toastLayout = inflater.inflate(R.layout.custom_toast, binding.root.findViewById(R.id.rootLayout));

        if (toastLayout != null) {
            ((TextView) toastLayout.findViewById(R.id.txt_message)).setText(message);
            Toast toast = new Toast(getContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastLayout);
            toast.show();
        }
    }

    /**
     * Starts downloading the new installer once per fragment instance. appDownloadStarted is set
     * before the coroutine launches, so another mismatch in checkApkUpdate does not start a second
     * download.
     */
    public final void startDownloadNewApp() {
        LogUtils.log("ServersFragment | startDownloadNewApp start", false);

        if (!appDownloadStarted) {
            ConfigList config = MainActivity.config;
            config.getClass();
            DownloadSpeedMeter downloader;

            // The update comes from the file host of the one server setting, both for the
            // region flag (russiaListed) and without it.
            if (config.russiaListed) {
                downloader = new DownloadSpeedMeter(AppPaths.BASE_URL + "files/");
            } else {
                downloader = new DownloadSpeedMeter(AppPaths.BASE_URL + "files/");
            }
            this.appDownloadStarted = true;

            CoroutineContext mainDispatcher = Dispatchers.getMain();
            // The DownloadCoroutine gets the speed meter and this fragment, and runs on the main
            // dispatcher.
            DownloadCoroutine task = new DownloadCoroutine(downloader, this, null, 12);
            EmptyCoroutineContext empty = EmptyCoroutineContext.INSTANCE;
            CoroutineContext combined = NavHelper.combineContexts(empty, mainDispatcher, true);
            CoroutineDispatcher dispatcher = Dispatchers.getDefault();
            // The main dispatcher supplies an interceptor, so the default dispatcher is not added
            // and the task stays on the main thread.
            CoroutineContext coroutineContext = combined != dispatcher && combined.get(ContinuationInterceptor.Key) == null
                    ? combined.plus(dispatcher) : combined;
            AbstractCoroutine coroutine = new StandaloneCoroutine(coroutineContext, true);
            coroutine.start(CoroutineStart.DEFAULT, coroutine, task);
        }
        LogUtils.log("ServersFragment | startDownloadNewApp end", false);
    }

    /**
     * Works out the play action. An empty nick opens the generator. During cache migration only a
     * toast is shown. Otherwise the config's cache status decides between a toast, launching,
     * downloading or unpacking.
     */
    public final void startPlay() {
        LogUtils.log("ServersFragment | startPlay start", false);

        ServersBinding binding = this.binding;
        binding.getClass();
        CharSequence nickText = binding.nickField.getText();
        nickText.getClass();
        if (nickText.length() == 0) {
            // A new suggestion is made only when the field still shows the last suggestion or none
            // exists yet, so text the user typed in the generator is kept.
            if (NullChecks.areEqual(binding.nickGeneratorField.getText().toString(), this.generatedNick) || this.generatedNick.length() == 0) {
                this.fillGeneratedNick();
            }
            binding.nickGeneratorLayout.setVisibility(View.VISIBLE);
        } else if (!MainActivity.cacheMigrationStarted) {
            ConfigList config = MainActivity.config;
            if (config != null) {
                // Status 0 shows a toast and 1 launches the game. 2 opens the download screen and
                // 3 the unpacking screen. Any other value, or a null config, does nothing.
                int cacheStatus = config.getCacheStatus();
                switch (cacheStatus) {
                    case 0:
                        this.showCustomToast("Проверка файлов. Повторите попытку");
                        break;
                    case 1:
                        this.launchGame();
                        break;
                    case 2:
                        NavHelper.findNavController(this).navigate(R.id.goToDownloadFragmentFromServersFragment, null);
                        break;
                    case 3:
                        NavHelper.findNavController(this).navigate(R.id.goToUnpackingFragmentFromServersFragment, null);
                        break;
                }
            }
        } else {
            this.showCustomToast("Миграция кэша. Повтори попытку позже");
        }

        LogUtils.log("ServersFragment | startPlay end", false);
    }

    /**
     * Removes every observer added in onViewCreated, using the same instances kept in the final
     * fields.
     */
    @Override
    public final void onDestroyView() {
        LogUtils.log("ServersFragment | onDestroyView start", false);
        super.onDestroyView();
        MainActivity.networkAvailable.removeObserver(networkObserver);
        getServersViewModel().serverListState.removeObserver(serverListStateObserver);
        getNicksViewModel().nickStore.removeObserver(nickObserver);
        getDownloadViewModel().statusText.removeObserver(downloadStatusTextObserver);
        getDownloadViewModel().progress.removeObserver(downloadProgressObserver);
        getDownloadViewModel().isDownloading.removeObserver(downloadingObserver);
        getDownloadViewModel().finishState.removeObserver(downloadFinishObserver);

        // Mirrors the null check in onViewCreated. With no config, no list observers were
        // attached, so there is nothing to remove.
        if (MainActivity.config != null) {
            MainActivity.config.listLoading.removeObserver(listLoadingObserver);
            MainActivity.config.listResult.removeObserver(listResultObserver);
            MainActivity.config.listReady.removeObserver(listReadyObserver);
            MainActivity.config.unpackState.removeObserver(unpackStateObserver);
        }
        LogUtils.log("ServersFragment | onDestroyView end", false);
    }

    /**
     * The nick list is saved on every resume, which also saves it again when coming back from the
     * game activity.
     */
    @Override
    public final void onResume() {
        LogUtils.log("ServersFragment | onResume start", false);
        super.onResume();
        getNicksViewModel().save();
        LogUtils.log("ServersFragment | onResume end", false);
    }

    /**
     * True when name, resolved against dir, stays inside dir. Canonical paths resolve ".." and
     * symbolic links before the prefix test.
     */
    private static boolean staysInDir(File dir, String name) throws IOException {
        String base = new File(dir, ".").getCanonicalPath();
        String target = new File(dir, name).getCanonicalPath();
        // The trailing separator stops a sibling folder from passing. With base "/a/dir", the
        // target "/a/dir2/x" fails because it does not start with "/a/dir/".
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At call sites T is inferred as an unchecked type, so the compiler asks for no throws
        // clause. The declared RuntimeException return type is never produced.
        throw (T) thrown;
    }
}
