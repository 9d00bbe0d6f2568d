package unnamed;

import android.os.LocaleList;

/** A locale list (LocaleListCompat) holding the platform list in impl.locales. */
public final class LocaleWrapper {
    public final Impl impl;

    private LocaleWrapper(LocaleList locales) {
        this.impl = new Impl(locales);
    }

    public static LocaleWrapper forLanguageTags(String tags) {
        return new LocaleWrapper(LocaleList.forLanguageTags(tags));
    }

    public static final class Impl {
        public final LocaleList locales;

        Impl(LocaleList locales) {
            this.locales = locales;
        }
    }
}
