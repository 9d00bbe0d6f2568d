package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnetix.launcher.nicks.SavedNicksFragment;
import com.ralnetix.launcher.passwords.AccountPasswordsFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One callback whose behavior is chosen by type. arg1 and arg2 are cast per case, so a mismatched
 * pair throws ClassCastException.
 */
public final class MultiCaseCallback implements UnaryFunction {
    public final int type;
    public final Object arg1;
    public final Object arg2;

    public MultiCaseCallback(Object arg1, int type, Object arg2) {
        this.type = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Always type 1; the File argument is not stored.
     */
    public MultiCaseCallback(AppConfig arg1, File arg2, CounterHolder arg3) {
        type = 1;
        this.arg1 = arg1;
        this.arg2 = arg3;
    }

    @Override
    public final Object invoke(Object entry) {
        int type = this.type;
        NodeResult nodeResult = null;
        VoidResult result = VoidResult.INSTANCE;
        Object arg2 = this.arg2;
        Object arg1 = this.arg1;
        switch (type) {
        	// Removes position index from both holder lists and the view model so they stay
        	// aligned. The index must be valid in all three.
        	case 0: {
                PasswordsHolder holder = (PasswordsHolder)arg1;
                AccountPasswordsFragment fragment = (AccountPasswordsFragment)arg2;
                int index = (Integer)entry;
                holder.passwords.remove(index);
                holder.indices.removeAt(index);
                fragment.getViewModel().passwords.remove(index);
                // After the last item is removed, the empty view is shown and the list is hidden.
                // The binding must already be set.
                if (fragment.getViewModel().passwords.isEmpty()) {
                    MatchResult binding = fragment.binding;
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
                    ((RecyclerView) binding.recyclerView).setVisibility(View.GONE);
                }
                // The fragment must be attached for the context to be non-null. The remaining list
                // is saved encoded under "UserPasswords", and apply writes it asynchronously.
                Context context = fragment.getContext();
                JsonCodec converter = new JsonCodec();
                List userList = ListUtils.toList(fragment.getViewModel().passwords);
                SharedPreferences.Editor editor = context.getSharedPreferences("Saved", 0).edit();
                editor.putString("UserPasswords", converter.encode(userList));
                editor.apply();
                break;
            }
        	// Parses one config line, with the prefix choosing the pattern. Empty lines are
        	// ignored.
        	case 1: {
                AppConfig config = (AppConfig)arg1;
                CounterHolder counter = (CounterHolder)arg2;
                String value = (String)entry;
                value.getClass();
                int size = value.length();
                if (size > 0) {
                    String query;
                    if (value.startsWith("ip ")) { query = "^ip ([A-Za-z-_/:.0-9]+) (.+)$";
                    } else if (value.startsWith("iptest ")) { query = "^iptest ([A-Za-z-_/:.0-9]+) (.+)$";
                    } else if (value.startsWith("ipdm ")) { query = "^ipdm ([A-Za-z-_/:.0-9]+) (.+)$";
                    } else { query = "^(\\w+) (.+)$"; }
                    boolean isDatamine = config.listReady;
                    String localUrl = config.normalServerName;
                    ArrayList downloadIds = config.downloadFiles;
                    ArrayList downloadUrls = config.downloadUrls;
                    // Once true, these flags stay true for all later lines.
                    if (!isDatamine) { config.listReady = StringSearch.contains(value, "Russia"); }
                    if (!config.downloading) { config.downloading = StringSearch.contains(value, "Ukraine"); }
                    Pattern pattern = Pattern.compile(query);
                    pattern.getClass();
                    Matcher matcher = pattern.matcher(value);
                    matcher.getClass();
                    MatchResult match = ArrayUtils.find(matcher, 0, value);
                    if (match != null) {
                        String partUrl = (String) ((ListHolder) match.getGroups()).get(1);
                        String partName = (String) ((ListHolder) match.getGroups()).get(2);
                        if (partUrl.length() > 0 && partName.length() > 0) {
                            if (value.startsWith("ip ")) {
                                // Duplicate URLs are skipped. URLs and names are appended in
                                // pairs, so equal indices refer to the same entry.
                                if (!downloadUrls.contains(partUrl)) {
                                    downloadUrls.add(partUrl);
                                    downloadIds.add(partName);
                                }
                            } else if (value.startsWith("ipdm ")) {
                                // The pair is always recorded, but it joins the download list only
                                // when the matching flag is enabled.
                                config.currentUpdateSS = partUrl;
                                config.currentUpdateFN = partName;
                                if (!downloadUrls.contains(partUrl) && config.downloaddmact) {
                                    downloadUrls.add(partUrl);
                                    downloadIds.add(partName);
                                }
                            } else if (value.startsWith("iptest ")) {
                                config.tempdmdlssPath = partUrl;
                                config.tempdmdlfiPath = partName;
                                if (!downloadUrls.contains(partUrl) && config.downloadtestact) {
                                    downloadUrls.add(partUrl);
                                    downloadIds.add(partName);
                                }
                                // The local entry is added after an iptest line, only when it is
                                // non-empty and not already listed.
                                if (localUrl.length() > 0 && !downloadUrls.contains(localUrl)) {
                                    downloadUrls.add(localUrl);
                                    downloadIds.add("Локалка");
                                }
                            } else if (value.startsWith("gtapart")) {
                                Pattern partPattern = Pattern.compile("gtapart(\\d+) ");
                                partPattern.getClass();
                                Matcher infoMatcher = partPattern.matcher(value);
                                infoMatcher.getClass();
                                // Counts lines matching "gtapart" followed by digits and a space.
                                // The count lives in CounterHolder, so it keeps growing across
                                // calls.
                                if (ArrayUtils.find(infoMatcher, 0, value) != null) { counter.count++; }
                                int partCount = counter.count;
                                if (config.partCount != partCount) {
                                    config.partCount = partCount;
                                }
                                config.partUrls.put(partUrl, partName);
                            } else if (value.startsWith("apk")) {
                                config.gtaSizes.put(partUrl, partName);
                            } else if (value.startsWith("storeapk")) {
                                config.storeApkSizes.put(partUrl, partName);
                            }
                        }
                    }
                }
                break;
            }
        	// Drops the pending runnable from the view. The error is not used.
        	case 2: {
                ViewHolder view = (ViewHolder)arg1;
                ScheduledTask runnable = (ScheduledTask)arg2;
                Throwable error = (Throwable)entry;
                view.view.removeCallbacks(runnable);
                break;
            }
        	// Resets the counter. For a RootNode, if no walked node is the current node's parent,
        	// value is set to the start node id and done to true. A match leaves done unchanged.
        	case 3: {
                Node node = (Node)arg1;
                NodeStore store = ((StoreOwner)arg2).store;
                Result view = (Result)entry;
                view.getClass();
                Counter counter = view.counter;
                counter.count = 0;
                counter.depth = 0;
                if (node instanceof RootNode) {
                    int baseIndex = Node.baseIndex;
                    Iterator iterator = CollectionUtils.walk(node, new SwitchFunction(20)).iterator();
                    Node element;
                    Node current;
                    // The start node is only set when no walked node is the parent of the current one
                    do {
                        if (!iterator.hasNext()) {
                            int index = RootNode.index;
                            view.value = NodeGraphs.findStartNode(store.getGraph()).info.id;
                            view.done = true;
                            return result;
                        }
                        element = (Node) iterator.next();
                        current = store.getCurrentNode();
                    } while (!NullChecks.areEqual(element, current != null ? current.parent : null));
                }
                break;
            }
        	// Returns current when resolution yields an equal node, otherwise stores and returns
        	// the new result. Returns null when there is no node or resolution fails.
        	case 4: {
                Resolver resolver = (Resolver)arg1;
                ResolveOptions options = (ResolveOptions)arg2;
                NodeResult current = (NodeResult)entry;
                current.getClass();
                Key key = current.key;
                Node node = current.node;
                if (node == null) { node = null; }
                if (node != null) {
                    Node resolved = resolver.resolve(node, key.getValue(), options);
                    if (resolved != null) {
                        nodeResult = resolved.equals(node) ? current : resolver.getStore().put(resolved, resolved.addDefaults(key.getValue()));
                    }
                }
                return nodeResult;
            }
        	// Any other type removes a nick the same way, but reports the change to the fragment
        	// result listener instead of preferences.
        	default:
        		NickListHolder holder = (NickListHolder)arg1;
                SavedNicksFragment fragment = (SavedNicksFragment)arg2;
                int index = (Integer)entry;
                holder.nicks.remove(index);
                holder.indices.removeAt(index);
                fragment.getViewModel().nicks.remove(index);
                if (fragment.getViewModel().nicks.isEmpty()) {
                    NickBinding binding = fragment.binding;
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
                    ((RecyclerView) binding.recyclerView).setVisibility(View.GONE);
                }
                // The listener receives the full remaining list under "NewNickList", with
                // "UpdateNickList" set to true.
                Bundle base = new Bundle();
                base.putBoolean("UpdateNickList", true);
                ArrayList save = new ArrayList<>(ListUtils.toList(fragment.getViewModel().nicks));
                base.putStringArrayList("NewNickList", save);
                FragmentResults.setResult(fragment, "SavedNicksListener", base);
                break;
        }
        return result;
    }
}
