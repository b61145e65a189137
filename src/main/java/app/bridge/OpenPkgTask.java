package app.bridge;

import com.velderio.ssp.base.tools.LogUtils;

class OpenPkgTask implements Runnable {
    final JsBridge bridge;
    final String pkgName;

    OpenPkgTask(JsBridge bridge, String pkgName) {
        this.bridge = bridge;
        this.pkgName = pkgName;
    }

    @Override
    public void run() {
        try {
            // getLaunchIntentForPackage returns null for a missing package or one with no launcher
            // activity. That failure, like a collected context, lands in the catch and sends
            // openAppByPkgName(false).
            bridge.getContext().startActivity(bridge.getContext().getPackageManager().getLaunchIntentForPackage(pkgName));
            bridge.excJs("openAppByPkgName(true)");
        } catch (Exception e) {
            bridge.excJs("openAppByPkgName(false)");
            LogUtils.error(e.getMessage());
        }
    }
}
