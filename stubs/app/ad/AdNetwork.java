/*
 * Stand-in for the ad network, an outside ad service that is not rebuilt here: it answers a
 * request whose parameters are a JSON object with a plain placeholder view (a solid block with the
 * word "AD"), and a request with bad parameters with no ad (null).
 */
package app.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class AdNetwork {

    public static View requestAd(Context context, int slotType, String requestJson) {
        try {
            new JSONObject(requestJson);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
        TextView adView = new TextView(context);
        adView.setText("AD");
        adView.setGravity(Gravity.CENTER);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.rgb(0x43, 0x6E, 0xA5));
        adView.setMinHeight(150);
        return adView;
    }
}
