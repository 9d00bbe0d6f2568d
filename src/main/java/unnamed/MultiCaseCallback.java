/*
 * Runs one of three list callbacks picked by type. Type 0 deletes a saved password at a position,
 * type 1 parses one config line into a ConfigList, and any other type deletes a saved nickname at
 * a position. Both deletion cases keep the adapter list and the view model list in step and show
 * the empty-state text once nothing is left. They then publish the remaining list: passwords go to
 * shared preferences as JSON and nicknames go out as a fragment result. Every case returns Unit.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralnetix.launcher.nicks.SavedNicksFragment;
import com.ralnetix.launcher.passwords.AccountPasswordsFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * One callback whose behavior is chosen by type. first and second are cast per case, so a mismatched
 * pair throws ClassCastException.
 */
public final class MultiCaseCallback implements Function1<Object, Object> {
    public final int type;
    public final Object first;
    public final Object second;

    public MultiCaseCallback(Object first, int type, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    /**
     * Builds the config-line parser with type fixed to 1; the same counter is used for every line
     * passed to this instance, so gtapart lines keep counting between calls.
     */
    public MultiCaseCallback(ConfigList config, File file, CounterHolder counter) {
        type = 1;
        this.first = config;
        this.second = counter;
    }

    @Override
    public final Object invoke(Object entry) {
        Unit result = Unit.INSTANCE;
        switch (type) {
        	// Removes position index from the adapter's list (telling the list) and the view model so
        	// they stay aligned. The index must be valid in both.
        	case 0: {
                PasswordsAdapter adapter = (PasswordsAdapter)first;
                AccountPasswordsFragment fragment = (AccountPasswordsFragment)second;
                int index = (Integer)entry;
                adapter.items.remove(index);
                adapter.notifyItemRemoved(index);
                fragment.getViewModel().entries.remove(index);
                // When the last entry goes, the binding's first view (a TextView) becomes visible
                // and the list is hidden; a null binding throws rather than being skipped.
                if (fragment.getViewModel().entries.isEmpty()) {
                    QuadBinding binding = fragment.binding;
                    if (binding == null) {
                        NullChecks.throwUninitialized("binding");
                        throw null;
                    }
                    ((TextView) binding.first).setVisibility(View.VISIBLE);
                    binding = fragment.binding;
                    if (binding == null) {
                        NullChecks.throwUninitialized("binding");
                        throw null;
                    }
                    ((RecyclerView) binding.second).setVisibility(View.GONE);
                }
                // The whole remaining list is serialized and stored under the UserPasswords key of
                // the Saved preferences, replacing the previous value; apply writes
                // asynchronously.
                Context context = fragment.getContext();
                Gson gson = new Gson();
                List remainingEntries = CollectionsKt.toList(fragment.getViewModel().entries);
                SharedPreferences.Editor editor = context.getSharedPreferences("Saved", Context.MODE_PRIVATE).edit();
                editor.putString("UserPasswords", gson.toJson(remainingEntries));
                editor.apply();
                break;
            }
        	case 1: {
                ConfigList config = (ConfigList)first;
                CounterHolder counter = (CounterHolder)second;
                String line = (String)entry;
                line.getClass();
                int length = line.length();
                // Empty lines are ignored. The regex is chosen by prefix: the three ip forms
                // capture an address token and the remaining text, and any other line is split
                // into its first word and the rest.
                if (length > 0) {
                    String regex;
                    if (line.startsWith("ip ")) { regex = "^ip ([A-Za-z-_/:.0-9]+) (.+)$";
                    } else if (line.startsWith("iptest ")) { regex = "^iptest ([A-Za-z-_/:.0-9]+) (.+)$";
                    } else if (line.startsWith("ipdm ")) { regex = "^ipdm ([A-Za-z-_/:.0-9]+) (.+)$";
                    } else { regex = "^(\\w+) (.+)$"; }
                    boolean wasRussiaListed = config.russiaListed;
                    String localAddress = config.localServerAddress;
                    ArrayList serverNames = config.serverNames;
                    ArrayList serverAddresses = config.serverAddresses;
                    // Each country flag only goes from false to true, so once any line mentions
                    // the word it stays set for later lines.
                    if (!wasRussiaListed) { config.russiaListed = line.contains("Russia"); }
                    if (!config.ukraineListed) { config.ukraineListed = line.contains("Ukraine"); }
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(line);
                    RegexMatch match = NavHelper.findMatch(matcher, 0, line);
                    // A line that does not match, or that matches with an empty group, changes
                    // nothing beyond the country flags. For example, "ip host:7777 Main" gives
                    // address "host:7777" and name "Main".
                    if (match != null) {
                        String partUrl = match.getGroupValues().get(1);
                        String partName = match.getGroupValues().get(2);
                        if (partUrl.length() > 0 && partName.length() > 0) {
                            if (line.startsWith("ip ")) {
                                // Addresses are kept unique, and serverNames and serverAddresses
                                // grow together, so the same index pairs a name with its address.
                                if (!serverAddresses.contains(partUrl)) {
                                    serverAddresses.add(partUrl);
                                    serverNames.add(partName);
                                }
                            } else if (line.startsWith("ipdm ")) {
                                // The deathmatch and test entries are recorded whenever they
                                // match, but they join the server list only when their activated
                                // flag is already set.
                                config.deathMatchAddress = partUrl;
                                config.deathMatchName = partName;
                                if (!serverAddresses.contains(partUrl) && config.deathMatchActivated) {
                                    serverAddresses.add(partUrl);
                                    serverNames.add(partName);
                                }
                            } else if (line.startsWith("iptest ")) {
                                config.testServerAddress = partUrl;
                                config.testServerName = partName;
                                if (!serverAddresses.contains(partUrl) && config.testServerActivated) {
                                    serverAddresses.add(partUrl);
                                    serverNames.add(partName);
                                }
                                // The local address, if set, is appended with a fixed label after
                                // a test line is handled, unless it is already listed.
                                if (localAddress.length() > 0 && !serverAddresses.contains(localAddress)) {
                                    serverAddresses.add(localAddress);
                                    serverNames.add("Локалка");
                                }
                            } else if (line.startsWith("gtapart")) {
                                // With the generic regex, group 1 is the first word, so "gtapart3
                                // data" gives key "gtapart3" and value "data". The counter rises
                                // by one for each line containing gtapart, digits and a space, and
                                // partCount mirrors it.
                                Pattern partPattern = Pattern.compile("gtapart(\\d+) ");
                                Matcher partMatcher = partPattern.matcher(line);
                                if (NavHelper.findMatch(partMatcher, 0, line) != null) { counter.count++; }
                                int partCount = counter.count;
                                if (config.partCount != partCount) {
                                    config.partCount = partCount;
                                }
                                config.partMap.put(partUrl, partName);
                            } else if (line.startsWith("apk")) {
                                config.partSizes.put(partUrl, partName);
                            } else if (line.startsWith("storeapk")) {
                                config.partHashes.put(partUrl, partName);
                            }
                        }
                    }
                }
                break;
            }
        	default:
        		// Same removal as case 0, but for nicknames; the result goes to whatever listens
        		// on SavedNicksListener instead of to storage.
        		NickListAdapter adapter = (NickListAdapter)first;
                SavedNicksFragment fragment = (SavedNicksFragment)second;
                int index = (Integer)entry;
                adapter.items.remove(index);
                adapter.notifyItemRemoved(index);
                fragment.getViewModel().savedNicks.remove(index);
                if (fragment.getViewModel().savedNicks.isEmpty()) {
                    PairBinding binding = fragment.binding;
                    if (binding == null) {
                        NullChecks.throwUninitialized("binding");
                        throw null;
                    }
                    ((TextView) binding.emptyView).setVisibility(View.VISIBLE);
                    binding = fragment.binding;
                    if (binding == null) {
                        NullChecks.throwUninitialized("binding");
                        throw null;
                    }
                    ((RecyclerView) binding.listView).setVisibility(View.GONE);
                }
                // The bundle carries an update flag and a copy of the remaining nicknames as an
                // ArrayList, which putStringArrayList requires.
                Bundle nickListResult = new Bundle();
                nickListResult.putBoolean("UpdateNickList", true);
                ArrayList remainingNicks = new ArrayList<>(CollectionsKt.toList(fragment.getViewModel().savedNicks));
                nickListResult.putStringArrayList("NewNickList", remainingNicks);
                FragmentResults.setResult(fragment, "SavedNicksListener", nickListResult);
                break;
        }
        return result;
    }
}
