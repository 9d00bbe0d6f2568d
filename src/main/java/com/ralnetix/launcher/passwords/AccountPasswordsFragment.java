package com.ralnetix.launcher.passwords;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import game.samp.ru.R;
import unnamed.BaseFragment;
import unnamed.ClassKey;
import unnamed.ClassKeys;
import kotlin.LazyKt;
import unnamed.Diagnostics;
import unnamed.FlowUtils;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import unnamed.QuadBinding;
import unnamed.MultiCaseCallback;
import unnamed.PasswordEntry;
import unnamed.PasswordItem;
import unnamed.PasswordsHolder;
import unnamed.PasswordsViewModel;
import unnamed.ClickAdapter;
import unnamed.ObserverAdapter;
import unnamed.ProviderFactory;
import unnamed.ProviderHelper;
import unnamed.ViewModelFactoryProducer;
import unnamed.FragmentCallback;
import unnamed.GlobalLayoutCallback;
import unnamed.SpacingDecoration;
import unnamed.ViewModelDelegate;

/**
 * Lists saved account passwords with a save-passwords switch and a show/hide button. The view
 * model comes through viewModelLazy and outlives the view, so its prefs, entries and holder
 * survive view recreation.
 */
public final class AccountPasswordsFragment extends BaseFragment {

    public QuadBinding binding;
    public final ViewModelDelegate viewModelLazy;
    public final ObserverAdapter savePasswordsObserver;
    public final ObserverAdapter entriesObserver;


    public AccountPasswordsFragment() {
        super(R.layout.fragment_account_passwords);

        // The owner producer, view-model producer, factories and creator all share lazyViewOwner.
        // All view-model lookups therefore resolve against one owner.
        final ProviderFactory ownerProducer = new ProviderFactory(0, this);
        final ProviderFactory viewModelProducer = new ProviderFactory(1, ownerProducer);
        final Lazy lazyViewOwner = LazyKt.lazy(LazyThreadSafetyMode.NONE, viewModelProducer);
        final ClassKey keyClass = ClassKeys.of(PasswordsViewModel.class);
        final ProviderHelper initializerFactory = new ProviderHelper(lazyViewOwner, 0);
        final ProviderHelper extrasFactory = new ProviderHelper(lazyViewOwner, 1);
        final ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer(this, 0, lazyViewOwner);
        viewModelLazy = new ViewModelDelegate(keyClass, initializerFactory, factoryProducer, extrasFactory);

        // The observers are fields so that onDestroyView removes the same instances this method
        // registers.
        savePasswordsObserver = new ObserverAdapter(this, 0);
        entriesObserver = new ObserverAdapter(this, 1);
    }


