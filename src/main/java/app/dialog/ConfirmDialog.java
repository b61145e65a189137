/*
 * Shows a centered, full-width confirmation dialog with cancel and confirm buttons and reports the
 * pressed button through one callback. Views are found in onCreate, which runs when the dialog is
 * first shown, so setContent takes effect only after show().
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velderio.ssp.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Gets true for the confirm button and false for the cancel button.
     */
    public interface ClickListener {
        void click(boolean confirm);
    }

    private TextView titleView;
    private TextView descView;
    private View dividerView;
    private TextView cancelView;
    private TextView confirmView;
    private ClickListener clickListener;

    public ConfirmDialog(Context context) {
        super(context, R.style.SSPDialogStyle);
    }

    /**
     * Runs from onCreate. Before that every view field is null and setContent does nothing.
     */
    private void initViews() {
        setContentView(R.layout.ssp_dialog_confirm);
        setCanceledOnTouchOutside(true);
        applyWindowParams();
        titleView = findViewById(R.id.ssp_title);
        descView = findViewById(R.id.desc);
        dividerView = findViewById(R.id.divider);
        cancelView = findViewById(R.id.cancel);
        confirmView = findViewById(R.id.confirm);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    /**
     * Centers the window, stretches it to full width and clears the decor padding so the layout
     * reaches both screen edges.
     */
    private void applyWindowParams() {
        if (null != getWindow()) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(params);
        }
    }

    /**
     * Only the two buttons use this handler, so any id other than confirm counts as cancel. The
     * dialog is dismissed even when no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (null != clickListener) {
            clickListener.click(v.getId() == R.id.confirm);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * An empty title, desc or right keeps the layout's default text. An empty left hides both the
     * cancel button and the divider, so setContent("Delete?", "", "", "OK") leaves a single OK
     * button.
     */
    public void setContent(String title, String desc, String left, String right) {
        if (null != titleView && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (null != descView && !TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        }
        if (null != cancelView) {
            cancelView.setText(left);
            cancelView.setVisibility(TextUtils.isEmpty(left) ? View.GONE : View.VISIBLE);
        }
        if (null != dividerView) {
            dividerView.setVisibility(TextUtils.isEmpty(left) ? View.GONE : View.VISIBLE);
        }
        if (null != confirmView && !TextUtils.isEmpty(right)) {
            confirmView.setText(right);
        }
    }
}
