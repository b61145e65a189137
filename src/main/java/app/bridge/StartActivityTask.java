package app.bridge;

import android.content.Intent;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONObject;

import app.apipath.StringKeys;
import app.codec.StringDecoder;
import com.velderio.ssp.base.tools.LogUtils;

class StartActivityTask implements Runnable {
    final JsBridge bridge;
    final String className;
    final String jsonExtras;

    StartActivityTask(JsBridge bridge, String className, String jsonExtras) {
        this.bridge = bridge;
        this.className = className;
        this.jsonExtras = jsonExtras;
    }

    @Override
    public void run() {
        if (!bridge.checkContext()) {
            return;
        }
        try {
            // Class.forName uses this class's loader. An unknown name throws and is reported with
            // code 2011, and nothing starts.
            Intent intent = new Intent(bridge.getContext(), Class.forName(className));
            if (!TextUtils.isEmpty(jsonExtras)) {
                JSONObject jsonObject = new JSONObject(jsonExtras);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // getString coerces numbers and booleans, so {"n":5} gives the extra "n" =
                    // "5". Every extra is a String.
                    String value = jsonObject.getString(key);
                    intent.putExtra(key, value);
                }
            }
            // Malformed JSON throws before this line, so the activity is not started.
            bridge.getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtils.report(2011, new Exception(StringDecoder.decode(StringKeys.ERROR_START_ACTIVITY) + e.getMessage()));
        }
    }
}
