/*
 * Reacts to a broadcast that reports the component a user picked in a chooser. It reads
 * EXTRA_CHOSEN_COMPONENT, pulls the package name out of its ComponentInfo{package/class} text, and
 * starts a background coroutine that runs ShareHandler with this receiver and that package. The
 * Retrofit ServerApi is built once per receiver instance from AppPaths.BASE_URL.
 */
package com.ralnetix.launcher.servers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineStart;
import retrofit2.Retrofit;
import unnamed.AppPaths;
import kotlinx.coroutines.Dispatchers;
import unnamed.NavHelper;
import unnamed.RegexMatch;
import unnamed.ServerApi;
import unnamed.ShareHandler;
import unnamed.StandaloneCoroutine;

public final class ShareReceiver extends BroadcastReceiver {

    public final ServerApi api;


    public ShareReceiver() {
        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(AppPaths.BASE_URL);
        api = retrofitBuilder.build().create(ServerApi.class);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final BaseBundle bundle = intent.getExtras();
        // Without extras, or without that key, the value becomes the text "null", which fails the
        // pattern below, so nothing starts. Example:
        // "ComponentInfo{com.example.app/com.example.app.ShareActivity}" matches, and group 1 is
        // com.example.app.
        final String componentName = String.valueOf(bundle != null ? bundle.get(Intent.EXTRA_CHOSEN_COMPONENT) : null);
        final Pattern componentNamePattern = Pattern.compile("ComponentInfo\\{(.+)/(.+)\\}");

        // matches() requires the whole text to fit the pattern, so findMatch below runs only when
        // a match is known to exist.
        if (componentNamePattern.matcher(componentName).matches()) {
            final Matcher matcher = componentNamePattern.matcher(componentName);
            final RegexMatch matchResult = NavHelper.findMatch(matcher, 0, componentName);
            // First group is the package of the chosen component
            final String packageName = matchResult.getGroupValues().get(1);
            EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
            CoroutineContext ioContext = Dispatchers.getIO();
            ShareHandler shareHandler = new ShareHandler(this, packageName, null, 14);
            CoroutineContext scopeContext = NavHelper.combineContexts(emptyContext, ioContext, true);
            // Default is added only when the combined context has no dispatcher and is not Default
            // itself; otherwise the context is used unchanged.
            CoroutineContext defaultContext = scopeContext != Dispatchers.getDefault() && scopeContext.get(ContinuationInterceptor.Key) == null ? scopeContext.plus(Dispatchers.getDefault()) : scopeContext;
            AbstractCoroutine coroutine = new StandaloneCoroutine(defaultContext, true);
            // DEFAULT start schedules the coroutine at once, and onReceive returns without waiting
            // for it.
            coroutine.start(CoroutineStart.DEFAULT, coroutine, shareHandler);
        }
    }
}
