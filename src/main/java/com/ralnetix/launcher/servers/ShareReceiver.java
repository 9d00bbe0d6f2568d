package com.ralnetix.launcher.servers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppPaths;
import unnamed.BaseJob;
import unnamed.ContextKeys;
import unnamed.DispatcherPool;
import unnamed.EmptyContext;
import unnamed.JobContext;
import unnamed.ListHolder;
import unnamed.MatchResult;
import unnamed.NavHelper;
import unnamed.RetrofitBuilder;
import unnamed.ScopeJob;
import unnamed.ServerApi;
import unnamed.ShareHandler;
import unnamed.StartMode;
import unnamed.WorkContexts;

/**
 * Receives the share chooser's result and hands the chosen app's package to ShareHandler on a
 * background job.
 */
public final class ShareReceiver extends BroadcastReceiver {

    public final ServerApi api;


    public ShareReceiver() {
        final RetrofitBuilder retrofitBuilder = new RetrofitBuilder(18);
        retrofitBuilder.setBaseUrl(AppPaths.BASE_URL);
        final Object serverApi = retrofitBuilder.build().create(ServerApi.class);
        api = (ServerApi) serverApi;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final BaseBundle bundle = intent.getExtras();
        // Missing extras or a missing component become the string "null". That string fails the
        // pattern, so nothing runs.
        final String componentName = String.valueOf(bundle != null ? bundle.get(Intent.EXTRA_CHOSEN_COMPONENT) : null);
        // Matches ComponentName text: "ComponentInfo{com.example.app/com.example.app.Main}" gives
        // group 1 "com.example.app".
        final Pattern componentNamePattern = Pattern.compile("ComponentInfo\\{(.+)/(.+)\\}");

        if (componentNamePattern.matcher(componentName).matches()) {
            final Matcher matcher = componentNamePattern.matcher(componentName);
            final MatchResult matchResult = NavHelper.findMatch(matcher, 0, componentName);
            // First group is the package of the chosen component
            final String packageName = (String) ((ListHolder) matchResult.getGroupValues()).get(1);
            EmptyContext scope = EmptyContext.INSTANCE;
            JobContext ioContext = WorkContexts.BACKGROUND;
            ShareHandler shareHandlerFn = new ShareHandler(this, packageName, null, 14);
            JobContext scopeContext = NavHelper.combineContexts(scope, ioContext, true);
            // The default dispatcher is added only when the combined context carries no dispatcher
            // of its own.
            JobContext defaultContext = scopeContext != DispatcherPool.DEFAULT && scopeContext.get(ContextKeys.DISPATCHER_KEY) == null ? scopeContext.plus(DispatcherPool.DEFAULT) : scopeContext;
            BaseJob coroutine = new ScopeJob(defaultContext, true);
            // The job is started and not awaited, so onReceive returns at once.
            coroutine.start(StartMode.DEFAULT, coroutine, shareHandlerFn);
        }
    }
}
