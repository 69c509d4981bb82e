/*
 * Runs a one-screen web browser built around a single WebView, with a URL box that suggests
 * earlier entries, navigation buttons, file downloads and Facebook Audience Network ads. Typed
 * text goes through doOnGo, which turns it into a web address or a search query and loads it. The
 * anonymous MainWebViewClient then routes each link: it hands non-web schemes to other apps,
 * queues file links with DownloadManager once storage permission is granted, and counts web
 * navigations so checkShowAds can show an interstitial on a schedule. Search history is a set
 * loaded from preferences in onCreate and written back in onStop and onDestroy. The exiting flag
 * tells the interstitial listener whether closing an ad should end the app.
 */
package com.talvarel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainActivity extends AppCompatActivity {
    /**
     * Application context assigned in onCreate, used to inflate the banner layout, read resources
     * and reach system services; activity holds this activity for the APIs that need an Activity
     * rather than a Context.
     */
    private Context context;
    private WebView webView;
    private LinearLayout nativeBannerLayout;

    private ImageView appIconImageView;

    private TextView appTitleTextView;

    private AutoCompleteTextView textUrl;

    /**
     * Created when the activity object is built, so it posts to the main thread; it runs task for
     * periodic banner reloads.
     */
    private Handler handler = new Handler();

    SharedPreferences sharedPreferences;

    private InterstitialAd interstitialAd;

    /**
     * In-memory search history; being a HashSet it drops duplicates, and its iteration order, not
     * typing order, decides the order of the suggestions.
     */
    private Set<String> searchHistorySet;

    /**
     * Sequence number of the next http/https navigation, starting at 1; checkShowAds tests it
     * against the configured schedule and then increments it.
     */
    private int count = 1;

    private NativeBannerAd nativeBannerAd;

    private LinearLayout adsContainer;

    /**
     * Set only by the exit dialog's Yes button; from then on the interstitial listener ends the
     * process instead of reloading the ad.
     */
    private boolean exiting = false;

    private Activity activity;

    ImageButton btnShare, appStarsButton;


    //here comes the functionality
    private View.OnClickListener onGoButtonClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doOnGo();
        }
    };

    private View.OnClickListener onBackButtonClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doBack();
        }
    };
    private View.OnClickListener onForwardButtonClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doForward();
        }
    };

    private View.OnClickListener onHomeButtonClick= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openHome();
        }
    };

    private View.OnClickListener onRefreshButtonClick= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doRefresh();
        }
    };

    private View.OnClickListener onStopButtonClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doStop();
        }
    };



    /**
     * Add inserted URL in Search History
     * @param url the most recent URL written
     */
    private void addToSearchHistory(String url) {
        // A repeated entry changes nothing, so the adapter is rebuilt only when the set actually
        // grows.
        if (!searchHistorySet.contains(url)) {
            searchHistorySet.add(url);
            setSearchHistoryAdapter();
        }
    }



    private void showNativeFacebookAds() {
        // The placement id comes from a string resource. Loading is asynchronous, and the listener
        // set just below receives the result.
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.fbnative));
        nativeBannerAd.loadAd();
        nativeBannerAd.setAdListener( new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // nativeBannerLayout is null if no banner has loaded yet; ViewGroup.removeView
                // ignores a view that is not its child.
                adsContainer.removeView(nativeBannerLayout);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Any earlier registration is released before the fresh views are registered for
                // interaction below.
                if (nativeBannerAd != null) {
                    nativeBannerAd.unregisterView();
                }

                // Inflated with attachToRoot false so the layout params come from adsContainer,
                // and then added explicitly on the next line.
                nativeBannerLayout =
                        (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fbnativebanner, adsContainer, false);
                adsContainer.addView(nativeBannerLayout);

                AdIconView nativeAdIcon = nativeBannerLayout.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeBannerLayout.findViewById(R.id.native_ad_title);
                TextView nativeAdBody = nativeBannerLayout.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = nativeBannerLayout.findViewById(R.id.native_ad_call_to_action);

                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdBody.setText(nativeBannerAd.getAdBodyText());
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());

                // Looked up through the activity, which works only because the banner layout was
                // added to adsContainer on the line before; task clears the container before each
                // reload, so only one banner holds this id at a time.
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
                adChoicesContainer.addView(adChoicesView);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdBody);
                clickableViews.add(nativeAdCallToAction);
                // The icon, title, body and button all register as click targets for the ad, with
                // nativeBannerLayout as the ad's view.
                nativeBannerAd.registerViewForInteraction(
                        nativeBannerLayout, nativeAdIcon, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }



    private void loadFacebookInterstitial(){
        // The placement id comes from a string resource; this runs only from onCreate and only
        // when a connection exists, so interstitialAd stays null otherwise.
        interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.fbinter));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Once the exit dialog's Yes has set exiting, dismissing the ad ends the app;
                // during normal browsing a fresh ad is loaded so the next checkShowAds call has one
                // ready.
                if (exiting==true){
                    finish();
                    System.exit(0);
                }else {
                    interstitialAd.loadAd();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // If the ad fails while the app is exiting, the app still closes; during normal
                // browsing an error leaves the ad unloaded and does not retry it.
                if (exiting==true){
                    finish();
                    System.exit(0);
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                // A click on the exit ad also closes the app, even though the user is taken to the
                // advertiser.
                if (exiting==true){
                    finish();
                    System.exit(0);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };


        interstitialAd.setAdListener(interstitialAdListener);

        // Loading starts at once so an ad is usually ready by the time checkShowAds or the exit
        // dialog asks for it.
        interstitialAd.loadAd();
    }

    /**
     * Set Adapter to Text URL AutoComplete text
     */
    private void setSearchHistoryAdapter() {
        // The view is looked up here rather than through textUrl because onCreate calls this
        // before textUrl is assigned.
        AutoCompleteTextView editTextURL = findViewById(R.id.text_url);
        // The adapter gets an array snapshot of the set, so each change to the history needs a new
        // adapter, which addToSearchHistory provides.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, searchHistorySet.toArray((new String[searchHistorySet.size()])));
        editTextURL.setAdapter(adapter);
    }

    /**
     * Saves search history to preferences
     */
    private void addSearchHistoryToSharedPreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The key must match the one read in onCreate; apply writes asynchronously and does not
        // report failure.
        editor.putStringSet("SearchHistory", searchHistorySet);
        editor.apply();
    }

    private void doOnGo(){
        // hide keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // The text is recorded before the connectivity check, so entries typed while offline still
        // join the history.
        addToSearchHistory(textUrl.getText().toString());

        if (Utilities.checkInternetConnection(this)) {
            findViewById(R.id.welcome_screen).setVisibility(View.INVISIBLE);
            findViewById(R.id.web_view).setVisibility(View.VISIBLE);
            String url= textUrl.getText().toString();

            if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                if (url.equals(url.split("\\.")[0])) {
                    url= Utilities.getSearchEngineText(context) + url;
                } else {
                    url = "http://" + url;
                }
            }

            webView.loadUrl(url);
        } else {
            Utilities.showSnackbarMessage(findViewById(android.R.id.content),
                    String.valueOf(getResources().getText(R.string.no_internet)), "LONG");
        }
    }

    private void doBack(){
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    private void doForward(){
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    private void openHome(){
        if (Utilities.checkInternetConnection(this)) {
            findViewById(R.id.welcome_screen).setVisibility(View.INVISIBLE);
            findViewById(R.id.web_view).setVisibility(View.VISIBLE);
            // The home page is whatever address Utilities.getWebserverText returns; like doOnGo,
            // it swaps the welcome screen for the web view first.
            webView.loadUrl(Utilities.getWebserverText(context));
        } else {
            Utilities.showSnackbarMessage(findViewById(android.R.id.content),
                    String.valueOf(getResources().getText(R.string.no_internet)), "LONG");
        }
    }

    private void doRefresh(){
        if (Utilities.checkInternetConnection(this)) {
            webView.reload();
        } else {
            Utilities.showSnackbarMessage(findViewById(android.R.id.content),
                    String.valueOf(getResources().getText(R.string.no_internet)), "SHORT");
        }
    }

    private void doStop(){
        // Stopping also clears the URL box, so the address of the half-loaded page is no longer
        // shown.
        webView.stopLoading();
        textUrl.setText("");
    }


    private boolean showInterstitialAd(){
        // Short-circuit: returns false without a call when no interstitial was created, and
        // otherwise returns whatever show() reports, which the exit dialog uses to decide whether
        // to finish at once.
        return interstitialAd != null && interstitialAd.show();
    }


    public void showAds() {
        if (Utilities.checkInternetConnection(activity)) {
            // The show result is ignored here; when nothing is shown, browsing simply continues.
            showInterstitialAd();
        }
    }

    public void checkShowAds() {
        // Both resources must parse as integers and next_inter must not be zero, or this throws.
        // With first=2 and next=3, counts 2, 5, 8 and so on show an ad; count 1 gives (1-2)%3 =
        // -1, which is not zero, so nothing shows.
        int next= Integer.valueOf(getString(R.string.next_inter));
        int first= Integer.valueOf(getString(R.string.first_inter));
        if (count == first){
            showAds();
        } else {
            if ((count-first)%next==0){
                showAds();
            }
        }
        count++;
    }

    public void showShareDialog() {
        // Shown on the third tap of the app title through OnAppTitleClick; it only displays the
        // share title and description text.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.share_title));
        String descText = getString(R.string.description);
        alertDialog.setMessage(descText);
        alertDialog.show();
    }

    @Override
    public void onBackPressed(){
        // The Back key walks the web history first; only when there is none left does it offer the
        // exit dialog.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // Inflated without a parent because the Dialog becomes its parent through
            // setContentView.
            RelativeLayout exitLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.exit,null);
            Button yes = exitLayout.findViewById(R.id.yes);
            Button more = exitLayout.findViewById(R.id.more);
            Button no = exitLayout.findViewById(R.id.no);
            dialog.setContentView (exitLayout);
            dialog.show();

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The exit interstitial is used only when exit_inter is exactly "1", a
                    // connection exists and an ad is ready to show; otherwise the activity simply
                    // finishes. When the ad shows, closing the app is left to the interstitial
                    // listener: exiting makes its dismissal, error or click finish the activity
                    // and exit the process instead of reloading the ad.
                    if (getString(R.string.exit_inter).equals("1")){
                        if (Utilities.checkInternetConnection(context)){
                            exiting=true;
                            if (!showInterstitialAd()) {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            });

            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Opens the address from the exitsite resource in another app and then
                    // finishes, without any interstitial.
                    Intent send = new Intent(Intent.ACTION_VIEW);
                    send.setData(Uri.parse(getString(R.string.exitsite)));
                    startActivity(send);
                    finish();
                }
            });


            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }


    @SuppressLint({"SetJavaScriptEnabled", "SetTextI18n"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //preferences and app settings
        context = getApplicationContext();
        activity = MainActivity.this;
        appIconImageView= findViewById(R.id.theicon);
        appTitleTextView= findViewById(R.id.thetitle);


        // History is stored in the private preferences file named "heckle"; this file is read here
        // and written in addSearchHistoryToSharedPreferences.
        sharedPreferences = getSharedPreferences("heckle", MODE_PRIVATE);

        // The SDK is initialised before any ad objects are created below.
        FacebookSdk.sdkInitialize(context);


        // Copied into a new HashSet so later additions change this copy and not the set instance
        // returned by preferences.
        searchHistorySet = new HashSet<>(sharedPreferences.getStringSet("SearchHistory", new HashSet<String>()));
        setSearchHistoryAdapter();

        // Ad objects and the ads container are set up only when online here; later code checks for
        // null interstitialAd and adsContainer for that reason.
        if (Utilities.checkInternetConnection(activity)) {
            loadFacebookInterstitial();

            adsContainer = findViewById(R.id.ads);
            showNativeFacebookAds();
        }

        appIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHome();
            }
        });

        // The title handler keeps its own tap counter, separate from the activity's navigation
        // count.
        appTitleTextView.setOnClickListener(new OnAppTitleClick());

        //here comes the design related code
        textUrl = findViewById(R.id.text_url);
        final ImageButton buttonGo = findViewById(R.id.btn_go);
        final ImageButton buttonBack = findViewById(R.id.btn_back);
        final ImageButton buttonForward = findViewById(R.id.btn_forward);
        final ImageButton buttonHome = findViewById(R.id.btn_home);
        final ImageButton buttonRefresh = findViewById(R.id.btn_refresh);
        final ImageButton buttonStop = findViewById(R.id.btn_stop);
        final TextView labelOverlay = findViewById(R.id.label_overlay);
        final ProgressBar progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
        buttonGo.setOnClickListener(onGoButtonClickListener);

        buttonBack.setOnClickListener(onBackButtonClickListener);

        buttonForward.setOnClickListener(onForwardButtonClick);

        buttonHome.setOnClickListener(onHomeButtonClick);

        buttonRefresh.setOnClickListener(onRefreshButtonClick);

        buttonStop.setOnClickListener(onStopButtonClick);

        // Pressing Enter in the URL box runs the same path as the Go button.
        textUrl.setOnKeyListener(new OnDoneButtonClick());

        labelOverlay.setVisibility(View.INVISIBLE);

        webView = findViewById(R.id.web_view);

        // Hardware layers from API level 19 and software rendering on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }


        WebSettings webSettings = webView.getSettings();
        // Returning true after cancel() marks each JavaScript dialog as handled without showing
        // it, so pages never display alert, confirm or prompt boxes; a cancelled confirm reads as
        // false to the page.
        webView.setWebChromeClient(new WebChromeClient() {
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }

            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }

            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.cancel();
                return true;
            }

            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                //This will get the progress of the page showing
                progressBar.setProgress(progress);
            }
        });


        // JavaScript and DOM storage are on, while automatic window opening and multiple windows
        // are off, so pages cannot spawn new windows.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportMultipleWindows(false);

        // The client is also the download listener, so downloads that the web view starts reach
        // onDownloadStart; links to files are caught in shouldOverrideUrlLoading by extension.
        MainWebViewClient mainWebViewClient = new MainWebViewClient(MainActivity.this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.INVISIBLE);
                labelOverlay.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page takes focus and writes its address into the URL box, replacing
                // whatever the user was typing.
                view.requestFocus();
                textUrl.setText(url);
                labelOverlay.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
            }

            // Passes every request through unchanged to the default behaviour.
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            /**
             * Hands mail, phone, SMS and map links over to other apps, reports other
             * non-http schemes, and sends links to downloadable files to the download manager.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean urlOverrided = false;

                // Missing mailto fields become empty strings so the email intent always carries
                // non-null extras.
                if (MailTo.isMailTo(url)) {
                    MailTo mt = MailTo.parse(url);
                    String to, subject, body;
                    if (mt.getTo() == null) {
                        to = "";
                    } else {
                        to = mt.getTo();
                    }

                    if (mt.getSubject() == null) {
                        subject = "";
                    } else {
                        subject = mt.getSubject();
                    }

                    if (mt.getBody() == null) {
                        body = "";
                    } else {
                        body = mt.getBody();
                    }

                    //sending the email intent
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT, body);
                    intent.setType("message/rfc822");
                    startActivity(Intent.createChooser(intent, "Send email using:"));
                    urlOverrided = true;

                }

                if (url.startsWith("tel:")) {
                    //sending the tel intent
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    urlOverrided = true;

                } else if (url.startsWith("sms:") || url.startsWith("smsto:")) {
                    //sending the sms intent
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    urlOverrided = true;

                } else if (url.startsWith("map:")) {
                    //sending the map intent
                    url = url.substring(4);

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + url)));
                    urlOverrided = true;

                }
                // After the map rewrite, url starts with "http" and skips this toast; links
                // handled above skip it too, and every other non-http link shows it.
                if (!urlOverrided && !url.startsWith("http")) {
                    Toast.makeText(getApplicationContext(), "Unhandled URL scheme: " + url, Toast.LENGTH_SHORT).show();
                    urlOverrided = true;

                }

                // Every web navigation that reaches this point, including the rewritten map link,
                // advances the interstitial schedule once.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    checkShowAds();
                }

                // Ordinary pages return here: false lets the WebView load http(s) links itself,
                // while true means another app or the toast took the link.
                if(!Utilities.checkFileExtension(url)) return urlOverrided;

                final String fileUrl = url;
                // The permission request is asynchronous; the method returns true below at once,
                // so the page never navigates to the file, and the download starts only in
                // onGranted.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        Utilities.showSnackbarMessage(findViewById(android.R.id.content),
                                String.valueOf(context.getResources().getText(R.string.init_desc)), "SHORT");
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));

                        String fileName = fileUrl.substring(fileUrl.lastIndexOf('/') + 1, fileUrl.length());
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

                        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        if (dm != null) {
                            dm.enqueue(request);
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        Toast.makeText(context, String.valueOf(context.getResources().getText(R.string.no_permission)), Toast.LENGTH_SHORT).show();
                    }
                });

                return true;
            }

        };
        // The same client object serves as both page client and download listener, so downloads
        // started by the page's content reach onDownloadStart.
        webView.setWebViewClient(mainWebViewClient);
        webView.setDownloadListener(mainWebViewClient);


        appStarsButton = findViewById(R.id.app_stars);
        appStarsButton.setOnClickListener(new OnAppStarButtonClick());

        btnShare = findViewById(R.id.btn_share);
        btnShare.setOnClickListener(new OnButtonShareClick());
    }
    //*****************END OF - ONCREATE**********************
    //********************************************************************************************************




    @Override
    @SuppressLint("StringFormatInvalid")
    public void onStart() {
        super.onStart();
    }



    @SuppressLint("StringFormatInvalid")
    @Override
    public void onResume() {
        super.onResume();
        // Schedules the first banner reload ten minutes after resuming; onPause and onStop remove
        // it, so reloads happen only while the activity is in front.
        handler.postDelayed(task, 600000);

        webView.onResume();
        webView.resumeTimers();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onPause() {
        handler.removeCallbacks(task);
        // WebView timers are paused only when online now; onResume always resumes them, so a
        // connection change between the two leaves none paused.
        if (Utilities.checkInternetConnection(MainActivity.this)) {
            webView.onPause();
            webView.pauseTimers();
        }
        super.onPause();
    }


    @SuppressLint("StringFormatInvalid")
    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(task);
        // History is saved each time the activity leaves the screen, which covers cases where
        // onDestroy is never reached.
        addSearchHistoryToSharedPreferences();

    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onDestroy() {

        // Saved again here before the WebView is destroyed; the write is the same set as in
        // onStop.
        addSearchHistoryToSharedPreferences();


        if (webView != null) {
            webView.destroy();
        }

        super.onDestroy();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the results to PermissionsManager so the pending actions from the download
        // paths get their onGranted or onDenied call.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Base client for the WebView; it also accepts downloads that the WebView hands over, and the
     * anonymous subclass in onCreate adds the page and link handling.
     */
    private class MainWebViewClient extends WebViewClient implements DownloadListener {

        MainActivity mainActivity;

        private MainWebViewClient(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }

        @Override
        public void onDownloadStart(final String fileUrl, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Uses the activity's activity field because the permission request needs an Activity.
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(mainActivity.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    Utilities.showSnackbarMessage(mainActivity.findViewById(android.R.id.content),
                            String.valueOf(mainActivity.getResources().getText(R.string.init_desc)), "SHORT");
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
                    try {
                        // Parsing checks that the address is well formed; a MalformedURLException
                        // skips the naming and the enqueue, and only its stack trace is printed.
                        new URL(fileUrl);
                        // Same naming rule as for file links: the text after the last slash
                        // becomes the file name in Downloads.
                        String fileName = fileUrl.substring(fileUrl.lastIndexOf('/') + 1, fileUrl.length());
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                        DownloadManager dm = (DownloadManager) mainActivity.getSystemService(Context.DOWNLOAD_SERVICE);
                        if (dm != null) {
                            dm.enqueue(request);
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onDenied(String permission) {
                    Toast.makeText(mainActivity, "Sorry, we need the Storage Permission to do that", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Banner refresh loop: it clears the old banner, requests a new one and re-posts itself every
     * ten minutes until onPause or onStop removes it.
     */
    private Runnable task = new Runnable() {
        public void run() {
            // the ads container is only set up when there was a connection in onCreate
            if (adsContainer != null) {
                adsContainer.removeAllViews();
                showNativeFacebookAds();
            }
            handler.postDelayed(task, 600000);
        }
    };



    class OnDoneButtonClick implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key press, not its release, triggers navigation; other keys return false so
            // the text box handles them normally.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // Perform action on key press
                        doOnGo();
                        return true;
                    default:
                        break;
                }
            }
            return false;
        }
    }

    class OnAppStarButtonClick implements  View.OnClickListener {

        @Override
        public void onClick(View view) {
            Utilities.showRateDialog(activity);
        }
    }

    class OnAppTitleClick implements  View.OnClickListener {

        /**
         * Counts taps on the title for this listener only; it never resets.
         */
        int count = 0;

        @Override
        public void onClick(View view) {
            count++;

            // The share-info dialog appears only on exactly the third tap, and later taps show
            // nothing more.
            if (count == 3) {
                showShareDialog();
            }

        }
    }

    class OnButtonShareClick implements  View.OnClickListener {

        @Override
        public void onClick(View view) {

            // Sends the share title and text plus a store link built from the app's package name
            // to any app that accepts plain text.
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_title));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_body) + "\n " +
                    "https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());
            sharingIntent.setType("text/plain");
            startActivity(sharingIntent);
        }


    }
}
