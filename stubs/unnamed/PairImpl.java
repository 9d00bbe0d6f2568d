// Stand-in for Firebase Crashlytics' AutoValue_CrashlyticsReport_CustomAttribute.
package unnamed;

public final class PairImpl extends Pair {
    public final String key;
    public final String value;

    public PairImpl(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
