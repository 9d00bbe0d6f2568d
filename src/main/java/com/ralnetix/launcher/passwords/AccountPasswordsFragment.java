/*
 * Builds the saved-passwords screen each time its view is created. It looks up the required child
 * views and fails with the first missing id. Otherwise it fills the shared PasswordsViewModel: on
 * the first view it loads the save-passwords flag and the stored entries. Every view then
 * registers the two LiveData observers, wires the button and switch clicks, and either shows the
 * empty-state text or attaches the adapter and appends entries not yet shown. onDestroyView
 * removes the same two observers so that a later view can register them again.
 */
package com.ralnetix.launcher.passwords;

import android.content.Context;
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
import kotlin.reflect.KClass;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.LazyKt;
import unnamed.Diagnostics;
import unnamed.ViewBindings;
import kotlin.LazyThreadSafetyMode;
import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import unnamed.QuadBinding;
import unnamed.MultiCaseCallback;
import unnamed.PasswordEntry;
import unnamed.PasswordItem;
import unnamed.PasswordsAdapter;
import unnamed.PasswordsViewModel;
import unnamed.ClickAdapter;
import unnamed.PasswordsScreenObserver;
import unnamed.OwnerProducer;
import unnamed.StoreOrExtrasProducer;
import unnamed.ViewModelFactoryProducer;
import unnamed.RowTapCallback;
import unnamed.GlobalLayoutCallback;
import unnamed.SpacingDecoration;
import androidx.lifecycle.ViewModelLazy;

/**
 * Lists saved account passwords with a save-passwords switch and a show/hide button. The view
 * model comes through viewModelLazy and outlives the view, so its prefs, entries and adapter
 * survive view recreation.
 */
public final class AccountPasswordsFragment extends BaseFragment {

    public QuadBinding binding;
    public final ViewModelLazy viewModelLazy;
    public final PasswordsScreenObserver savePasswordsObserver;
    public final PasswordsScreenObserver entriesObserver;


    /**
     * Only wiring happens here. No view model exists until getViewModel first reads viewModelLazy,
     * which happens in onViewCreated.
     */
    public AccountPasswordsFragment() {
        super(R.layout.fragment_account_passwords);

        // The owner producer, lazy-owner initializer, factories and creator all share lazyViewOwner.
        // All view-model lookups therefore resolve against one owner.
        final OwnerProducer ownerProducer = new OwnerProducer(0, this);
        final OwnerProducer ownerInitializer = new OwnerProducer(1, ownerProducer);
        // LazyThreadSafetyMode.NONE adds no locking, so the owner is computed on first read and
        // that read must not race with another thread.
        final Lazy lazyViewOwner = LazyKt.lazy(LazyThreadSafetyMode.NONE, ownerInitializer);
        final KClass viewModelClass = JvmClassMappingKt.getKotlinClass(PasswordsViewModel.class);
        final StoreOrExtrasProducer storeProducer = new StoreOrExtrasProducer(lazyViewOwner, 0);
        final StoreOrExtrasProducer extrasProducer = new StoreOrExtrasProducer(lazyViewOwner, 1);
        final ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer(this, 0, lazyViewOwner);
        // Store and creation extras come from the same lazy owner through selectors 0 and 1, while
        // the factory producer also receives this fragment.
        viewModelLazy = new ViewModelLazy(viewModelClass, storeProducer, factoryProducer, extrasProducer);

        // Both observers are created once per fragment instance and reused by every view it
        // creates, which is why onDestroyView detaches them.
        savePasswordsObserver = new PasswordsScreenObserver(this, 0);
        entriesObserver = new PasswordsScreenObserver(this, 1);
    }


