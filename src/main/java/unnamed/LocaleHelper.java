package unnamed;

import android.content.res.Configuration;
import android.os.LocaleList;

public abstract class LocaleHelper {

    /**
     * Copies the locales of second into result only when they differ from those of first.
     * Otherwise result is left untouched.
     */
    public static void syncLocales(Configuration first, Configuration second, Configuration result) {
        LocaleList firstLocales = first.getLocales();
        LocaleList secondLocales = second.getLocales();
        if (!firstLocales.equals(secondLocales)) {
            result.setLocales(secondLocales);
            result.locale = second.locale;
        }
    }

    public static LocaleWrapper localeOf(Configuration configuration) {
        // The locales are carried across as a language-tag string, so only what the tags express
        // survives.
        return LocaleWrapper.forLanguageTags(configuration.getLocales().toLanguageTags());
    }

    public static void setDefaultLocale(LocaleWrapper locale) {
        LocaleList.setDefault(LocaleList.forLanguageTags(locale.impl.locales.toLanguageTags()));
    }

    public static void applyLocale(Configuration configuration, LocaleWrapper locale) {
        configuration.setLocales(LocaleList.forLanguageTags(locale.impl.locales.toLanguageTags()));
    }
}
