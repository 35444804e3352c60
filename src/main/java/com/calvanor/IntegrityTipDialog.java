/*
 * Cancelable dialog that shows a given message and closes when its cancel button is tapped.
 */
package com.calvanor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvanor.api.utils.ResourceUtil;

public class IntegrityTipDialog extends BaseDialog implements View.OnClickListener{

    public TextView tipText;
    public Button cancelButton;

    public IntegrityTipDialog(Activity context) {
        super(context, ResourceUtil.getResource(context,"style","calvanor_common_custom_dialog"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayout(activity, "calvanor_google_integrity_layout"));
        setCancelable(true);
        initViews();
    }

    private void initViews() {
        tipText = findViewById(ResourceUtil.getId(activity, "tv_calvanor_play_integrity_tip"));
        cancelButton = findViewById(ResourceUtil.getId(activity, "tv_calvanor_play_integrity_cancellation"));
        cancelButton.setOnClickListener(this);
    }

    /**
     * show runs onCreate on the first call, which is where tipText is found, so the text is set
     * only after super.show(); in the reverse order tipText would still be null the first time.
     */
    public void showTip(String text) {
        super.show();
        tipText.setText(text);
    }

    @Override
    public void onClick(View view) {
        if (view == cancelButton) {
            dismiss();
        }
    }
}
