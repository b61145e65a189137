package app.bridge;

import java.lang.reflect.Method;

/**
 * Calls the given bridge method by reflection with one string argument. It is skipped when no
 * bridge is held, and any invocation error is ignored.
 */
final class JsMethodInvoker implements Runnable {
    final Method method;
    final String param;

    JsMethodInvoker(Method method, String param) {
        this.method = method;
        this.param = param;
    }

    @Override
    public void run() {
        if (BridgeHolder.getBridge() != null) {
            try {
                method.invoke(BridgeHolder.getBridge(), param);
            } catch (Exception e) {
                // 调用失败时忽略
            }
        }
    }
}
