/*
 * Shows servers in a RecyclerView with one card per ServerItem and at most one highlighted row.
 * onCreateViewHolder picks a layout by orientation and screen size. onBindViewHolder fills each
 * card from items, colours it by whether its position equals selectedPosition, and sizes it by
 * wrapWidth. setSelectedPosition records the new row and requests rebinds of the old and new rows
 * so both repaint.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import game.samp.ru.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * items must hold ServerItem objects. selectedPosition and previousPosition use -1 for no row.
 */
public final class ServerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ArrayList<ServerItem> items = new ArrayList<>();
        public ServerListener clickListener;
        public ServerListener selectListener;
        /**
         * A wrapWidth of 0 makes every card match the parent's width with no minimum; any other
         * value makes cards wrap their content but keeps them at least that many pixels wide.
         */
        public int wrapWidth;
        public int selectedPosition = -1;
        /**
         * The row last highlighted through setSelectedPosition, kept so the next change can
         * repaint it back to the unselected colours.
         */
        public int previousPosition = -1;

        @Override
        public final int getItemCount() {
                return this.items.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ServerViewHolder serverHolder = (ServerViewHolder) holder;

                var view = serverHolder.itemView;

                // The row at selectedPosition gets the highlight card colour and white icons, and
                // every other row is reset to the dark card and tinted icons; the reset is needed
                // because a recycled holder keeps the tints from its previous bind.
                if (position == selectedPosition) {
                        serverHolder.binding.card
                                .setCardBackgroundColor(Color.parseColor("#00A3FF"));
                        serverHolder.binding.button
                                .setColorFilter(Color.WHITE);
                        serverHolder.binding.iconFirst
                                .setColorFilter(Color.WHITE);
                        serverHolder.binding.iconSecond
                                .setColorFilter(Color.WHITE);
                } else {
                        serverHolder.binding.card
                                .setCardBackgroundColor(Color.parseColor("#B3000000"));
                        serverHolder.binding.button
                                .setColorFilter(Color.parseColor("#00A3FF"));
                        serverHolder.binding.iconFirst
                                .setColorFilter(Color.parseColor("#00A3FF"));
                        serverHolder.binding.iconSecond
                                .setColorFilter(Color.parseColor("#00A3FF"));
                }

                android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
                if (wrapWidth != 0)
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                else
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(params);

                var item = this.items.get(position);
                if (item == null) {
                        throw new NullPointerException();
                }
                // Width settings are read from the adapter stored in the holder, which is this
                // adapter for holders made by onCreateViewHolder.
                ServerListAdapter adapter = serverHolder.adapter;

                if (adapter.wrapWidth != 0)
                        serverHolder.binding.container.setMinimumWidth(adapter.wrapWidth);
                else
                        serverHolder.binding.container.setMinimumWidth(0);

                TextView nameView = serverHolder.binding.nameText;
                TextView maxPlayersView = serverHolder.binding.maxText;
                TextView playersView = serverHolder.binding.statusText;
                ProgressBar playersBar = serverHolder.binding.progressBar;

                nameView.setText(item.name);
                // A negative maxPlayers shows "/~" and falls back to a bar range of 100; otherwise
                // the bar range is the server limit, so maxPlayers 100 shows "/100".
                if (item.maxPlayers < 0) {
                        playersBar.setMax(100);
                        maxPlayersView.setText("/~");
                } else {
                        playersBar.setMax(item.maxPlayers);
                        maxPlayersView.setText("/" + item.maxPlayers);
                }
                // Negative players shows "~" with an empty bar. A value of 990 or more fills the
                // bar to maxPlayers and shows "Занято" instead of a count, so 995 players with
                // maxPlayers 50 gives a full 50/50 bar. Any other value is shown as is, so 12
                // fills 12 of 100.
                if (item.players < 0) {
                        playersBar.setProgress(0);
                        playersView.setText("~");
                } else if (item.players >= 990) {
                        playersBar.setProgress(item.maxPlayers);
                        playersView.setText("Занято");
                } else {
                        playersBar.setProgress(item.players);
                        playersView.setText(String.valueOf(item.players));
                }
                TextView pingView = serverHolder.binding.pingText;
                if (item.ping < 0) {
                        pingView.setText("~");
                } else {
                        pingView.setText(String.valueOf(item.ping));
                }
                serverHolder.binding.button.setOnClickListener(new ServerClickHandler(adapter, serverHolder, 0));
        }


        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view;
                // Portrait always uses server_item_form, and any other orientation keeps it only
                // when the smallest width is 720dp or more. A 411dp phone turned sideways gets
                // server_item_form_land, while an 800dp tablet keeps server_item_form.
                if (parent.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_item_form, parent, false);
                } else {

                        if (parent.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 720) {
                                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_item_form, parent, false);
                        } else {
                                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_item_form_land, parent, false);
                        }
                }
                return new ServerViewHolder(this, Objects.requireNonNull(view));
        }

        /**
         * Moves the highlight to pos and requests rebinds. The first call notifies only pos, and a
         * different pos notifies the old row and then pos: selecting 2 then 5 repaints rows 2 and
         * 5 and leaves previousPosition at 5. Repeating the current pos returns early without
         * notifying anything.
         */
        public final void setSelectedPosition(int pos) {
                this.selectedPosition = pos;
                if(this.previousPosition == -1) {
                        this.previousPosition = pos;
                } else {
                    if(this.previousPosition != pos) {
                            notifyItemChanged(this.previousPosition);
                            this.previousPosition = this.selectedPosition;
                    } else {
                            return;
                    }
                }
                notifyItemChanged(this.selectedPosition);
        }
}
