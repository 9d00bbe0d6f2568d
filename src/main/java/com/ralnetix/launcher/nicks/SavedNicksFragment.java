/*
 * Shows the saved nicknames in a RecyclerView, or a text view in their place when there are none.
 * The view model is created lazily through ViewModelLazy on the first getViewModel call.
 * onViewCreated binds the two child views, asks the view model to load, and branches on whether
 * savedNicks is empty. In the non-empty branch it wires the adapter held by the view model, then
 * appends each saved nick the adapter does not already show, so the adapter's items build up
 * across view recreations without duplicates. If either child view is missing, it fails with that
 * view's resource name.
 */
package com.ralnetix.launcher.nicks;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import game.samp.ru.R;

import unnamed.MultiCaseCallback;
import unnamed.GlobalLayoutCallback;
import unnamed.OwnerProducer;
import unnamed.Diagnostics;
import unnamed.PairBinding;
import unnamed.StoreOrExtrasProducer;
import unnamed.NickItem;
import unnamed.RowTapCallback;
import unnamed.ViewModelFactoryProducer;
import kotlin.Lazy;
import unnamed.SpacingDecoration;
import unnamed.ViewBindings;
import unnamed.NickListAdapter;
import kotlin.LazyThreadSafetyMode;
import kotlin.reflect.KClass;
import unnamed.SavedNicksViewModel;
import unnamed.NullChecks;
import androidx.lifecycle.ViewModelLazy;
import unnamed.BaseFragment;
import kotlin.LazyKt;
import kotlin.jvm.JvmClassMappingKt;

public final class SavedNicksFragment extends BaseFragment {
    /**
     * Resolves SavedNicksViewModel on the first getValue, using the store, factory and extras
     * producers set up in the constructor. Later calls return the same instance.
     */
    public final ViewModelLazy viewModelLazy;
    /**
     * Assigned in onViewCreated. It holds the list as listView and the empty-state text as
     * emptyView.
     */
    public PairBinding binding;

    public SavedNicksFragment()
    {
        super(R.layout.fragment_saved_nicks);

        OwnerProducer ownerProducer = new OwnerProducer(9, this);
        OwnerProducer ownerInitializer = new OwnerProducer(10, ownerProducer);
        // LazyThreadSafetyMode.NONE does no locking, so the owner must be resolved from a single
        // thread, here the main thread where fragment callbacks run.
        Lazy lazyOwner = LazyKt.lazy(LazyThreadSafetyMode.NONE, ownerInitializer);
        KClass viewModelClass = JvmClassMappingKt.getKotlinClass(SavedNicksViewModel.class);

        // The store and extras producers share lazyOwner, so both come from the same resolved
        // owner.
        StoreOrExtrasProducer storeProducer = new StoreOrExtrasProducer(lazyOwner, 4);
        StoreOrExtrasProducer extrasProducer = new StoreOrExtrasProducer(lazyOwner, 5);
        ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer(this, 3, lazyOwner);
        this.viewModelLazy = new ViewModelLazy(viewModelClass, storeProducer, factoryProducer, extrasProducer);
    }

