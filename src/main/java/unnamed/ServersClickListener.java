/*
 * One click listener class serves many buttons of the servers screen: the constructor stores the
 * fragment and an action code, and onClick switches on that code to run one UI action. Actions
 * edit or generate nicknames, open a website, install a downloaded update, hide the message,
 * nick-generator or crash boxes, navigate to other screens, bundle logs for sharing, or share an
 * invitation image; any unlisted code starts play. Several branches read the fragment's view
 * binding and throw if it is not yet set.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.ralnetix.launcher.MainActivity;
import com.ralnetix.launcher.servers.ServersFragment;
import com.ralnetix.launcher.servers.ShareReceiver;

import game.samp.ru.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

public final class ServersClickListener implements View.OnClickListener {
    public final int action;
    public final ServersFragment fragment;

    public ServersClickListener(ServersFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ServersFragment fragment = this.fragment;
        switch (action) {
            case 0:
                Context nickContext = fragment.getContext();
                // Without a context no editor is made and the click does nothing.
                NickEditor nickEditor = nickContext != null ? new NickEditor(nickContext, 0) : null;
                if (nickEditor != null) {
                    LogUtils.log("setNickButton.setOnClickListener 1 | " + nickEditor.currentValue(), true);
                    // The nick is read for the server currently selected in the view model; an
                    // empty result is ignored and nothing is saved.
                    String nick = nickEditor.readNick(fragment.getServersViewModel().selectedServer);
                    LogUtils.log("setNickButton.setOnClickListener 2 | " + nick, true);
                    if (nick.length() > 0) {
                        fragment.saveNick(nick);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ConfigList config = MainActivity.config;
                // getClass() here only forces a NullPointerException if the config list is unset.
                config.getClass();
                // russiaListed is checked before ukraineListed, so it wins when both are true.
                String siteUrl = config.russiaListed ? "https://portal-a.example" : config.ukraineListed ? "https://portal-b.example" : "https://portal-c.example";
                // Opens the chosen site in whichever app handles VIEW for a web URI.
                fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(siteUrl)));
                return;
            case 2:
                // Accept on the message box: hides it, and if the box was showing the update
                // prompt, clears the flag and launches the package installer on the downloaded APK
                // in the base path.
                ServersBinding messageAcceptBinding = fragment.binding;
                if (messageAcceptBinding == null) {
                    NullChecks.throwUninitializedProperty("binding");
                    throw null;
                }
                messageAcceptBinding.messageBoxLayout.setVisibility(View.GONE);
                if (fragment.appUpdateShown) {
                    // Clearing the flag first means a second click on the hidden box will not
                    // start the installer again.
                    fragment.appUpdateShown = false;
                    Context context = fragment.getContext();
                    File file = new File(new File(AppPaths.basePath), fragment.remoteApkName);
                    Intent installIntent = new Intent("android.intent.action.VIEW");
                    context.getClass();
                    // FileProvider turns the file into a content URI under the fixed provider
                    // authority so the installer can open it.
                    installIntent.setDataAndType(FileProvider.getUriForFile(context, "game.samp.ru.provider", file), "application/vnd.android.package-archive");
                    // A new task is needed because the start goes through a plain Context rather
                    // than the fragment.
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // So the installer can read the content URI.
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        context.startActivity(installIntent);
                        return;
                    } catch (Throwable unused) {
                        // Any failure to start, such as no installer activity, is only logged.
                        Log.e("TAG", "Error in opening the file!");
                        return;
                    }
                }
                return;
            case 3:
                // Reject drops a pending update: the flag and the view model's updatePending are
                // cleared before the box is hidden.
                if (fragment.appUpdateShown) {
                    fragment.appUpdateShown = false;
                    fragment.getServersViewModel().updatePending = false;
                }
                ServersBinding messageRejectBinding = fragment.binding;
                if (messageRejectBinding != null) {
                    messageRejectBinding.messageBoxLayout.setVisibility(View.GONE);
                    return;
                } else {
                    NullChecks.throwUninitializedProperty("binding");
                    throw null;
                }
            case 4:
                // Same steps as the reject case, so both buttons cancel a pending update the same
                // way.
                if (fragment.appUpdateShown) {
                    fragment.appUpdateShown = false;
                    fragment.getServersViewModel().updatePending = false;
                }
                ServersBinding messageBoxBinding = fragment.binding;
                if (messageBoxBinding != null) {
                    messageBoxBinding.messageBoxLayout.setVisibility(View.GONE);
                    return;
                } else {
                    NullChecks.throwUninitializedProperty("binding");
                    throw null;
                }
            case 5:
                // Nick submission is handed to the fragment; the two cases after it both just hide
                // the nick generator.
                fragment.submitNick();
                return;
            case 6:
                ServersBinding nickRejectBinding = fragment.binding;
                if (nickRejectBinding != null) {
                    nickRejectBinding.nickGeneratorLayout.setVisibility(View.GONE);
                    return;
                } else {
                    NullChecks.throwUninitializedProperty("binding");
                    throw null;
                }
            case 7:
                ServersBinding nickGeneratorBinding = fragment.binding;
                if (nickGeneratorBinding != null) {
                    nickGeneratorBinding.nickGeneratorLayout.setVisibility(View.GONE);
                    return;
                } else {
                    NullChecks.throwUninitializedProperty("binding");
                    throw null;
                }
            case 8:
                fragment.fillGeneratedNick();
                return;
            case 9:
                // Navigation uses action IDs from the nav graph, so the servers fragment must be
                // the current destination for the action to resolve.
                NavHelper.findNavController(fragment).navigate(R.id.goToSavedNicksFragmentFromServersFragment, null);
                return;
            case 10:
                // Only the crash log's existence gates this branch; without it a toast reports
                // that no crash log was found.
                File crashLogFile = new File(AppPaths.crashLogPath);
                File gameLogFile = new File(AppPaths.gameLogPath);
                if (crashLogFile.exists()) {
                    try {
                        File outputFile = new File(AppPaths.basePath, "CrashLog.txt");
                        // Both logs are concatenated into CrashLog.txt in the base path, game log
                        // first, each under the header label passed to appendLog.
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(outputFile), 8192);
                        try {
                            LogUtils.appendLog(bufferedOutputStream, gameLogFile, "SAMP LOG");
                            LogUtils.appendLog(bufferedOutputStream, crashLogFile, "CRASH LOG");
                        } catch (Throwable error) {
                            // On a write failure the stream is closed with the error passed along,
                            // then the error propagates to the outer catch, which shows a toast.
                            try {
                                throw error;
                            } catch (Throwable rethrown) {
                                LogUtils.closeFinally(bufferedOutputStream, error);
                                throw rethrown;
                            }
                        }
                        // Closing flushes the 8192-byte buffer, so the file is complete before it
                        // is shared.
                        bufferedOutputStream.close();
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        Context shareContext = fragment.getContext();
                        shareContext.getClass();
                        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(shareContext, "game.samp.ru.provider", outputFile));
                        // Lets the receiving app read the content URI; the chooser wrapping the
                        // intent lets the user pick the target.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        fragment.startActivity(Intent.createChooser(intent, "Отправить логи"));
                        return;
                    } catch (Throwable e) {
                        // Any failure, including a missing context or a FileProvider error, ends
                        // in a toast carrying the exception message.
                        e.printStackTrace();
                        fragment.showCustomToast("Не удалось собрать и отправить логи: " + e.getMessage());
                        return;
                    }
                }
                fragment.showCustomToast("Файл крашлога не обнаружен!");
                return;
            case 11:
                // Dismisses the crash box only; no log is sent.
                ServersBinding crashBoxBinding = fragment.binding;
                if (crashBoxBinding != null) {
                    crashBoxBinding.crashBoxLayout.setVisibility(View.GONE);
                    return;
                } else {
                    NullChecks.throwUninitializedProperty("binding");
                    throw null;
                }
            case 12:
                NavHelper.findNavController(fragment).navigate(R.id.goToPasswordsFragmentFromServersFragment, null);
                return;
            case 13:
                try {
                    // Decodes the bundled invite drawable and writes it as JPEG at quality 100
                    // into the base path so it can be shared through FileProvider.
                    Bitmap inviteImage = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.invite);
                    // The path is built by plain string concatenation while the URI below uses new
                    // File(basePath, name); both name the same file only when basePath ends with a
                    // path separator.
                    FileOutputStream fileOutputStream = new FileOutputStream(AppPaths.basePath.concat("inviteImage.jpg"));
                    try {
                        inviteImage.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    } catch (Throwable error) {
                        try {
                            throw error;
                        } catch (Throwable rethrown) {
                            LogUtils.closeFinally(fileOutputStream, error);
                            throw rethrown;
                        }
                    }
                    fileOutputStream.close();
                    // Authority here is the package name plus .provider, not the fixed authority
                    // used by the install and log branches.
                    Uri uri = FileProvider.getUriForFile(fragment.requireContext(), fragment.requireContext().getPackageName() + ".provider", new File(AppPaths.basePath, "inviteImage.jpg"));
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.putExtra("android.intent.extra.TITLE", "Приглашение в игру");
                    shareIntent.putExtra("android.intent.extra.TEXT", "Скачать игру: https://portal-c.example/download.php?file=GameMobile.apk\n\nСайт: https://portal-c.example");
                    shareIntent.putExtra("android.intent.extra.STREAM", uri);
                    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("image/*");
                    Intent receiverIntent = new Intent(fragment.getContext(), ShareReceiver.class);
                    // Mutable so the chooser can add the chosen app. The broadcast to ShareReceiver is
                    // sent when a target is chosen.
                    Intent chooser = Intent.createChooser(shareIntent, "Отправить приглашение", PendingIntent.getBroadcast(fragment.getContext(), 0, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
                    PackageManager packageManager = fragment.requireContext().getPackageManager();
                    // Resolution runs on the chooser intent, not the inner share intent, so the
                    // list holds handlers of the chooser action.
                    List<ResolveInfo> targets = packageManager.queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
                    // Forces a NullPointerException if the query returns null.
                    targets.getClass();
                    Iterator<ResolveInfo> it = targets.iterator();
                    while (it.hasNext()) {
                        String packageName = it.next().activityInfo.packageName;
                        // Each resolved package may read and write the image URI.
                        fragment.requireContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    fragment.startActivity(chooser);
                    return;
                } catch (Throwable e) {
                    // Any failure while writing or sharing the image shows a generic error toast.
                    e.printStackTrace();
                    fragment.showCustomToast("Что-то пошло не так");
                    return;
                }
            default:
                // Every action code outside 0 to 13 starts play, so a listener built with any
                // other number acts as the play button.
                fragment.startPlay();
                return;
        }
    }
}
