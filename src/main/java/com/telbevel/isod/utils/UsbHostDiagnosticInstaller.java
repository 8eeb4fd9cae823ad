package com.telbevel.isod.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.telbevel.isod.R;
import com.telbevel.isod.interfaces.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Offers the USB host diagnostics helper app, whose APK may ship in the assets. Nothing happens
 * when the APK is not there or the helper is already installed.
 */
public class UsbHostDiagnosticInstaller {

    public static void installUsbHost(Activity activity) throws IOException {
        File apk = new File(activity.getFilesDir(), Constants.USBHOST_APK_NAME);
        if (!apk.exists()) {
            InputStream input;
            try {
                input = activity.getAssets().open(Constants.USBHOST_APK_NAME);
            } catch (IOException notShipped) {
                return;
            }
            try (InputStream in = input; OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
        }

        PackageManager packageManager = activity.getPackageManager();
        PackageInfo archive = packageManager.getPackageArchiveInfo(apk.getPath(), 0);
        if (archive == null) return;
        try {
            packageManager.getPackageInfo(archive.packageName, 0);
            return; // already installed
        } catch (PackageManager.NameNotFoundException notInstalled) {
        }

        Utils.createDialog(activity, -1, activity.getString(R.string.usb_host_install_message),
                ok -> {
                    Uri apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", apk);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(intent);
                },
                cancel -> { }, R.string.install, R.string.cancel).show();
    }
}
