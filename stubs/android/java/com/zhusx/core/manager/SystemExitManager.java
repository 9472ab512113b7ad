// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.zhusx.core.utils._Contexts;

/** Closes the app: finishes every task of the app, and with killProcess also ends the process. */
public class SystemExitManager {
    public static void exitSystem(boolean killProcess) {
        ActivityManager am = (ActivityManager) _Contexts.get().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : am.getAppTasks()) task.finishAndRemoveTask();
        if (killProcess) Process.killProcess(Process.myPid());
    }
}
