/*
 * Shows a translucent loading dialog with an optional tip line. Its views are built in the
 * constructor, so setTips works even before show().
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velderio.ssp.R;

public class LoadingDialog extends Dialog {

    private TextView tipsView;

    public LoadingDialog(Context context) {
        super(context, R.style.SSPLoadingDialogStyle);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.ssp_loading_dialog);
        tipsView = findViewById(R.id.ssp_tips);
        if (null != getWindow()) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Window alpha 0.75 makes the whole dialog, content included, three-quarters opaque.
            params.alpha = 0.75f;
            getWindow().setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        // This call comes last, so the dialog ends up not cancelable and the back key is handled
        // in onKeyDown.
        setCancelable(false);
    }

    /**
     * Returns true for every key, consuming it. Back dismisses the dialog only while it is
     * showing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            dismiss();
        }
        return true;
    }

    /**
     * A null or empty tip hides the text view.
     */
    public void setTips(String tips) {
        if (null != tipsView) {
            tipsView.setText(tips);
            tipsView.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
        }
    }
}
