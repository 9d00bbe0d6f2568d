/*
 * A focus listener whose behaviour is chosen by the action code. Code 0 reapplies a
 * SettingsHolder's current state, code 1 records focus on a FocusState, and any other code treats
 * the target as the servers screen. In that last case, when the nick field loses focus, its text
 * is matched, ignoring case, against service words, an LS-prefixed host:port pattern and a
 * Base64-encoded word. Each match runs its command and resets the field to the stored nick. The
 * commands include adding servers to the shared MainActivity config with a persisted flag, sharing
 * log files, toggling logging, creating a marker file and clearing rootDir. Text that matches
 * nothing is saved as the new nick.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.ralnetix.launcher.MainActivity;
import com.ralnetix.launcher.servers.ServersFragment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

public final class ServersFocusListener implements View.OnFocusChangeListener {
    /**
     * Selects the branch in onFocusChange, and therefore the type that target is cast to: 0 is
     * SettingsHolder, 1 is FocusState, and any other value is ServersFragment.
     */
    public final int action;
    /**
     * Cast on every focus change. A target that does not match the action code causes a
     * ClassCastException there, not at construction.
     */
    public final Object target;

    public ServersFocusListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0:
                SettingsHolder settings = (SettingsHolder) target;
                // Runs on both gaining and losing focus, because hasFocus is ignored here.
                settings.applyState(settings.currentState());
                return;
            case 1:
                FocusState focusState = (FocusState) target;
                // The flag is stored before refreshState, so the refresh sees the new focus value.
                focusState.focused = hasFocus;
                focusState.refreshState();
                if (!hasFocus) {
                    // Losing focus also deactivates the state and drops any pending selection.
                    // Gaining focus leaves both unchanged.
                    focusState.setActive(false);
                    focusState.selectionPending = false;
                }
                return;
            default:
                // Any action code other than 0 or 1 ends up here.
                ServersFragment fragment = (ServersFragment) target;
                // Commands run only when the field loses focus, so typing into the field never
                // triggers them.
                if (!hasFocus) {
                    Pattern ipPattern = Pattern.compile("(?i)LS(\\d+\\.\\d+\\.\\d+\\.\\d+:\\d+)");
                    ServersBinding fragmentBinding = fragment.binding;
                    String input;
                    if (fragmentBinding == null) {
                        NullChecks.throwUninitialized("binding");
                        // throw null raises a NullPointerException, so this branch ends even if
                        // throwUninitialized returns.
                        throw null;
                    } else {
                        // The raw text is used without trimming, so a leading or trailing space
                        // stops any command from matching, and the text is saved as a nick.
                        input = fragmentBinding.nickField.getText().toString();
                    }

                    // Besides a nick, the input field accepts hidden service commands.
                    ConfigList config;
                    // The third argument makes the comparison ignore case, so "testserver" also
                    // matches.
                    if (StringsKt.equals(input, "TestServer", true)) {
                        config = MainActivity.config;
                        // With no config nothing is activated, but the field is still
                        // reset below.
                        if (config != null) {
                            // The flag makes activation one-time. Once set here and in the
                            // preferences, later attempts show the "already activated" toast.
                            if (!config.testServerActivated) {
                                // With an empty test address, the field is reset and the method
                                // returns early, with no toast and no change to the lists.
                                if (!(config.testServerAddress.length() > 0)) {
                                    ServersBinding binding = fragment.binding;
                                    if (binding == null) {
                                        NullChecks.throwUninitialized("binding");
                                        throw null;
                                    } else {
                                        binding.nickField.setText(
                                           fragment.getNicksViewModel().nickStore.getValue()
                                                );
                                        return;
                                    }
                                }

                                // The address and the name are appended together, keeping
                                // serverAddresses and serverNames at matching indexes. Clearing
                                // serversInitialized before initServersList forces the list to rebuild.
                                fragment.showCustomToast("Тест сервер активирован");
                                ConfigList configForAddresses = MainActivity.config;
                                // These getClass() calls only force a NullPointerException if
                                // MainActivity.config has become null since the check above.
                                configForAddresses.getClass();
                                ArrayList<String> addresses = configForAddresses.serverAddresses;
                                ConfigList configForTestAddress = MainActivity.config;
                                configForTestAddress.getClass();
                                addresses.add(configForTestAddress.testServerAddress);
                                ConfigList configForNames = MainActivity.config;
                                configForNames.getClass();
                                ArrayList<String> names = configForNames.serverNames;
                                ConfigList configForTestName = MainActivity.config;
                                configForTestName.getClass();
                                names.add(configForTestName.testServerName);
                                fragment.getServersViewModel().serversInitialized = false;
                                fragment.getServersViewModel().initServersList();
                                ConfigList configForPrefs = MainActivity.config;
                                configForPrefs.getClass();
                                // apply() writes the preference in the background. The in-memory
                                // flag is set right after, so this session sees the change
                                // immediately.
                                SharedPreferences.Editor editor = configForPrefs.configPrefs.edit();
                                editor.putBoolean("TestServerActivated", true);
                                editor.apply();
                                // Kept in step with the "TestServerActivated" preference, so a
                                // repeat command in the same session takes the else branch.
                                configForPrefs.testServerActivated = true;
                            } else {
                                fragment.showCustomToast("Тест сервер уже активирован!");
                            }
                        }

                        // Reached after activation, after the "already activated" toast, or when
                        // config is null.
                        ServersBinding binding = fragment.binding;
                        if (binding == null) {
                            NullChecks.throwUninitialized("binding");
                            throw null;
                        } else {
                            binding.nickField.setText(
                               fragment.getNicksViewModel().nickStore.getValue()
                                    );
                        }
                    } else if (StringsKt.equals(input, "DM", true)) {
                        // Same flow as TestServer, using the death-match address, name and flag,
                        // and the "DeathMatchActivated" preference.
                        config = MainActivity.config;
                        if (config != null) {
                            if (!config.deathMatchActivated) {
                                // An empty death-match address resets the field and returns, with
                                // nothing added.
                                if (!(config.deathMatchAddress.length() > 0)) {
                                    ServersBinding binding = fragment.binding;
                                    if (binding == null) {
                                        NullChecks.throwUninitialized("binding");
                                        throw null;
                                    } else {
                                        binding.nickField.setText(
                                           fragment.getNicksViewModel().nickStore.getValue()
                                                );
                                        return;
                                    }
                                }

                                fragment.showCustomToast("DeathMath сервер активирован");
                                config = MainActivity.config;
                                config.getClass();
                                ArrayList<String> addresses = config.serverAddresses;
                                // Null check by getClass(), as in the TestServer branch.
                                MainActivity.config.getClass();
                                addresses.add(MainActivity.config.deathMatchAddress);
                                ConfigList configForNames = MainActivity.config;
                                configForNames.getClass();
                                ArrayList<String> names = configForNames.serverNames;
                                ConfigList configForDeathMatchName = MainActivity.config;
                                configForDeathMatchName.getClass();
                                names.add(configForDeathMatchName.deathMatchName);
                                fragment.getServersViewModel().serversInitialized = false;
                                // Clearing serversInitialized first makes initServersList rebuild
                                // the list so that it includes the new entry.
                                fragment.getServersViewModel().initServersList();
                                ConfigList configForPrefs = MainActivity.config;
                                configForPrefs.getClass();
                                SharedPreferences.Editor editor = configForPrefs.configPrefs.edit();
                                editor.putBoolean("DeathMatchActivated", true);
                                editor.apply();
                                // The in-memory flag follows the preference, so a second DM
                                // command shows the "already activated" toast.
                                configForPrefs.deathMatchActivated = true;
                            } else {
                                fragment.showCustomToast("DeathMath сервер уже активирован!");
                            }
                        }

                        ServersBinding binding = fragment.binding;
                        if (binding == null) {
                            NullChecks.throwUninitialized("binding");
                            throw null;
                        } else {
                            binding.nickField.setText(
                                    fragment.getNicksViewModel().nickStore.getValue()
                                );
                        }
                    } else if (ipPattern.matcher(input).matches()) {
                        // A fresh matcher is built for findMatch, which searches from index 0 of
                        // the same input.
                        Matcher matcher = ipPattern.matcher(input);
                        RegexMatch match = NavHelper.findMatch(matcher, 0, input);
                        // Group 1 holds host:port without the "LS" prefix.
                        String serverAddress = match.getGroupValues().get(1);
                        // With no config, nothing is added, but the field is still reset.
                        if (serverAddress.length() > 0 && MainActivity.config != null) {
                            fragment.showCustomToast("Локальный сервер добавлен/изменён");
                            ConfigList configForAddresses = MainActivity.config;
                            if (configForAddresses == null) {
                                throw new NullPointerException();
                            } else {
                                configForAddresses.serverAddresses
                                        .remove(
                                                MainActivity.config.localServerAddress
                                        );
                                MainActivity.config
                                        .serverNames
                                        .remove("Локалка");
                                MainActivity.config
                                        .serverAddresses
                                        .add(serverAddress);
                                MainActivity.config
                                        .serverNames
                                        .add("Локалка");
                                // The list is rebuilt so the replaced local entry appears at once.
                                fragment.getServersViewModel().serversInitialized = false;
                                fragment.getServersViewModel().initServersList();
                                ConfigList configForPrefs = MainActivity.config;
                                if (configForPrefs == null) {
                                    throw new NullPointerException();
                                }

                                SharedPreferences.Editor editor = configForPrefs.configPrefs.edit();
                                // The field follows the preference, so a next address replaces
                                // this one.
                                editor.putString("LocalServerAddress", serverAddress);
                                editor.apply();
                                // Stored after the preference, so the next LS command removes this
                                // address from the list.
                                configForPrefs.localServerAddress = serverAddress;
                            }
                        }

                        ServersBinding binding = fragment.binding;
                        if (binding == null) {
                            NullChecks.throwUninitialized("binding");
                            throw null;
                        }

                        // The field is reset after any valid LS address, whether or not the config
                        // was present.
                        binding.nickField.setText(fragment.getNicksViewModel().nickStore.getValue());
                        return;
                    } else if (input.equalsIgnoreCase("SendLL")) {
                        Context context;
                        // The log is shared only if the file exists. Otherwise the field is just
                        // reset.
                        String launcherLogPath = AppPaths.launcherLogPath;
                        File launcherLogFile = new File(launcherLogPath);
                        if (launcherLogFile.exists()) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            context = fragment.getContext();
                            // getClass() throws a NullPointerException here if the fragment has no
                            // context, for example when it is detached.
                            context.getClass();
                            // getUriForFile turns the file path into a content URI under the given
                            // authority, which the receiving app reads through the granted
                            // permission.
                            shareIntent.putExtra(
                                    Intent.EXTRA_STREAM,
                                    FileProvider.getUriForFile(
                                            context, "game.samp.ru.provider", launcherLogFile
                                    )
                            );
                            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving
                            // app read the content URI. setFlags replaces any flags already set.
                            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // With the type set, the chooser offers only apps that accept this
                            // MIME type.
                            shareIntent.setType("application/txt");
                            fragment.startActivity(
                                    Intent.createChooser(
                                            shareIntent,
                                            "Отправить логи лаунчера"
                                    )
                            );
                        }

                        ServersBinding binding = fragment.binding;
                        if (binding == null) {
                            NullChecks.throwUninitialized("binding");
                            throw null;
                        } else {
                            binding.nickField.setText(
                                   fragment.getNicksViewModel().nickStore.getValue()
                                    );
                            return;
                        }
                    } else {
                        StringBuilder command;
                        if (input.equalsIgnoreCase("LogCat")) {
                            String logDir = AppPaths.rootDir;
                            File logCat = new File(logDir, "LogCat.txt");
                            if (logCat.exists()) {
                                // The old file is deleted first, so the new dump starts empty.
                                logCat.delete();
                            }

                            try {
                                command = new StringBuilder();
                                command.append("logcat -t 5000 -f ");
                                command.append(logCat.getAbsolutePath());
                                command.append(" ");
                                command.append("ActivityManager:I");
                                command.append(" ");
                                FragmentActivity activity = fragment.getActivity();
                                Context context;
                                if (activity == null) {
                                    context = null;
                                } else {
                                    context = activity;
                                }

                                // If the fragment has no activity, StringBuilder appends the text
                                // "null", giving the filter "null:V".
                                command.append(context != null ? context.getPackageName() : null);
                                command.append(":V");
                                String logCatCommand = command.toString();
                                // The file is created before exec, so it exists when getUriForFile
                                // builds the share URI.
                                logCat.createNewFile();
                                // exec starts logcat and returns without waiting for it to finish.
                                // The chooser opens right after, while the file may still be
                                // filling.
                                Runtime.getRuntime().exec(logCatCommand);
                                Intent logCatShareIntent = new Intent("android.intent.action.SEND");
                                Context shareContext = fragment.getContext();
                                shareContext.getClass();
                                logCatShareIntent.putExtra(
                                        "android.intent.extra.STREAM",
                                        FileProvider.getUriForFile(shareContext, "game.samp.ru.provider", logCat)
                                );
                                logCatShareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                logCatShareIntent.setType("application/txt");
                                fragment.startActivity(Intent.createChooser(logCatShareIntent, "Отправить LogCat"));
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                            ServersBinding binding = fragment.binding;
                            if (binding == null) {
                                NullChecks.throwUninitialized("binding");
                                throw null;
                            } else {
                                binding.nickField.setText(
                                       fragment.getNicksViewModel().nickStore.getValue()
                                    );
                                return;
                            }
                        } else if (input.equalsIgnoreCase("CrashLog")) {
                            // Unlike the other commands, the field is reset before the action
                            // runs. Here the action is loadCrashLog.
                            ServersBinding binding = fragment.binding;
                            if (binding == null) {
                                NullChecks.throwUninitialized("binding");
                                throw null;
                            }

                            binding.nickField.setText(
                                   fragment.getNicksViewModel().nickStore.getValue()
                                    );
                            fragment.loadCrashLog();
                        } else if (input.equalsIgnoreCase("SampLog")) {
                            // Same share flow as SendLL, using the SA-MP log path and its own
                            // chooser title.
                            String sampLogPath = AppPaths.sampLogPath;
                            File sampLogFile = new File(sampLogPath);
                            if (sampLogFile.exists()) {
                                Intent shareIntent = new Intent("android.intent.action.SEND");
                                Context context = fragment.getContext();
                                context.getClass();
                                shareIntent.putExtra(
                                        "android.intent.extra.STREAM",
                                        FileProvider.getUriForFile(context, "game.samp.ru.provider", sampLogFile)
                                );
                                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                shareIntent.setType("application/txt");
                                fragment.startActivity(
                                        Intent.createChooser(
                                                shareIntent,
                                                "Отправить SA-MP логи"
                                        )
                                );
                            }

                            ServersBinding binding = fragment.binding;
                            if (binding == null) {
                                NullChecks.throwUninitialized("binding");
                                throw null;
                            }

                            binding.nickField.setText(
                                    fragment.getNicksViewModel().nickStore.getValue()
                                );
                        } else if (input.equalsIgnoreCase("log")) {
                            // Toggles the flag. The toast shows the new state: if logs were off,
                            // they are now on.
                            boolean wasActivated = MainActivity.logsActivated;
                            MainActivity.logsActivated = !wasActivated;
                            if (!wasActivated) {
                                fragment.showCustomToast("Логи включены");
                            } else {
                                fragment.showCustomToast(
                                   "Логи выключены"
                                );
                            }

                            SharedPreferences prefs = MainActivity.launcherPrefs;
                            prefs.getClass();
                            SharedPreferences.Editor editor = prefs.edit();
                            // The toggled value is persisted as "ActivateLogs", so it carries over
                            // to later sessions.
                            editor.putBoolean("ActivateLogs", MainActivity.logsActivated);
                            editor.apply();
                            ServersBinding binding = fragment.binding;
                            if (binding == null) {
                                NullChecks.throwUninitialized("binding");
                                throw null;
                            }

                                binding.nickField.setText(fragment.getNicksViewModel().nickStore.getValue());
                        } else if (!input.equalsIgnoreCase("DisableRedirect")
                                && !input.equalsIgnoreCase("RedirectDisable")
                                && !input.equalsIgnoreCase("DisableConnect")
                                && !input.equalsIgnoreCase("ConnectDisable")
                                && !input.equalsIgnoreCase("AutoConnect")) {
                            // The command word is stored Base64-encoded and decoded with DEFAULT
                            // flags and UTF-8 before the case-insensitive comparison.
                            byte[] commandBytes = Base64.decode("L2RlYnVn", 0);
                            if (input.equalsIgnoreCase(
                                    new String(commandBytes, StandardCharsets.UTF_8)
                            )) {
                                String path = AppPaths.rootDir;
                                byte[] fileNameBytes = Base64.decode("ZGVidWcudHh0", 0);
                                // The marker file's name is also Base64-decoded. It is created in
                                // rootDir.
                                File markerFile = new File(path, new String(fileNameBytes, StandardCharsets.UTF_8));
                                try {
                                    // createNewFile returns false without error if the file
                                    // already exists, so repeating the command does nothing more.
                                    markerFile.createNewFile();
                                } catch (IOException e) {
                                    // A failure to create the file is rethrown unchecked, out of
                                    // onFocusChange, so the field reset below is skipped.
                                    throw sneakyThrow(e);
                                }
                                ServersBinding binding = fragment.binding;
                                if (binding == null) {
                                    NullChecks.throwUninitialized("binding");
                                    throw null;
                                } else {
                                    binding.nickField.setText(
                                           fragment.getNicksViewModel().nickStore.getValue()
                                            );
                                }
                            } else if (input.equalsIgnoreCase("IWantClearCache")) {
                                // listFiles returns null when the path is not a directory or
                                // cannot be read. In that case no entry is handed to deleteRecursively.
                                File cacheDir = new File(AppPaths.rootDir);
                                File[] fileList = null;
                                // When rootDir is missing or not a directory, fileList stays null
                                // and nothing is deleted.
                                if (cacheDir.exists() && cacheDir.isDirectory()) {
                                    fileList = cacheDir.listFiles();
                                }

                                if (fileList != null) {
                                    int fileCount = fileList.length;

                                    int index;
                                    // Only the direct entries of rootDir are passed to deleteRecursively, one
                                    // at a time.
                                    for (index = 0; index < fileCount; index++) {
                                        File entry = fileList[index];
                                        // The boolean result of deleteRecursively is ignored, so a
                                        // failed entry does not stop the remaining entries from
                                        // being deleted.
                                        FilesKt.deleteRecursively(entry);
                                    }
                                }

                                ServersBinding binding = fragment.binding;
                                if (binding == null) {
                                    NullChecks.throwUninitialized("binding");
                                    throw null;
                                }

                                binding.nickField.setText(
                                        fragment.getNicksViewModel().nickStore.getValue()
                                );
                                // Starts ClearCacheCoroutine in the fragment's lifecycle scope,
                                // after the files are deleted and the field is reset. The
                                // coroutine is cancelled when that scope ends.
                                NullChecks.launch(
                                        LifecycleOwnerKt.getLifecycleScope(fragment),
                                        null,
                                        new ClearCacheCoroutine(fragment, null, 2),
                                        3
                                );
                            } else {
                                // The only path that keeps the typed text in the field. Any text
                                // not matched above, including an empty string, is passed to
                                // saveNick.
                                fragment.saveNick(input);
                            }
                        } else {
                            // Reached by any of the five redirect and connect words. Each one sets
                            // "DisableAutoServerConnect" to true, and nothing in this listener
                            // sets it back to false.
                            fragment.showCustomToast("Авто подключение выключено");
                            SharedPreferences gamePrefs = MainActivity.gamePrefs;
                            // getClass() throws a NullPointerException if gamePrefs has not been
                            // set.
                            gamePrefs.getClass();
                            SharedPreferences.Editor editor = gamePrefs.edit();
                            editor.putBoolean("DisableAutoServerConnect", true);
                            editor.apply();
                            ServersBinding binding = fragment.binding;
                            if (binding == null) {
                                NullChecks.throwUninitialized("binding");
                                throw null;
                            } else {
                                binding.nickField.setText(
                                       fragment.getNicksViewModel().nickStore.getValue()
                                    );
                            }
                        }
                    }
                }

        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so no ClassCastException occurs and the checked exception
        // passes through undeclared. The RuntimeException return type only lets callers write
        // "throw sneakyThrow(e)"; the method never returns.
        throw (T) thrown;
    }
}