    @Override
    public final void onViewCreated(View view) {
        // Each lookup assigns i before its null check. When a view is missing, i still holds that
        // view's id, and the failure message below names it.
        int i = R.id.notAccountPasswordsTextView;
        final TextView notAccountPasswordsTextView = (TextView) FlowUtils.findView(view, i);

        if (notAccountPasswordsTextView != null) {
            i = R.id.passwordsList;
            final RecyclerView passwordsList = (RecyclerView) FlowUtils.findView(view, i);

            if (passwordsList != null) {
                i = R.id.passwordsSettingsLayout;
                final CardView passwordsSettingsLayout = (CardView) FlowUtils.findView(view, i);

                if (passwordsSettingsLayout != null) {
                    i = R.id.savePasswordsSwitch;
                    final Switch savePasswordsSwitch = (Switch) FlowUtils.findView(view, i);

                    if (savePasswordsSwitch != null) {
                        i = R.id.savePasswordsTextView;
                        final TextView savePasswordsTextView = (TextView) FlowUtils.findView(view, i);

                        if (savePasswordsTextView != null) {
                            i = R.id.showHidePasswordsButton;
                            final ImageButton showHidePasswordsButton = (ImageButton) FlowUtils.findView(view, i);

                            if (showHidePasswordsButton != null) {
                                final ConstraintLayout rootView = (ConstraintLayout) view;
                                // Binding slots are: first the empty-list text, second the list,
                                // third the switch, fourth the button. passwordsSettingsLayout and
                                // savePasswordsTextView are only checked for presence.
                                binding = new QuadBinding(notAccountPasswordsTextView, passwordsList, savePasswordsSwitch, showHidePasswordsButton, 4);
                                PasswordsViewModel viewModel = getViewModel();
                                final Context context = viewModel.context;

                                // A null prefs means the view model was never set up. Preferences,
                                // the switch state and entries load only on the first view
                                // creation, so a recreated view keeps the in-memory entries.
                                // SavePasswords reads as true when it was never stored.
                                if (viewModel.prefs == null) {
                                    viewModel.prefs = context.getSharedPreferences("Saved", Context.MODE_PRIVATE);
                                    boolean savePasswords = viewModel.prefs.getBoolean("SavePasswords", true);
                                    viewModel.savePasswordsLiveData.setValue(savePasswords);
                                    final Object list = viewModel.repository.load();
                                    final List<PasswordEntry> appList = CollectionsKt.toList((ArrayList<PasswordEntry>) list);
                                    // entries is its own ArrayList, so later adds and removes
                                    // change only this list.
                                    viewModel.entries = new ArrayList<>(appList);
                                }

                                if (viewModel.holder == null) {
                                    // The holder is built once, from the application context, and
                                    // kept across views. requireNonNull throws if that context is
                                    // null.
                                    viewModel.holder = new PasswordsHolder(Objects.requireNonNull(context.getApplicationContext()));
                                }

                                // Observers are bound to the view lifecycle, and onDestroyView
                                // also removes them explicitly.
                                getViewModel().entriesLiveData.observe(getViewLifecycleOwner(), entriesObserver);
                                getViewModel().savePasswordsLiveData.observe(getViewLifecycleOwner(), savePasswordsObserver);
                                ((ImageButton) binding.fourth).setOnClickListener(new ClickAdapter(this, 0));
                                ((Switch) binding.third).setOnClickListener(new ClickAdapter(this, 1));
                                final int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.recycler_view_spacing);
                                ((RecyclerView) binding.second).addItemDecoration(new SpacingDecoration(dimensionPixelSize));
                                ((TextView) binding.first).setVisibility(View.GONE);
                                ((RecyclerView) binding.second).setVisibility(View.VISIBLE);

                                // With no entries, the else branch shows only the empty message.
                                // No layout manager or adapter is set in that case.
                                if (!getViewModel().entries.isEmpty()) {
                                    PasswordsHolder holder = getViewModel().holder;
                                    // Callbacks are reassigned on every view creation. The
                                    // long-lived holder therefore always points at the current
                                    // fragment.
                                    holder.primaryCallback = new FragmentCallback(1, this);
                                    holder.secondaryCallback = new MultiCaseCallback(holder, 0, this);
                                    ((RecyclerView) binding.second).setLayoutManager(new LinearLayoutManager(getContext()));
                                    ((RecyclerView) binding.second).setAdapter(holder);
                                    final ViewTreeObserver viewTreeObserver = ((RecyclerView) binding.second).getViewTreeObserver();
                                    final GlobalLayoutCallback layoutListener = new GlobalLayoutCallback(0, this);
                                    viewTreeObserver.addOnGlobalLayoutListener(layoutListener);

                                    final List<PasswordEntry> list = getViewModel().entries;
                                    final int size = list.size();
                                    int index = 0;

                                    // Add each saved entry unless an item with the same id pair is already shown
                                    while (index < size) {
                                        // The holder may still contain items from an earlier view.
                                        // Two entries match on id and clicks only, so server and
                                        // password are ignored: two entries with id 3 and clicks 0
                                        // show as one item.
                                        final PasswordEntry oldEntry = list.get(index++);
                                        final String server = oldEntry.server;
                                        final int id = oldEntry.id;
                                        final int clicks = oldEntry.clicks;
                                        final String password = oldEntry.password;
                                        PasswordItem newItem = new PasswordItem(server, id, clicks, password);
                                        final List<PasswordItem> adapterItems = holder.items;
                                        final int itemsCount = adapterItems.size();
                                        PasswordItem matchedItem = null;

                                        for (int i7 = 0; i7 < itemsCount; i7++) {
                                            PasswordItem currentItem = adapterItems.get(i7);

                                            if (currentItem.id == newItem.id && currentItem.clicks == newItem.clicks) {
                                                matchedItem = currentItem;
                                                break;
                                            }
                                        }

                                        if (matchedItem == null) {
                                            adapterItems.add(newItem);
                                            int i8 = adapterItems.size();
                                            // The index passed is the position of the item just
                                            // appended. With 2 items before the add, it is 2.
                                            holder.notifyItemInserted(i8 - 1);
                                        }
                                    }

                                } else {
                                    ((TextView) binding.first).setVisibility(View.VISIBLE);
                                    ((RecyclerView) binding.second).setVisibility(View.GONE);
                                }

                                // Returning here skips the missing-view failure below.
                                return;
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a required view is absent; i is the id of the first one not found.
        final Resources resources = view.getResources();
        final String resource = resources.getResourceName(i);
        final String msg = "Missing required view with ID: ".concat(resource);
        Diagnostics.fail(msg);
    }

    public final PasswordsViewModel getViewModel() {
        // The cast relies on viewModelLazy being built for the PasswordsViewModel class key.
        return (PasswordsViewModel) viewModelLazy.getValue();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        getViewModel().entriesLiveData.removeObserver(entriesObserver);
        getViewModel().savePasswordsLiveData.removeObserver(savePasswordsObserver);
    }
}
