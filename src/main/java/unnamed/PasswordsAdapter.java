/*
 * Binds PasswordItem rows into a RecyclerView and turns row taps and delete taps into position
 * callbacks. onCreateViewHolder inflates item_account_password and wires both listeners once per
 * holder. Each listener hands the holder itself to NickListAdapter.dispatch, not a position
 * captured at creation. onBindViewHolder fills the texts and picks masking from showPasswords.
 * After items or showPasswords change, rows already on screen stay as they are until the
 * RecyclerView is notified and rebinds them.
 */
package unnamed;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import game.samp.ru.R;
import kotlin.jvm.functions.Function1;

/**
 * Adapter of the saved passwords list: a row shows the server, the password (masked unless
 * showPasswords) and a delete button.
 */
public final class PasswordsAdapter extends RecyclerView.Adapter<PasswordsAdapter.Row> {
    public final Context context;
    /**
     * Final, so callers change its contents in place; getItemCount and onBindViewHolder read it
     * directly.
     */
    public final List<PasswordItem> items = new ArrayList<>();
    /** Called with the row's position (Integer) when a row is tapped. */
    public Function1 onItemClick;
    /** Called with the row's position (Integer) when a row's delete button is tapped. */
    public Function1 onItemRemove;
    /**
     * Read only during binding, so toggling it affects a row only when that row is bound again.
     */
    public boolean showPasswords;

    public PasswordsAdapter(Context context) {
        this.context = context;
    }

    public static final class Row extends RecyclerView.ViewHolder {
        public final TextView serverText;
        public final TextView passwordText;
        public final View deleteButton;

        public Row(View itemView) {
            super(itemView);
            serverText = itemView.findViewById(R.id.serverText);
            passwordText = itemView.findViewById(R.id.passwordText);
            deleteButton = itemView.findViewById(R.id.deletePasswordButton);
        }
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        Row row = new Row(LayoutInflater.from(context).inflate(R.layout.item_account_password, parent, false));
        // Set once per holder, not per bind, so the same listener serves whatever row the holder
        // is later rebound to.
        row.itemView.setOnClickListener(v -> NickListAdapter.dispatch(onItemClick, row));
        row.deleteButton.setOnClickListener(v -> NickListAdapter.dispatch(onItemRemove, row));
        return row;
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        PasswordItem item = items.get(position);
        row.serverText.setText(item.server);
        row.passwordText.setText(item.password);
        // Set on every bind because a recycled row would otherwise keep the previous row's
        // masking. A null method shows the password as typed.
        row.passwordText.setTransformationMethod(showPasswords ? null : PasswordTransformationMethod.getInstance());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
