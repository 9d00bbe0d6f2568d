// Stand-in for Firebase Crashlytics' AutoValue_CrashlyticsReport_CustomAttribute.
package unnamed;

/**
 * No equals or hashCode, unlike the AutoValue class.
 */
public final class CustomAttributeImpl extends CustomAttribute {
    public final String key;
    public final String value;

    public CustomAttributeImpl(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
