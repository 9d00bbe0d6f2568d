/*
 * Static helpers that move locale lists between Android Configuration objects and
 * LocaleListCompat, converting through language-tag strings.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;

public abstract class LocaleHelper {

    /**
     * Copies second's locale list and primary locale into result only when first and second
     * differ; equal lists leave result untouched.
     */
    public static void syncLocales(Configuration first, Configuration second, Configuration result) {
        LocaleList firstLocales = first.getLocales();
        LocaleList secondLocales = second.getLocales();
        if (!firstLocales.equals(secondLocales)) {
            result.setLocales(secondLocales);
            result.locale = second.locale;
        }
    }

    public static LocaleListCompat localeOf(Configuration configuration) {
        return LocaleListCompat.forLanguageTags(configuration.getLocales().toLanguageTags());
    }

    /**
     * Converts through toLanguageTags, so only what the tag string encodes is carried over.
     */
    public static void setDefaultLocale(LocaleListCompat locales) {
        LocaleList.setDefault(LocaleList.forLanguageTags(locales.toLanguageTags()));
    }

    public static void applyLocale(Configuration configuration, LocaleListCompat locales) {
        configuration.setLocales(LocaleList.forLanguageTags(locales.toLanguageTags()));
    }
}
