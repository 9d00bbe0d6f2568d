package com.ralnetix.launcher.nicks;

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
import unnamed.ProviderFactory;
import unnamed.Preconditions;
import unnamed.NickBinding;
import unnamed.ProviderHelper;
import unnamed.NickItem;
import unnamed.FragmentCallback;
import unnamed.ViewModelFactoryProducer;
import kotlin.Lazy;
import unnamed.SpacingDecoration;
import unnamed.FlowUtils;
import unnamed.NickListHolder;
import kotlin.LazyThreadSafetyMode;
import unnamed.ClassKey;
import unnamed.SavedNicksViewModel;
import unnamed.NullChecks;
import unnamed.ViewModelDelegate;
import unnamed.BaseFragment;
import kotlin.LazyKt;
import unnamed.ClassKeys;

public final class SavedNicksFragment extends BaseFragment {
    public final ViewModelDelegate viewModelLazy;
    public NickBinding binding;

    /**
     * The view model is not created here. viewModelLazy resolves it on the first getViewModel
     * call.
     */
    public SavedNicksFragment()
    {
        super(R.layout.fragment_saved_nicks);

        ProviderFactory storeProducer = new ProviderFactory(9, this);
        ProviderFactory ownerProducer = new ProviderFactory(10, storeProducer);
        Lazy lazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, ownerProducer);
        ClassKey viewModelClass = ClassKeys.of(SavedNicksViewModel.class);

        ProviderHelper storeSource = new ProviderHelper(lazy, 4);
        ProviderHelper extrasSource = new ProviderHelper(lazy, 5);
        ViewModelFactoryProducer factory = new ViewModelFactoryProducer(this, 3, lazy);
        this.viewModelLazy = new ViewModelDelegate(viewModelClass, storeSource, factory, extrasSource);
    }

    @Override
    public final void onViewCreated(View view)
    {
        // getClass() dereferences view, so a null view fails here with NullPointerException before
        // any lookup runs.
        view.getClass();
        // missingViewId always holds the id of the lookup about to run, so the error below names
        // the first view that was not found. If nicksList exists but notSavedNicksTextView does
        // not, the message names notSavedNicksTextView.
        int missingViewId = R.id.nicksList;

        RecyclerView nicksList = (RecyclerView) FlowUtils.findView(view, R.id.nicksList);

        if (nicksList != null)
        {
            missingViewId = R.id.notSavedNicksTextView;
            TextView notSavedText = (TextView) FlowUtils.findView(view, R.id.notSavedNicksTextView);

            if (notSavedText != null)
            {
                ConstraintLayout constraintLayout = (ConstraintLayout)view;
                this.binding = new NickBinding(nicksList, notSavedText, 21, false);
                SavedNicksViewModel viewModel = this.getViewModel();
                // The empty check below reads savedNicks after load() and uses whatever the list
                // holds at that moment.
                viewModel.load();

                int spacing = this.getResources().getDimensionPixelSize(R.dimen.recycler_view_spacing);
                NickBinding binding = this.binding;

                // The decoration goes on the list of this newly created view, so each view gets it
                // once.
                if (binding != null)
                {
                    ((RecyclerView)binding.listView).addItemDecoration(new SpacingDecoration(spacing));
                    binding = this.binding;

                    // By default the list is VISIBLE (0) and the empty text is GONE (8). The else
                    // branch of the empty check swaps the two when there are no saved nicks.
                    if (binding != null)
                    {
                        ((TextView)binding.emptyView).setVisibility(8);
                        binding = this.binding;

                        if (binding != null)
                        {
                            ((RecyclerView)binding.listView).setVisibility(0);
                            viewModel = this.getViewModel();

                            // With no saved nicks, the adapter, layout manager and item handlers
                            // are never set, so this view's list stays without an adapter.
                            if (!viewModel.savedNicks.isEmpty())
                            {
                                viewModel = this.getViewModel();
                                NickListHolder nickListHolder = viewModel.adapter;
                                // The adapter belongs to the view model, not to this view. These
                                // handlers therefore replace any set by an earlier view and point
                                // at this fragment.
                                nickListHolder.onItemClick = new FragmentCallback(8, this);
                                nickListHolder.onItemRemove = new MultiCaseCallback(nickListHolder, 5, this);
                                binding = this.binding;

                                if (binding != null)
                                {
                                    ((RecyclerView)binding.listView).setLayoutManager(new LinearLayoutManager(getContext()));
                                    binding = this.binding;

                                    if (binding != null)
                                    {
                                        ((RecyclerView)binding.listView).setAdapter(nickListHolder);
                                        binding = this.binding;

                                        if (binding != null)
                                        {
                                            ((RecyclerView)binding.listView).getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutCallback(1, this));

                                            // The adapter can already hold items from an earlier
                                            // view, so a saved nick is appended only if no item
                                            // has an equal nick. Each saved nick is compared with
                                            // every item, so the cost grows with both list sizes.
                                            // For example, saved [a, b, c] and adapter [b] append
                                            // a at position 1 and c at position 2.
                                            Iterator savedIter = ((ArrayList)this.getViewModel().savedNicks).iterator();
                                            while (savedIter.hasNext())
                                            {
                                                String savedNick = (String)savedIter.next();
                                                NickItem nickItem = new NickItem(savedNick);
                                                ArrayList<NickItem> adapterList = nickListHolder.items;
                                                Iterator holderIter = adapterList.iterator();

                                                boolean skip = false;

                                                while (holderIter.hasNext())
                                                {
                                                    NickItem holderNick = (NickItem)holderIter.next();

                                                    if (NullChecks.areEqual(holderNick.nick, savedNick))
                                                    {
                                                        skip = true;
                                                        break;
                                                    }
                                                }

                                                if (skip)
                                                    continue;

                                                adapterList.add(nickItem);
                                                // position is the index of the item just appended: a
                                                // size of 3 gives 2.
                                                int position = adapterList.size() - 1;
                                                nickListHolder.notifyItemInserted(position);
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
                                binding = this.binding;

                                if (binding != null)
                                {
                                    ((TextView)binding.emptyView).setVisibility(0);
                                    binding = this.binding;

                                    if (binding != null)
                                    {
                                        ((RecyclerView)binding.listView).setVisibility(8);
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

        // This is reached only when nicksList or notSavedNicksTextView is missing. Every other
        // path returns or throws above.
        StringBuilder missingIdError = new StringBuilder();
        missingIdError.append("Missing required view with ID: ");
        missingIdError.append(view.getResources().getResourceName(missingViewId));
        String errorLog = missingIdError.toString();

        Preconditions.fail(errorLog);
    }

    public final SavedNicksViewModel getViewModel()
    {
        ViewModelDelegate lazyViewModel = this.viewModelLazy;
        return (SavedNicksViewModel) lazyViewModel.getValue();
    }
}
