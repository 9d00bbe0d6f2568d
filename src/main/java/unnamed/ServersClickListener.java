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

/**
 * Handles the clicks on the servers screen. Each button gets its own instance, told apart by the
 * action code fixed at construction.
 */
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
        // Codes 0 to 13 are handled below. Any other code starts the game.
        switch (action) {
            case 0:
                Context nickContext = fragment.getContext();
                // Without a context no editor is built and the click does nothing.
                NickEditor nicknameUtil = nickContext != null ? new NickEditor(nickContext, 0) : null;
                if (nicknameUtil != null) {
                    LogUtils.log("setNickButton.setOnClickListener 1 | " + nicknameUtil.currentValue(), true);
                    String nick = nicknameUtil.readNick(fragment.getServersViewModel().selectedServer);
                    LogUtils.log("setNickButton.setOnClickListener 2 | " + nick, true);
                    // An empty result leaves the saved nick unchanged.
                    if (nick.length() > 0) {
                        fragment.saveNick(nick);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ConfigList appConfig = MainActivity.config;
                // getClass() here only forces a NullPointerException if the helper is unset.
                appConfig.getClass();
                // listReady is checked before downloading, so it wins when both are true.
                String str = appConfig.listReady ? "https://portal-a.example" : appConfig.downloading ? "https://portal-b.example" : "https://portal-c.example";
                fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                return;
            case 2:
                ServersBinding serversBinding = fragment.binding;
                // A null binding throws instead of continuing. The same check repeats in the other
                // cases that touch layouts.
                if (serversBinding == null) {
                    NullChecks.throwUninitializedProperty("binding");
                    throw null;
                }
                serversBinding.messageBoxLayout.setVisibility(View.GONE);
                // The flag is cleared before the installer starts, so a repeated click does not
                // launch it again.
                if (fragment.appUpdateShown) {
                    fragment.appUpdateShown = false;
                    Context context = fragment.getContext();
                    File file = new File(new File(AppPaths.basePath), fragment.remoteApkName);
                    Intent dataAndType = new Intent("android.intent.action.VIEW");
                    context.getClass();
                    dataAndType.setDataAndType(FileProvider.getUriForFile(context, "game.samp.ru.provider", file), "application/vnd.android.package-archive");
                    // This is FLAG_ACTIVITY_NEW_TASK. It is needed because the start goes through
                    // a plain Context rather than the fragment.
                    dataAndType.addFlags(268435456);
                    // This is FLAG_GRANT_READ_URI_PERMISSION, so the installer can read the
                    // content URI.
                    dataAndType.addFlags(1);
                    try {
                        context.startActivity(dataAndType);
                        return;
                    } catch (Throwable unused) {
                        Log.e("TAG", "Error in opening the file!");
                        return;
                    }
                }
                return;
            case 3:
                // Cases 3 and 4 behave the same way. The pending flag is cleared only if the
                // prompt was actually shown, but the layout is hidden either way.
                if (fragment.appUpdateShown) {
                    fragment.appUpdateShown = false;
                    fragment.getServersViewModel().updatePending = false;
                }
                ServersBinding serversBinding2 = fragment.binding;
                if (serversBinding2 != null) {
                    serversBinding2.messageBoxLayout.setVisibility(View.GONE);
                    return;
                } else {
                    NullChecks.throwUninitializedProperty("binding");
                    throw null;
                }
            case 4:
                if (fragment.appUpdateShown) {
                    fragment.appUpdateShown = false;
                    fragment.getServersViewModel().updatePending = false;
                }
                ServersBinding serversBinding3 = fragment.binding;
                if (serversBinding3 != null) {
                    serversBinding3.messageBoxLayout.setVisibility(View.GONE);
                    return;
                } else {
                    NullChecks.throwUninitializedProperty("binding");
                    throw null;
                }
            case 5:
                fragment.submitNick();
                return;
            case 6:
                ServersBinding serversBinding4 = fragment.binding;
                if (serversBinding4 != null) {
                    serversBinding4.nickGeneratorLayout.setVisibility(View.GONE);
                    return;
                } else {
                    NullChecks.throwUninitializedProperty("binding");
                    throw null;
                }
            case 7:
                ServersBinding serversBinding5 = fragment.binding;
                if (serversBinding5 != null) {
                    serversBinding5.nickGeneratorLayout.setVisibility(View.GONE);
                    return;
                } else {
                    NullChecks.throwUninitializedProperty("binding");
                    throw null;
                }
            case 8:
                fragment.fillGeneratedNick();
                return;
            case 9:
                NavHelper.findNavController(fragment).navigate(R.id.goToSavedNicksFragmentFromServersFragment, null);
                return;
            case 10:
                File crashLogFile = new File(AppPaths.crashLogPath);
                File gameLogFile = new File(AppPaths.gameLogPath);
                if (crashLogFile.exists()) {
                    try {
                        File outputFile = new File(AppPaths.basePath, "CrashLog.txt");
                        // The game log goes in first and the crash log second, each under its own
                        // heading.
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(outputFile), 8192);
                        try {
                            LogUtils.appendLog(bufferedOutputStream, gameLogFile, "SAMP LOG");
                            LogUtils.appendLog(bufferedOutputStream, crashLogFile, "CRASH LOG");
                        } catch (Throwable error) {
                            // On a write error the stream is closed with the error attached. The
                            // error then reaches the outer catch, which shows a toast.
                            try {
                                throw error;
                            } catch (Throwable rethrown) {
                                LogUtils.closeFinally(bufferedOutputStream, error);
                                throw rethrown;
                            }
                        }
                        // The file is closed before sharing, so it is complete when the receiver
                        // reads it.
                        bufferedOutputStream.close();
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        Context shareContext = fragment.getContext();
                        shareContext.getClass();
                        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(shareContext, "game.samp.ru.provider", outputFile));
                        intent.addFlags(1);
                        fragment.startActivity(Intent.createChooser(intent, "Отправить логи"));
                        return;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        fragment.showCustomToast("Не удалось собрать и отправить логи: " + e.getMessage());
                        return;
                    }
                }
                fragment.showCustomToast("Файл крашлога не обнаружен!");
                return;
            case 11:
                ServersBinding serversBinding6 = fragment.binding;
                if (serversBinding6 != null) {
                    serversBinding6.crashBoxLayout.setVisibility(View.GONE);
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
                    Bitmap decodeResource = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.invite);
                    // This path is a plain concatenation, so the later File(basePath, name)
                    // reaches the same file only if basePath ends with a separator.
                    FileOutputStream fileOutputStream = new FileOutputStream(AppPaths.basePath.concat("inviteImage.jpg"));
                    try {
                        decodeResource.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    } catch (Throwable error) {
                        try {
                            throw error;
                        } catch (Throwable rethrown) {
                            LogUtils.closeFinally(fileOutputStream, error);
                            throw rethrown;
                        }
                    }
                    fileOutputStream.close();
                    Uri uri = FileProvider.getUriForFile(fragment.requireContext(), fragment.requireContext().getPackageName() + ".provider", new File(AppPaths.basePath, "inviteImage.jpg"));
                    Intent intent2 = new Intent("android.intent.action.SEND");
                    intent2.putExtra("android.intent.extra.TITLE", "Приглашение в игру");
                    intent2.putExtra("android.intent.extra.TEXT", "Скачать игру: https://portal-c.example/download.php?file=GameMobile.apk\n\nСайт: https://portal-c.example");
                    intent2.putExtra("android.intent.extra.STREAM", uri);
                    intent2.setFlags(1);
                    intent2.setType("image/*");
                    Intent intent3 = new Intent(fragment.getContext(), (Class<?>) ShareReceiver.class);
                    // 167772160 is FLAG_UPDATE_CURRENT | FLAG_MUTABLE, mutable so the chooser can add the
                    // chosen app. The broadcast to ShareReceiver is sent when a target is chosen.
                    Intent createChooser = Intent.createChooser(intent2, "Отправить приглашение", PendingIntent.getBroadcast(fragment.getContext(), 0, intent3, 167772160).getIntentSender());
                    PackageManager packageManager = fragment.requireContext().getPackageManager();
                    // 65536 is MATCH_DEFAULT_ONLY.
                    List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(createChooser, 65536);
                    queryIntentActivities.getClass();
                    Iterator<ResolveInfo> it = queryIntentActivities.iterator();
                    while (it.hasNext()) {
                        String packageName = ((ResolveInfo) it.next()).activityInfo.packageName;
                        // The value 3 grants both read and write access to the image URI for each
                        // resolved package.
                        fragment.requireContext().grantUriPermission(packageName, uri, 3);
                    }
                    fragment.startActivity(createChooser);
                    return;
                } catch (Throwable e) {
                    e.printStackTrace();
                    fragment.showCustomToast("Что-то пошло не так");
                    return;
                }
            default:
                fragment.startPlay();
                return;
        }
    }
}
