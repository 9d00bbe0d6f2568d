/*
 * Looks up a server row's ten views by id once, so rebinding a row does not search its view tree
 * again. Both row layouts share the ids, so one class serves both.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import game.samp.ru.R;

/** The views of a server row (server_item_form and server_item_form_land have the same ids). */
public final class ServerItemBinding {
    public final CardView card;
    public final ImageButton button;
    public final ImageView iconFirst;
    public final ImageView iconSecond;
    public final LinearLayout container;
    public final TextView nameText;
    public final TextView maxText;
    public final TextView statusText;
    public final TextView pingText;
    public final ProgressBar progressBar;

    /**
     * An id that is missing from the inflated layout leaves its field null.
     */
    public ServerItemBinding(View view) {
        card = view.findViewById(R.id.card);
        button = view.findViewById(R.id.button);
        iconFirst = view.findViewById(R.id.iconFirst);
        iconSecond = view.findViewById(R.id.iconSecond);
        container = view.findViewById(R.id.container);
        nameText = view.findViewById(R.id.nameText);
        maxText = view.findViewById(R.id.maxText);
        statusText = view.findViewById(R.id.statusText);
        pingText = view.findViewById(R.id.pingText);
        progressBar = view.findViewById(R.id.progressBar);
    }
}
