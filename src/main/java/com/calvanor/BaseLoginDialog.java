package com.calvanor;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvanor.api.utils.ResourceUtil;

/**
 * Frame of the login dialogs: a header with a back control and a title, shown by initContent, over
 * the subclass's own layout. Back closes the dialog and tells the pass listener, which reopens the
 * dialog that led here.
 */
public abstract class BaseLoginDialog extends BaseDialog implements View.OnClickListener {
    public View contentView;
    public View headerView;
    public TextView backView;
    public TextView titleView;

    public BaseLoginDialog(Activity activity) {
        super(activity, ResourceUtil.getStyle(activity, "calvanor_common_custom_dialog"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayout(activity, "calvanor_base_login_dialog_layout"), null);
        headerView = contentView.findViewById(ResourceUtil.getId(activity, "ll_calvanor_login_header"));
        backView = contentView.findViewById(ResourceUtil.getId(activity, "tv_calvanor_login_back"));
        backView.setOnClickListener(this);
        titleView = contentView.findViewById(ResourceUtil.getId(activity, "tv_calvanor_login_title"));
        ViewGroup content = contentView.findViewById(ResourceUtil.getId(activity, "fl_calvanor_login_content"));
        View rootView = LayoutInflater.from(activity).inflate(getLayoutId(), content, false);
        content.addView(rootView);
        setContentView(contentView);
        setCancelable(false);
        initViews(rootView);
        setupTitle();
    }

    public abstract int getLayoutId();

    public abstract void initViews(View rootView);

    /** Subclasses set their title here; the chooser has none. */
    public void setupTitle() {
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public String getFontText(int resId) {
        return activity.getString(resId);
    }

    /** Shows the header with the title and the back control. */
    public void initContent() {
        headerView.setVisibility(View.VISIBLE);
    }

    /** The listener that reopens this dialog, handed to the dialogs it opens. */
    public abstract PassListener getListener();

    public void setPassListener(PassListener passListener) {
        this.passListener = passListener;
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            dismiss();
            if (passListener != null) {
                passListener.onPass();
            }
        }
    }
}
