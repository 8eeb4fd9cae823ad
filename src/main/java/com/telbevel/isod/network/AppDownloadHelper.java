/*
 * Downloads an APK by POSTing the device id to a URL, saves the response body under the app's
 * files folder and then opens the system package installer on it. Construct it with an activity
 * and URL, then call enqueueDownload once. onPreExecute shows a progress dialog. doInBackground
 * returns the saved path, or null on any failure. onPostExecute dismisses the dialog and starts
 * the install intent. Up to Marshmallow the intent uses a file Uri; above that it uses a
 * FileProvider content Uri. ROOT_FOLDER_LOCATION is set on the background thread and read again in
 * onPostExecute.
 */
package com.telbevel.isod.network;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.telbevel.isod.R;
import com.telbevel.isod.utils.Utilities;
import com.telbevel.isod.utils.Utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Downloads the app's APK and launches the package installer for it.
 */
class AppDownloadHelper extends AsyncTask<String, String, String> {

    /**
     * Used for the dialog, the storage folders, the device id and starting the installer, so it
     * must be set before the task runs.
     */
    public Activity mContext;
    AlertDialog progressDialog;
    String ROOT_FOLDER_LOCATION;
    /**
     * A fixed file name, so each download overwrites the previous APK.
     */
    final String APK_NAME = "Zagg.apk";
    final String APK_NAME_PREFIX = "Zagg";
    final String APK_EXT = "apk";

    /**
     * Lower and upper bounds, in bytes, for the read buffer.
     */
    private final static int DEFAULT_MINIMUM_SIZE = 16;
    private final static int DEFAULT_BUFFER_SIZE = 8192;

    private String url;

    /**
     * Leaves mContext and url null; every step of the task dereferences mContext.
     */
    AppDownloadHelper() {

    }

    AppDownloadHelper(Activity activity, String url) {
        mContext = activity;
        this.url = url;
    }

    /**
     * An AsyncTask instance can be executed only once; calling this a second time throws
     * IllegalStateException.
     */
    void enqueueDownload() {
        execute(url);
    }

    @Override
    protected void onPreExecute() {
        // Failures showing the dialog are only printed, so the download still goes ahead without
        // it.
        try {
            progressDialog = Utils.showProgressDialog(mContext, mContext.getString(R.string.starting_download));
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... f_url) {
        int count;
        String downloadedPath = null;
        URLConnection conn = null;
        OutputStream os = null;
        BufferedWriter writer = null;
        InputStream input = null;
        OutputStream output = null;
        // Above Marshmallow the APK goes in internal files storage, otherwise in external app
        // files. The trailing slash lets APK_NAME be appended directly.
        ROOT_FOLDER_LOCATION = (Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? mContext.getFilesDir() : mContext.getExternalFilesDir(null)) + "/ZaggPolaris/";
        try {
            URL urlDownload = new URL(f_url[0]);
            // The HttpURLConnection casts assume an http or https URL; any other scheme throws
            // into the catch, and the task returns null.
            conn = urlDownload.openConnection();
            // Twenty seconds to read and thirty to connect.
            conn.setReadTimeout(20000);
            conn.setConnectTimeout(30000);
            ((HttpURLConnection) conn).setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            ContentValues params = new ContentValues();
            params.put("deviceid", Utilities.getDeviceId(mContext));

            // With no network, the deviceid body is never written and the request goes out without
            // it.
            if (Utilities.isNetworkConnected()) {
                os = conn.getOutputStream();
                writer = new BufferedWriter(
                        new OutputStreamWriter(os, StandardCharsets.UTF_8));
                writer.write(Utilities.getQuery(params));

                writer.flush();
                writer.close();
                os.close();
            }

            // Any status other than 200 leaves downloadedPath null.
            int responseCode = ((HttpURLConnection) conn).getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {

                // This header sizes the read buffer below. For example, 5000 gives a 5000-byte
                // buffer, 10 is raised to 16, and 1000000 or a missing header gives 8192. A
                // non-numeric value throws into the catch.
                final String contentLength = conn.getHeaderField("Content-Length");
                // input stream to read file
                input = conn.getInputStream();

                // buffer sized to the file, read in chunks of at most DEFAULT_BUFFER_SIZE
                int bufferSize = (int) Math.max(DEFAULT_MINIMUM_SIZE,
                        Math.min(contentLength != null ? Long.parseLong(contentLength) : DEFAULT_BUFFER_SIZE, DEFAULT_BUFFER_SIZE));
                boolean result = true;
                File folder = new File(ROOT_FOLDER_LOCATION);

                if (!folder.exists()) {
                    // If mkdirs fails, result is false, nothing is written and null is returned.
                    result = folder.mkdirs();
                }

                if (result) {
                    // Output stream to write file
                    output = new FileOutputStream(ROOT_FOLDER_LOCATION + APK_NAME);
                    byte data[] = new byte[bufferSize];

                    // Copies until end of stream; downloadedPath is assigned only after the whole
                    // body has been written.
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    downloadedPath = ROOT_FOLDER_LOCATION + APK_NAME;
                }
            }
        } catch (Exception e) {
            // Any exception is logged and the method returns null unless the copy had already
            // finished.
            Log.d("apkdownload", e.toString());
        } finally {
            // Each close sits in its own try, so a failure closing the input still lets the output
            // be flushed and closed.
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
            }
            try {
                if (output != null) {
                    output.flush();
                    output.close();
                }
            } catch (Exception e) {
            }

            if (conn != null)
                ((HttpURLConnection) conn).disconnect();
        }
        return downloadedPath;
    }

    /**
     * Empty, and publishProgress is never called, so the dialog shows no progress.
     */
    @Override
    protected void onProgressUpdate(String... progress) {
    }

    @Override
    protected void onPostExecute(String downloadedPath) {

        // Dismissal is guarded because the dialog's window may already be gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }

        if (downloadedPath == null) {
            Utils.showToast(mContext, "apk download failed!");
            return;
        }

        // Rebuilt from the field; it equals downloadedPath, since that is set from the same two
        // parts.
        String apkLocation = ROOT_FOLDER_LOCATION + APK_NAME;

        // Up to Marshmallow a file Uri is used after checking the file exists. Later versions
        // throw FileUriExposedException when a file Uri is handed to another app, so a content Uri
        // is used there.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            File apkFile = new File(apkLocation);

            if (apkFile.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                Utils.showToast(mContext, "apk file doesn't exist!");
            }

        } else {
            // The authority must match a declared provider whose paths cover this folder,
            // otherwise getUriForFile throws IllegalArgumentException, which nothing here catches.
            Uri apkFileUri = FileProvider.getUriForFile(
                    mContext,
                    mContext.getApplicationContext().getPackageName() + ".provider",
                    new File(apkLocation));

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the installer open the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");

            mContext.startActivity(intent);
        }
    }
}
