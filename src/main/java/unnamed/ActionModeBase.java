/*
 * Defines the contract for an action mode: title, subtitle, custom view, menu and inflater access,
 * plus invalidate and finish, all left to subclasses.
 */
package unnamed;

import android.view.MenuInflater;
import android.view.View;

public abstract class ActionModeBase {
    public boolean titleOptional;
    /**
     * Free slot for caller data; nothing in this class reads it.
     */
    public Object tag;
    public abstract void setTitle(CharSequence title);
    public abstract void setTitle(int resId);
    public abstract void setSubtitle(CharSequence subtitle);
    public abstract void setSubtitle(int resId);
    public abstract void setCustomView(View view);
    public abstract void invalidate();
    public abstract void finish();
    public abstract ActionMenu getMenu();
    public abstract CharSequence getTitle();
    public abstract CharSequence getSubtitle();
    public abstract View getCustomView();
    public abstract MenuInflater getMenuInflater();
    public abstract void setTitleOptionalHint(boolean titleOptional);
    public abstract boolean isTitleOptional();
}