    @Override
    public final void onViewCreated(View view)
    {
        // Dereferencing view makes a null view fail here, before any lookup.
        view.getClass();
        // missingViewId always holds the id about to be looked up, so a null lookup leaves it
        // naming that view for the failure at the end. For example, if nicksList is found but
        // notSavedNicksTextView is not, the message names notSavedNicksTextView.
        int missingViewId = R.id.nicksList;

        RecyclerView nicksList = (RecyclerView) ViewBindings.findChildViewById(view, R.id.nicksList);

        if (nicksList != null)
        {
            missingViewId = R.id.notSavedNicksTextView;
            TextView notSavedText = (TextView) ViewBindings.findChildViewById(view, R.id.notSavedNicksTextView);

            if (notSavedText != null)
            {
                ConstraintLayout constraintLayout = (ConstraintLayout)view;
                this.binding = new PairBinding(nicksList, notSavedText, 21, false);
                SavedNicksViewModel viewModel = this.getViewModel();
                // load runs before savedNicks is read below, so the empty check sees the loaded
                // list.
                viewModel.load();

                int spacing = this.getResources().getDimensionPixelSize(R.dimen.recycler_view_spacing);
                PairBinding binding = this.binding;

                if (binding != null)
                {
                    ((RecyclerView)binding.listView).addItemDecoration(new SpacingDecoration(spacing));
                    binding = this.binding;

                    if (binding != null)
                    {
                        ((TextView)binding.emptyView).setVisibility(GONE);
                        binding = this.binding;

                        if (binding != null)
                        {
                            ((RecyclerView)binding.listView).setVisibility(VISIBLE);
                            viewModel = this.getViewModel();

                            // The adapter, its callbacks and the layout manager are set only in
                            // the non-empty branch. In the empty branch the hidden list gets no
                            // adapter.
                            if (!viewModel.savedNicks.isEmpty())
                            {
                                viewModel = this.getViewModel();
                                NickListAdapter nickListAdapter = viewModel.adapter;
                                // The adapter belongs to the view model, so these callbacks are
                                // reassigned on every view creation to point at the current
                                // fragment.
                                nickListAdapter.onItemClick = new RowTapCallback(8, this);
                                nickListAdapter.onItemRemove = new MultiCaseCallback(nickListAdapter, 5, this);
                                binding = this.binding;

                                if (binding != null)
                                {
                                    ((RecyclerView)binding.listView).setLayoutManager(new LinearLayoutManager(getContext()));
                                    binding = this.binding;

                                    if (binding != null)
                                    {
                                        ((RecyclerView)binding.listView).setAdapter(nickListAdapter);
                                        binding = this.binding;

                                        if (binding != null)
                                        {
                                            ((RecyclerView)binding.listView).getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutCallback(1, this));

                                            // Suppose savedNicks is [A, B, A] and the adapter
                                            // items are [B]. A is appended at position 1 with
                                            // notifyItemInserted(1), B is skipped, and the second
                                            // A is skipped because it is now in items, leaving [B,
                                            // A].
                                            Iterator<String> savedIter = this.getViewModel().savedNicks.iterator();
                                            while (savedIter.hasNext())
                                            {
                                                String savedNick = savedIter.next();
                                                NickItem nickItem = new NickItem(savedNick);
                                                ArrayList<NickItem> adapterList = nickListAdapter.items;
                                                Iterator<NickItem> itemIter = adapterList.iterator();

                                                boolean skip = false;

                                                // Each saved nick is checked with a linear scan over
                                                // the current items, compared with
                                                // NullChecks.areEqual, so the cost grows with the
                                                // product of both list sizes.
                                                while (itemIter.hasNext())
                                                {
                                                    NickItem shownItem = itemIter.next();

                                                    if (NullChecks.areEqual(shownItem.nick, savedNick))
                                                    {
                                                        skip = true;
                                                        break;
                                                    }
                                                }

                                                if (skip)
                                                    continue;

                                                // Only the new position is notified, so existing
                                                // rows stay bound and are not redrawn.
                                                adapterList.add(nickItem);
                                                int position = adapterList.size() - 1;
                                                nickListAdapter.notifyItemInserted(position);
                                            }
                                        }
                                        else
                                        {
                                            NullChecks.throwUninitialized("binding");
                                            throw null;
                                        }
                                    }
                                    else
                                    {
                                        NullChecks.throwUninitialized("binding");
                                        throw null;
                                    }
                                }
                                else
                                {
                                    NullChecks.throwUninitialized("binding");
                                    throw null;
                                }
                            }
                            else
                            {
                                // When no nicks are saved, the empty text is shown and the list is
                                // hidden again.
                                binding = this.binding;

                                if (binding != null)
                                {
                                    ((TextView)binding.emptyView).setVisibility(VISIBLE);
                                    binding = this.binding;

                                    if (binding != null)
                                    {
                                        ((RecyclerView)binding.listView).setVisibility(GONE);
                                    }
                                    else
                                    {
                                        NullChecks.throwUninitialized("binding");
                                        throw null;
                                    }
                                }
                                else
                                {
                                    NullChecks.throwUninitialized("binding");
                                    throw null;
                                }
                            }

                            return;
                        }
                        else
                        {
                            NullChecks.throwUninitialized("binding");
                            throw null;
                        }
                    }
                    else
                    {
                        NullChecks.throwUninitialized("binding");
                        throw null;
                    }
                }
                else
                {
                    NullChecks.throwUninitialized("binding");
                    throw null;
                }
            }
        }

        // This line is reached only when one of the two lookups returned null. getResourceName
        // turns missingViewId into its full resource name for the message.
        Diagnostics.fail("Missing required view with ID: " + view.getResources().getResourceName(missingViewId));
    }

    public final SavedNicksViewModel getViewModel()
    {
        // The cast matches the class passed to ViewModelLazy in the constructor.
        return (SavedNicksViewModel) this.viewModelLazy.getValue();
    }
}
