/*
 * Hands an APK file to the system package installer by exposing it as a content URI through
 * FileProvider.
 */
package com.yy.myuko.business.hotplug.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.dispatch.KoinScopeResolver;

final class AndroidBaseApkInstaller implements BaseApkInstaller {

    public static final AndroidBaseApkInstaller INSTANCE = new AndroidBaseApkInstaller();

    private AndroidBaseApkInstaller() {
    }

    @Override
    public Object install(Context context, String apkPath, Continuation<? super Unit> continuation) throws FileNotFoundException {
        File file = new File(apkPath);
        // Fails early with a FileNotFoundException naming the path, before any URI or intent is
        // built.
        if (!file.exists()) {
            throw new FileNotFoundException(KoinScopeResolver.concatWithString("APK 文件不存在：", apkPath));
        }
        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws.
        Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".hotplug.fileprovider", file);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK allows starting
        // from a non-Activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Returns as soon as the install screen is launched, without suspending or waiting for the
        // install result.
        return Unit.INSTANCE;
    }
}
