/*
 * Each invoke asks DownloadViewModel's pool for the instance tied to the fragment's Application,
 * so the screens and the service share one.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

/** Gives the download screen its view model: the application's one DownloadViewModel. */
public final class DownloadViewModelProvider implements Function0<Object> {
    public final Fragment fragment;

    public DownloadViewModelProvider(int kind, Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        // requireActivity throws when the fragment is not attached, so invoke works only while it
        // is attached.
        return DownloadViewModel.pool.getInstance(fragment.requireActivity().getApplication());
    }
}
