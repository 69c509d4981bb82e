/*
 * Static Android helpers that keep no state between calls. A rate prompt is inflated from a layout
 * into a title-less dialog whose three buttons each dismiss it; the Yes path also shows a toast
 * and opens the app's store listing. The other helpers show a snackbar of a named length, report
 * whether a network is connected, check that a link's extension maps to a known MIME type, and
 * return two string resources as plain strings.
 */
package com.talvarel;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Utilities {

    public static void showRateDialog(final Activity activity) {

        final Context context = activity.getApplicationContext();
        // The dialog is built on the activity, because a dialog needs an activity window; the
        // application context above is used only for resource and system service lookups.
        final Dialog dialog = new Dialog(activity);

        if (!Build.VERSION.RELEASE.startsWith("1.") && !Build.VERSION.RELEASE.startsWith("2.0") && !Build.VERSION.RELEASE.startsWith("2.1")) {
            if (context.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW || context.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
                Display screen = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                screen.getRotation();
            }
        }

        // requestWindowFeature must run before setContentView further down, and
        // setCancelable(false) stops back presses from closing the dialog, so only the three
        // buttons dismiss it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.rate_us, null);

        TextView rateMessage = layout.findViewById(R.id.promptMessage);
        rateMessage.setText(activity.getString(R.string.rate_message));

        Button buttonNo = layout.findViewById(R.id.promptNo);
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every handler dismisses first, so the dialog is gone before a toast or the store
                // screen appears.
                dialog.dismiss();
                Toast toast = Toast.makeText(activity, activity.getString(R.string.rate_sorry), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

        Button buttonLater = layout.findViewById(R.id.promptLater);
        buttonLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button buttonYes = layout.findViewById(R.id.promptYes);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Toast vote = Toast.makeText(activity, activity.getString(R.string.rate_vote), Toast.LENGTH_LONG);
                vote.setGravity(Gravity.CENTER, 0, 0);
                vote.show();

                final String appPackageName = activity.getPackageName();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    // No app-store app: the store's web page instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * length is compared case-sensitively with "SHORT" and "LONG", and the snackbar is attached
     * through snackbarView.
     */
    public static void showSnackbarMessage(View snackbarView, String message, String length) {
        Snackbar snackbar = null;
        if (length.equals("SHORT")) {
            snackbar = Snackbar.make(snackbarView, message, Snackbar.LENGTH_SHORT);
        } else if (length.equals("LONG")) {
            snackbar = Snackbar.make(snackbarView, message, Snackbar.LENGTH_LONG);
        }
        snackbar.show();

    }

    public static boolean checkInternetConnection(Context context) {

        ConnectivityManager connectivityManager = null;
        NetworkInfo netInfo[];
        boolean status;

        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        netInfo = connectivityManager.getAllNetworkInfo();
        status = false;

        // Connected if any of the first two networks is connected
        for (int position = 0; position < 2 && position < netInfo.length; position++) {
            if (netInfo[position].getState() == NetworkInfo.State.CONNECTED) {
                status = true;
            }
        }

        return status;

    }

    public static boolean checkFileExtension(String fileLink) {
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileLink);
        if (fileExtension == null) {
            return false;
        }
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        if (mimeType == null) {
            return false;
        }
        return true;
    }

    public static String getWebserverText(Context context) {
        // getText can return styled text, and String.valueOf flattens it to a plain String without
        // its styling.
        return String.valueOf(context.getResources().getText(R.string.webserver));
    }

    public static String getSearchEngineText(Context context) {
        return String.valueOf(context.getResources().getText(R.string.search_engine));
    }
}
