package app.bridge;

import java.io.PrintWriter;
import java.io.StringWriter;

import com.velderio.ssp.base.tools.DataUtils;
import com.velderio.ssp.base.tools.LogUtils;

/**
 * Logs and reports an uncaught exception, then passes it on to whatever default handler existed
 * when this object was built.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Read at construction time, so build this before installing it as the default. Otherwise it
     * would not see the handler it replaces.
     */
    public CrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * 获取线程信息
     */
    private String threadInfo(Thread t) {
        // A null thread yields an empty string. The group name is added only while the thread
        // still has a group.
        if (t == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("id=").append(t.getId()).append("  ,  ");
        sb.append("name=").append(t.getName()).append("  ,  ");
        sb.append("priority=").append(t.getPriority()).append("  ,  ");
        if (t.getThreadGroup() != null) {
            sb.append("groupName=").append(t.getThreadGroup().getName()).append("\n");
        }
        return sb.toString();
    }

    /**
     * 崩溃处理
     *
     * @param t 线程
     * @param e 异常
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Failures while logging or reporting are swallowed so that the finally block still
        // forwards the crash.
        try {
            String threadInfo = threadInfo(t);
            LogUtils.error("thread info:" + threadInfo);
            String trace = stackTraceOf(e);
            LogUtils.error("throwable info:\n" + trace);
            LogUtils.report(-999, new Exception(DataUtils.getDevInfo().toString() + "\n" + threadInfo + "\n" + trace));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // If no default was set before construction, the crash ends here.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
        }
    }

    /**
     * 获取栈轨迹，包含所有cause
     */
    private String stackTraceOf(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // Each cause is printed again after a parent trace that already lists it, so nested frames
        // appear more than once.
        while (throwable != null) {
            throwable.printStackTrace(pw);
            throwable = throwable.getCause();
        }
        pw.close();
        return sw.toString();
    }

}
