// Stand-in for Firebase Crashlytics' CrashlyticsReport.CustomAttribute: a key and a value of a report.
package unnamed;

/**
 * Declares no getKey or getValue, unlike the Firebase class.
 */
public abstract class CustomAttribute {
}
