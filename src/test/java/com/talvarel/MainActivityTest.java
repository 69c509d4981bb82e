/*
 * Robolectric tests that start MainActivity from the package's launcher intent before each test,
 * then drive its buttons, URL field and WebView callbacks through shadows. Each test checks what
 * the app did: loaded URLs, started intents, toasts, snackbars, dialogs, download requests or
 * saved preferences. The fields set in launch() are shared by every helper and test. The helpers
 * idle the main looper after each action, because handler-posted work only runs then, such as the
 * ad load callbacks of InterstitialAd and NativeBannerAd. Network state is set on the shadow
 * ConnectivityManager, which both the app's connection check and the ad classes read.
 */
package com.talvarel;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so a test can drive the lifecycle itself, as the search history test does with pause,
     * stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    /**
     * The shadow records the last loaded URL, the reload and back/forward counts, the installed
     * clients and the download listener, which is what the assertions read.
     */
    private ShadowWebView web;
    private AutoCompleteTextView textUrl;

    @Before
    public void launch() {
        // setup() runs create, start and resume. The idle() after it runs the posted ad loads, so
        // the banner is already in place when a test starts.
        controller = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup();
        idle();
        activity = controller.get();
        webView = activity.findViewById(R.id.web_view);
        web = shadowOf(webView);
        textUrl = activity.findViewById(R.id.text_url);
    }

    /**
     * Resolved from the manifest, so the first test can check that the launcher entry points at
     * MainActivity.
     */
    private static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.talvarel");
    }

    /**
     * Runs every task now queued on the main looper. Helpers call it after each action so that
     * posted callbacks have finished before anything is asserted.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Marks the mobile entry disconnected and clears the active network. Connection.isConnected
     * reads only the active network, so ad loads after this report onError.
     */
    private void offline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Keeps the detailed state and the coarse state in agreement. The subtype is 0 and the network
     * is marked available.
     */
    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /**
     * performClick runs the listener at once. The idle afterwards lets anything the listener
     * posted run too.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Types into the URL field, which holds the focus as after a tap, and presses Go. */
    private void go(String text) {
        textUrl.setText(text);
        shadowOf(activity).setCurrentFocus(textUrl);
        click(R.id.btn_go);
    }

    /**
     * Idles first so that a snackbar shown through a posted task exists. Returns null when no
     * snackbar text view is in the activity.
     */
    private String snackbar() {
        idle();
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Asks the client as a WebView would for a clicked link. True means the app handled the URL
     * itself (intent, toast or download); false leaves loading to the WebView.
     */
    private boolean link(String url) {
        boolean overridden = web.getWebViewClient().shouldOverrideUrlLoading(webView, url);
        idle();
        return overridden;
    }

    /**
     * Takes the activity as a parameter so it can also read a second instance, as the history test
     * does with a freshly built activity.
     */
    private static List<String> history(MainActivity activity) {
        ListAdapter adapter = ((AutoCompleteTextView) activity.findViewById(R.id.text_url)).getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((String) adapter.getItem(i));
        }
        return items;
    }

    /**
     * Each call consumes one started intent. Successive calls in a test see successive starts, and
     * null means none is left.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads the most recently enqueued request by using the count minus one as its index.
     */
    private DownloadManager.Request lastDownload() {
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        return shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1);
    }

    /**
     * Robolectric does not answer permission requests, so this first checks that exactly
     * WRITE_EXTERNAL_STORAGE was asked for. It then delivers the given result to the activity as
     * the system would.
     */
    private void answerPermission(int result) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        idle();
    }

    // Job 1
    @Test
    public void launcherOpensWelcomeScreenWithEverythingWiredAndAds() {
        assertEquals(MainActivity.class.getName(), launcherIntent().getComponent().getClassName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.welcome_screen).getVisibility());
        assertEquals(View.INVISIBLE, webView.getVisibility());
        assertEquals(0, textUrl.getAdapter().getCount());
        // Each of these ten views must have a click listener after setup.
        for (int id : new int[]{R.id.btn_go, R.id.btn_back, R.id.btn_forward, R.id.btn_home, R.id.btn_refresh,
                R.id.btn_stop, R.id.app_stars, R.id.btn_share, R.id.theicon, R.id.thetitle}) {
            assertTrue(activity.findViewById(id).hasOnClickListeners());
        }
        LinearLayout ads = activity.findViewById(R.id.ads);
        // The device counts as connected at launch here, so the banner load succeeds and one ad
        // view is added. Its title is the advertiser name that NativeBannerAd.loadAd sets.
        assertEquals(1, ads.getChildCount());
        assertEquals("Stand-in ad", ((TextView) ads.findViewById(R.id.native_ad_title)).getText().toString());
    }

    // Job 2
    @Test
    public void goLoadsTypedUrlShowsWebViewAndKeepsTheText() {
        go("https://example.org/a");
        assertEquals("https://example.org/a", web.getLastLoadedUrl());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.welcome_screen).getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        // The typed text is added to the URL field's autocomplete list.
        assertEquals(Arrays.asList("https://example.org/a"), history(activity));
    }

    @Test
    public void goAddsSchemeToDottedTextAndSearchesOtherText() {
        go("example.org");
        assertEquals("http://example.org", web.getLastLoadedUrl());
        textUrl.setText("red cats");
        shadowOf(activity).setCurrentFocus(textUrl);
        // Enter in the field acts like Go. "red cats" has no dot, so it is appended unchanged,
        // space included, to the search_engine string.
        textUrl.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(activity.getString(R.string.search_engine) + "red cats", web.getLastLoadedUrl());
        assertTrue(history(activity).contains("red cats"));
    }

    @Test
    public void offlineGoHomeAndRefreshOnlyTellSo() {
        offline();
        go("example.org");
        assertEquals(activity.getString(R.string.no_internet), snackbar());
        click(R.id.btn_home);
        click(R.id.btn_refresh);
        // No loaded URL and no reload mean that Go, Home and Refresh only showed the no_internet
        // notice. The welcome screen is therefore still visible.
        assertNull(web.getLastLoadedUrl());
        assertEquals(0, web.getReloadInvocations());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.welcome_screen).getVisibility());
    }

    // Job 3
    @Test
    public void backAndForwardMoveInHistory() {
        // Two history entries give the WebView a page to go back to.
        web.pushEntryToHistory("https://example.org/1");
        web.pushEntryToHistory("https://example.org/2");
        click(R.id.btn_back);
        assertEquals(1, web.getGoBackInvocations());
        click(R.id.btn_forward);
        assertEquals(1, web.getGoForwardInvocations());
        // With history available, the system back key goes back in the WebView instead of opening
        // the exit dialog, so the back count reaches 2 and no dialog appears.
        activity.onBackPressed();
        assertEquals(2, web.getGoBackInvocations());
        assertNull(ShadowDialog.getLatestDialog());
    }

    // Job 4
    @Test
    public void homeButtonAndAppIconLoadTheWebserver() {
        click(R.id.btn_home);
        assertEquals(activity.getString(R.string.webserver), web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, webView.getVisibility());
        go("https://example.org/");
        // Tapping the app icon after another page has loaded loads the webserver page again, like
        // Home.
        click(R.id.theicon);
        assertEquals(activity.getString(R.string.webserver), web.getLastLoadedUrl());
    }

    // Job 5
    @Test
    public void refreshReloadsAndStopClearsTheField() {
        go("https://example.org/");
        // Refresh reloads only after a page has been loaded; the offline test shows it does
        // nothing without a connection.
        click(R.id.btn_refresh);
        assertEquals(1, web.getReloadInvocations());
        click(R.id.btn_stop);
        assertEquals("", textUrl.getText().toString());
    }

    // Job 6
    @Test
    public void pageProgressShowsAndHidesAndScriptDialogsAreCancelled() {
        WebViewClient client = web.getWebViewClient();
        ProgressBar progress = activity.findViewById(R.id.progress_bar);
        View overlay = activity.findViewById(R.id.label_overlay);
        // Calls the client callbacks directly, in the order a page load would make them.
        // onPageStarted copies the URL into the field and shows the progress bar and the overlay.
        client.onPageStarted(webView, "https://example.org/p", null);
        assertEquals("https://example.org/p", textUrl.getText().toString());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        web.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, progress.getProgress());
        client.onPageFinished(webView, "https://example.org/p");
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        WebChromeClient chrome = web.getWebChromeClient();
        // Null receivers are enough here; the shadows only record whether cancel() was called.
        // Every handler must return true and cancel, so no script dialog ever shows.
        JsResult alert = new JsResult(null);
        JsResult confirm = new JsResult(null);
        JsPromptResult prompt = new JsPromptResult(null);
        assertTrue(chrome.onJsAlert(webView, "u", "m", alert));
        assertTrue(chrome.onJsConfirm(webView, "u", "m", confirm));
        assertTrue(chrome.onJsPrompt(webView, "u", "m", "d", prompt));
        assertTrue(shadowOf(alert).wasCancelled() && shadowOf(confirm).wasCancelled()
                && shadowOf(prompt).wasCancelled());
    }

    // Job 7
    @Test
    public void linksGoToMailDialerSmsAndMaps() {
        // The started intent wraps the mail intent as EXTRA_INTENT. The address comes from the
        // part before "?", and subject and body come from the query parameters.
        assertTrue(link("mailto:ann@example.org?subject=Hi&body=Hello"));
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"ann@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));
        // Without a query, subject and text are empty strings, not null.
        link("mailto:bob@example.org");
        mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("", mail.getStringExtra(Intent.EXTRA_TEXT));

        // tel: links open the dialer with the URL unchanged as data, and smsto: links keep their
        // URL as data too.
        assertTrue(link("tel:123"));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:123", dial.getDataString());
        link("smsto:456");
        assertEquals("smsto:456", started().getDataString());
        // The text after "map:" becomes the q parameter: "map:Paris" gives "...maps?q=Paris".
        assertTrue(link("map:Paris"));
        assertEquals("http://maps.google.com/maps?q=Paris", started().getDataString());
    }

    @Test
    public void unknownSchemesToastAndWebLinksStayInTheWebView() {
        // An unknown scheme is consumed, a toast names the whole URL, and nothing is started.
        assertTrue(link("ftp://example.org/f"));
        assertEquals("Unhandled URL scheme: ftp://example.org/f", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        assertFalse(link("https://example.org/page"));
        assertNull(started());
    }

    // Job 8
    @Test
    public void fileLinkDownloadsWhenStoragePermissionIsGranted() {
        // A known file extension turns the link into a download, which first asks for storage
        // permission. Once it is granted, the request uses the link as its URI and the last path
        // segment as the file name under Download.
        assertTrue(link("https://example.org/files/doc.pdf"));
        answerPermission(PERMISSION_GRANTED);
        assertEquals(activity.getString(R.string.init_desc), snackbar());
        assertEquals("https://example.org/files/doc.pdf", shadowOf(lastDownload()).getUri().toString());
        assertTrue(shadowOf(lastDownload()).getDestination().getPath().endsWith("/Download/doc.pdf"));
    }

    @Test
    public void fileLinkIsRefusedWithoutStoragePermission() {
        // .mp4 also counts as a file. When permission is refused, a toast appears and no request
        // reaches the DownloadManager.
        assertTrue(link("https://example.org/clip.mp4"));
        answerPermission(PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(dm).getRequestCount());
    }

    @Test
    public void webViewDownloadsGoThroughTheClient() {
        // One object serves as both the WebViewClient and the download listener.
        assertSame(web.getWebViewClient(), web.getDownloadListener());
        // This path does not check the extension, so "report" is downloaded even though it has
        // none. The content length of 9 and the empty content disposition are arbitrary values.
        web.getDownloadListener().onDownloadStart("https://example.org/get/report", "ua", "", "text/plain", 9);
        answerPermission(PERMISSION_DENIED);
        assertEquals("Sorry, we need the Storage Permission to do that", ShadowToast.getTextOfLatestToast());

        // With the permission already granted, the PermissionsManager here calls onGranted at once
        // without asking, so the second download is enqueued immediately.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        web.getDownloadListener().onDownloadStart("https://example.org/get/report", "ua", "", "text/plain", 9);
        assertTrue(shadowOf(lastDownload()).getDestination().getPath().endsWith("/Download/report"));
    }

    // Job 9
    @Test
    public void searchHistoryIsSavedAndOfferedOnTheNextStart() {
        go("cats");
        // Destroying the activity must have written the history into the "heckle" preferences
        // under "SearchHistory".
        controller.pause().stop().destroy();
        assertTrue(activity.getSharedPreferences("heckle", Context.MODE_PRIVATE)
                .getStringSet("SearchHistory", null).contains("cats"));
        // A new instance reads that saved set back into its autocomplete list.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        assertEquals(Arrays.asList("cats"), history(again));
    }

    // Job 10
    @Test
    public void rateDialogButtons() {
        click(R.id.app_stars);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.rate_message),
                ((TextView) dialog.findViewById(R.id.promptMessage)).getText().toString());
        // "Later" only closes the dialog, with no toast and no intent.
        dialog.findViewById(R.id.promptLater).performClick();
        assertFalse(dialog.isShowing());
        assertNull(ShadowToast.getLatestToast());

        click(R.id.app_stars);
        ShadowDialog.getLatestDialog().findViewById(R.id.promptNo).performClick();
        assertEquals(activity.getString(R.string.rate_sorry), ShadowToast.getTextOfLatestToast());
        assertNull(started());

        click(R.id.app_stars);
        ShadowDialog.getLatestDialog().findViewById(R.id.promptYes).performClick();
        assertEquals(activity.getString(R.string.rate_vote), ShadowToast.getTextOfLatestToast());
        Intent market = started();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.talvarel", market.getDataString());

        // With no app-store app to take the market link, the store's web page opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talvarel"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        click(R.id.app_stars);
        ShadowDialog.getLatestDialog().findViewById(R.id.promptYes).performClick();
        assertEquals(web.getDataString(), started().getDataString());
    }

    // Job 11
    @Test
    public void shareButtonSendsTheStoreLink() {
        // The share text is the share_body string, then a newline and space, then the store web
        // link.
        click(R.id.btn_share);
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.share_title), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.share_body)
                        + "\n https://play.google.com/store/apps/details?id=com.talvarel",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    // Job 12
    @Test
    public void thirdTitleTapOpensTheShareDialog() {
        // The first two taps on the title do nothing visible; the third shows an alert whose
        // message is the description string.
        click(R.id.thetitle);
        click(R.id.thetitle);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(R.id.thetitle);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.description), shadowOf(dialog).getMessage().toString());
    }

    // Job 13
    @Test
    public void exitDialogNoStaysAndMoreOpensTheExitSite() {
        // With no WebView history, back opens the exit dialog. "No" closes it and leaves the
        // activity running.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // Browsing on, the next interstitial's dismissal loads another instead of ending the app.
        link("https://example.org/1");
        link("https://example.org/2");
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle();
        assertFalse(activity.isFinishing());

        // "More" opens the exitsite URL and finishes the activity.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.more).performClick();
        assertEquals(activity.getString(R.string.exitsite), started().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitYesOnlineShowsTheInterstitial() {
        activity.onBackPressed();
        // Online, "Yes" shows the loaded interstitial instead of finishing straight away.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Its dismissal would end the process, so the test stops at the shown ad.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitYesOfflineOrWithoutAnAdFinishes() {
        // Going offline before building a second activity makes that activity's interstitial load
        // fail, so it never has an ad.
        offline();
        MainActivity startedOffline = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The first activity finishes at once because the device is offline when "Yes" is tapped.
        assertTrue(activity.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The mobile entry now reports connected, but startedOffline still has no loaded ad, so
        // "Yes" must finish it too.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, true));
        startedOffline.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(startedOffline.isFinishing());
    }

    // Job 14
    @Test
    public void interstitialShowsAtFirstThenEveryNextNavigation() {
        List<Integer> shownAt = new ArrayList<>();
        // Counts six link navigations and records which ones show an interstitial. Each shown ad
        // is dismissed, and the idle lets its replacement load.
        for (int navigation = 1; navigation <= 6; navigation++) {
            link("https://example.org/" + navigation);
            AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
            if (ad != null && ad.isShowing()) {
                shownAt.add(navigation);
                ad.dismiss();
                idle();
            }
        }
        // The first ad appears at the second navigation and the next one three navigations later.
        assertEquals(Arrays.asList(2, 5), shownAt);
    }

    @Test
    public void bannerIsRefreshedEveryTenMinutesAndRemovedWhenLoadingFails() {
        LinearLayout ads = activity.findViewById(R.id.ads);
        View banner = ads.getChildAt(0);
        // Advancing the clock ten minutes runs the delayed refresh, which replaces the banner view
        // with a new one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(1, ads.getChildCount());
        assertNotSame(banner, ads.getChildAt(0));
        offline();
        // The next refresh fails offline, and the failure removes the banner entirely.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(0, ads.getChildCount());
    }

    // Utilities
    @Test
    public void onlyTheFirstTwoNetworksCount() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
        // A connected ethernet entry alongside a disconnected mobile one still counts as offline;
        // only the mobile and Wi-Fi entries decide.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, network(ConnectivityManager.TYPE_ETHERNET, true));
        assertFalse(Utilities.checkInternetConnection(activity));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
        assertTrue(Utilities.checkInternetConnection(activity));
    }

    @Test
    public void onlyLinksWithAKnownFileExtensionAreFiles() {
        // Only a recognised extension counts as a file: ".pdf" does, an unknown extension or a
        // path with none does not.
        assertTrue(Utilities.checkFileExtension("https://example.org/a/doc.pdf"));
        assertFalse(Utilities.checkFileExtension("https://example.org/a/doc.qqqz"));
        assertFalse(Utilities.checkFileExtension("https://example.org/a/page"));
    }
}
