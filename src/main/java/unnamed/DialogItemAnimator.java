package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/** DefaultItemAnimator whose change animations can be switched off through a field. */
public class DialogItemAnimator extends DefaultItemAnimator {
    public boolean supportsChangeAnimations = true;

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        return !supportsChangeAnimations || super.canReuseUpdatedViewHolder(viewHolder);
    }
}
