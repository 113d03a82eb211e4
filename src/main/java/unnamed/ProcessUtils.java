/*
 * Finds the current process's name by matching its pid against the activity manager's running app
 * processes, and compares that name with a given name or with the package name.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtils {

    /**
     * 判断当前进程名称是否是给定的进程名称
     *
     * @param context     上下文对象
     * @param processName 需要判断的进程名称
     * @return true 匹配当前需要判断的进程名，反之false
     */
    public static boolean isProcessNamed(Context context, String processName) {
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        // A null current name makes equals return false, so failing to find the process reads as a
        // mismatch.
        final String processAppName = getCurrentProcessName(context.getApplicationContext());
        return processName.equals(processAppName);
    }

    /**
     * 判断当前进程是否是app的主进程
     *
     * @param context 上下文对象
     * @return true 当前进程是app主进程，反之false
     */
    public static boolean isMainProcess(Context context) {
        final String processAppName = getCurrentProcessName(context.getApplicationContext());
        final String packageName = context.getPackageName();
        // The main process carries the package name as its process name, so any other process, or
        // an unresolved name, gives false.
        return packageName.equals(processAppName);
    }

    /**
     * 获取当前的进程名
     */
    public static String getCurrentProcessName(Context context) {
        // Returns null when the service is unavailable, no entry has this pid, or anything throws,
        // including a null process list failing in the loop.
        try {
            final int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return null;
            }

            final List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : runningApps) {
                if (info != null && info.pid == pid) {
                    // 根据进程的信息获取当前进程的名字
                    return info.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