    @Override
    public final void onViewCreated(View view) {
        // Each lookup assigns missingViewId before its null check. When a view is missing, missingViewId still holds that
        // view's id, and the failure message below names it.
        int missingViewId = R.id.notAccountPasswordsTextView;
        final TextView notAccountPasswordsTextView = (TextView) ViewBindings.findChildViewById(view, missingViewId);

        if (notAccountPasswordsTextView != null) {
            missingViewId = R.id.passwordsList;
            final RecyclerView passwordsList = (RecyclerView) ViewBindings.findChildViewById(view, missingViewId);

            if (passwordsList != null) {
                missingViewId = R.id.passwordsSettingsLayout;
                // passwordsSettingsLayout and savePasswordsTextView are only checked for presence;
                // they are not kept in the binding.
                final CardView passwordsSettingsLayout = (CardView) ViewBindings.findChildViewById(view, missingViewId);

                if (passwordsSettingsLayout != null) {
                    missingViewId = R.id.savePasswordsSwitch;
                    final Switch savePasswordsSwitch = (Switch) ViewBindings.findChildViewById(view, missingViewId);

                    if (savePasswordsSwitch != null) {
                        missingViewId = R.id.savePasswordsTextView;
                        final TextView savePasswordsTextView = (TextView) ViewBindings.findChildViewById(view, missingViewId);

                        if (savePasswordsTextView != null) {
                            missingViewId = R.id.showHidePasswordsButton;
                            final ImageButton showHidePasswordsButton = (ImageButton) ViewBindings.findChildViewById(view, missingViewId);

                            if (showHidePasswordsButton != null) {
                                final ConstraintLayout rootView = (ConstraintLayout) view;
                                // The binding holds the empty-state text as first, the list as
                                // second, the switch as third and the show/hide button as fourth,
                                // and the casts below rely on this order.
                                binding = new QuadBinding(notAccountPasswordsTextView, passwordsList, savePasswordsSwitch, showHidePasswordsButton, 4);
                                PasswordsViewModel viewModel = getViewModel();
                                final Context context = viewModel.context;

                                // A null prefs marks the first view for this view model, so the
                                // preferences, the flag and the entries are loaded only once.
                                // Later views reuse the entries already held, including any
                                // changes made to them since.
                                if (viewModel.prefs == null) {
                                    viewModel.prefs = context.getSharedPreferences("Saved", Context.MODE_PRIVATE);
                                    // When no value is stored under this key, the flag defaults to
                                    // true.
                                    boolean savePasswords = viewModel.prefs.getBoolean("SavePasswords", true);
                                    viewModel.savePasswordsLiveData.setValue(savePasswords);
                                    final ArrayList<PasswordEntry> loaded = viewModel.repository.load();
                                    // Copying twice leaves entries as a new mutable ArrayList held
                                    // by the view model, not the list the repository returned.
                                    final List<PasswordEntry> loadedCopy = CollectionsKt.toList(loaded);
                                    viewModel.entries = new ArrayList<>(loadedCopy);
                                }

                                if (viewModel.adapter == null) {
                                    // The adapter is built once, from the application context, and
                                    // kept across views. requireNonNull throws if that context is
                                    // null.
                                    viewModel.adapter = new PasswordsAdapter(Objects.requireNonNull(context.getApplicationContext()));
                                }

                                // Observers are bound to the view's lifecycle, not the fragment's,
                                // so they stop receiving updates once this view is destroyed.
                                getViewModel().entriesLiveData.observe(getViewLifecycleOwner(), entriesObserver);
                                getViewModel().savePasswordsLiveData.observe(getViewLifecycleOwner(), savePasswordsObserver);
                                ((ImageButton) binding.fourth).setOnClickListener(new ClickAdapter(this, 0));
                                ((Switch) binding.third).setOnClickListener(new ClickAdapter(this, 1));
                                // The spacing is read in pixels and a decoration is added to the
                                // RecyclerView of this view.
                                final int spacing = getResources().getDimensionPixelSize(R.dimen.recycler_view_spacing);
                                ((RecyclerView) binding.second).addItemDecoration(new SpacingDecoration(spacing));
                                ((TextView) binding.first).setVisibility(View.GONE);
                                ((RecyclerView) binding.second).setVisibility(View.VISIBLE);

                                // With no entries the list gets no layout manager or adapter, and
                                // the else branch undoes the visibility set just above so only the
                                // empty-state text shows.
                                if (!getViewModel().entries.isEmpty()) {
                                    PasswordsAdapter adapter = getViewModel().adapter;
                                    // Callbacks are reassigned on every view creation. The
                                    // long-lived adapter therefore always points at the current
                                    // fragment.
                                    adapter.onItemClick = new RowTapCallback(1, this);
                                    adapter.onItemRemove = new MultiCaseCallback(adapter, 0, this);
                                    ((RecyclerView) binding.second).setLayoutManager(new LinearLayoutManager(getContext()));
                                    ((RecyclerView) binding.second).setAdapter(adapter);
                                    final ViewTreeObserver viewTreeObserver = ((RecyclerView) binding.second).getViewTreeObserver();
                                    final GlobalLayoutCallback layoutListener = new GlobalLayoutCallback(0, this);
                                    // The listener is added after the adapter is set and is called
                                    // on each global layout pass of the list's view tree.
                                    viewTreeObserver.addOnGlobalLayoutListener(layoutListener);

                                    final List<PasswordEntry> entries = getViewModel().entries;
                                    final int size = entries.size();
                                    int index = 0;

                                    // Add each saved entry unless an item with the same ip and port is already shown
                                    while (index < size) {
                                        // The adapter may still contain items from an earlier view.
                                        // Two entries match on ip and port only, so server and
                                        // password are ignored: two entries with ip 3 and port 0
                                        // show as one item.
                                        final PasswordEntry entry = entries.get(index++);
                                        final String server = entry.server;
                                        final int ip = entry.ip;
                                        final int port = entry.port;
                                        final String password = entry.password;
                                        // A new item is built for every entry, even when the match
                                        // check below discards it.
                                        PasswordItem newItem = new PasswordItem(server, ip, port, password);
                                        // adapterItems is the adapter's live list, so items
                                        // appended earlier in this loop are also searched for
                                        // later entries.
                                        final List<PasswordItem> adapterItems = adapter.items;
                                        final int itemsCount = adapterItems.size();
                                        PasswordItem matchedItem = null;

                                        for (int itemIndex = 0; itemIndex < itemsCount; itemIndex++) {
                                            PasswordItem currentItem = adapterItems.get(itemIndex);

                                            if (currentItem.ip == newItem.ip && currentItem.port == newItem.port) {
                                                matchedItem = currentItem;
                                                break;
                                            }
                                        }

                                        // Example: the adapter holds (ip 7, port 1) and (ip 9,
                                        // port 2), and the entries are (9, 2) then (4, 5). The
                                        // first entry matches and is skipped; the second is
                                        // appended as the third item, so newCount is 3 and
                                        // notifyItemInserted(2) reports its zero-based position.
                                        if (matchedItem == null) {
                                            adapterItems.add(newItem);
                                            int newCount = adapterItems.size();
                                            adapter.notifyItemInserted(newCount - 1);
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

        // Reached only when a required view is absent; missingViewId is the id of the first one not found.
        Diagnostics.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingViewId)));
    }

    /**
     * The first call creates or fetches the view model through the store and factory producers;
     * later calls return the cached instance.
     */
    public final PasswordsViewModel getViewModel() {
        return (PasswordsViewModel) viewModelLazy.getValue();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Each new view brings a new lifecycle owner, and LiveData does not accept one observer
        // instance under two different owners. Removing the exact instances registered in
        // onViewCreated therefore lets them be registered again.
        getViewModel().entriesLiveData.removeObserver(entriesObserver);
        getViewModel().savePasswordsLiveData.removeObserver(savePasswordsObserver);
    }
}
