/*
 * Shows the main login chooser with four entry points (platform account, Facebook, Google and
 * visitor), all routed through one throttled click listener. Each show() hides the sections that
 * AppDataHolder's flags disable, unless showDirect has turned that off. The platform option hands off
 * to PlatformLoginDialog with a listener that reopens this dialog. The Facebook and Google options
 * dismiss this dialog only when their managers report a pass. A successful visitor login reaches
 * onVisitorLoginSuccess, which closes the dialog and passes the user data to AppDataHolder.
 */
package com.calvanor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calvanor.api.bean.UserDataBean;
import com.calvanor.api.utils.ResourceUtil;

public class LoginDialog extends BaseLoginDialog implements UserEventListener {
    public LinearLayout platformLoginView;
    public LinearLayout visitorLoginView;
    public LinearLayout facebookLoginView;
    public LinearLayout googleLoginView;
    public ThrottledClickListener clickListener;
    /**
     * Starts true, so every show() applies the hide flags; showDirect sets it to false, and from
     * then on show() leaves the visibility alone.
     */
    public boolean sectionsPending = true;
    public RelativeLayout googleLoginLayout;
    public RelativeLayout facebookLoginLayout;
    public RelativeLayout platformLoginLayout;
    public RelativeLayout visitorLoginLayout;
    /**
     * Counts taps on the game layout from construction onward and is never reset.
     */
    public int clickCount;
    public RelativeLayout gameLayout;

    public LoginDialog(Activity activity) {
        super(activity);
        clickCount = 0;
    }

    /**
     * Only hides layouts and never makes them visible again, so a section hidden once stays hidden
     * even if its AppDataHolder flag later turns false.
     */
    public final void applyVisibility() {
        if (!sectionsPending) {
            return;
        }

        if (AppDataHolder.getInstance().hideGoogleLogin) {
            googleLoginLayout.setVisibility(View.GONE);
        }

        if (AppDataHolder.getInstance().hideFacebookLogin) {
            facebookLoginLayout.setVisibility(View.GONE);
        }

        if (AppDataHolder.getInstance().hidePlatformLogin) {
            platformLoginLayout.setVisibility(View.GONE);
        }

        if (AppDataHolder.getInstance().hideVisitorLogin) {
            visitorLoginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Calls super.show() directly and so skips applyVisibility on this call, then clears
     * sectionsPending so later show() calls skip it too.
     */
    public void showDirect() {
        super.show();
        sectionsPending = false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // Visibility is applied after super.show(), since a Dialog builds its content when it is
        // first shown and the layout fields must exist first.
        super.show();
        applyVisibility();
    }

    private ThrottledClickListener createClickListener() {
        return new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (v == platformLoginView) {
                    // The new dialog receives getListener(), so a pass from it reopens this
                    // chooser through show(), which applies the hide flags again if they are still
                    // pending.
                    PlatformLoginDialog platformLoginDialog = new PlatformLoginDialog(activity);
                    platformLoginDialog.show();
                    platformLoginDialog.setPassListener(getListener());
                    dismiss();
                } else if (v == facebookLoginView) {
                    // This dialog stays open while binding runs and is dismissed only when the
                    // bind manager reports a pass.
                    PlatformBindManager.getInstance().startLogin(activity, new PassListener() {
                        @Override
                        public void onPass() {
                            dismiss();
                        }
                    });
                } else if (v == googleLoginView) {
                    // The listener is registered before startLogin so that a result arriving from
                    // the login flow already finds a listener to dismiss this dialog.
                    GoogleAccountManager.getInstance().setPassListener(new PassListener() {
                        @Override
                        public void onPass() {
                            dismiss();
                        }
                    });
                    GoogleAccountManager.getInstance().startLogin(activity);
                } else if (v == visitorLoginView) {
                    // This dialog is passed as the UserEventListener that receives the
                    // visitor-login outcome.
                    new AccountApi().loginAsVisitor(LoginDialog.this);
                }
            }
        };
    }

    @Override
    public int getLayoutId() {
        return ResourceUtil.getLayout(activity, "calvanor_login_dialog_layout");
    }

    @Override
    public void initViews(View rootView) {
        // One listener instance is shared by all four entry views, so it is created before any of
        // them is wired.
        clickListener = createClickListener();
        googleLoginLayout = rootView.findViewById(ResourceUtil.getId(activity, "rel_calvanor_google_login_layout"));
        facebookLoginLayout = rootView.findViewById(ResourceUtil.getId(activity, "rel_calvanor_facebook_login_layout"));
        platformLoginLayout = rootView.findViewById(ResourceUtil.getId(activity, "rel_calvanor_platform_login_layout"));
        visitorLoginLayout = rootView.findViewById(ResourceUtil.getId(activity, "rel_calvanor_visitor_login_layout"));

        platformLoginView = rootView.findViewById(ResourceUtil.getId(activity, "lin_calvanor_platform_login"));
        platformLoginView.setOnClickListener(clickListener);

        visitorLoginView = rootView.findViewById(ResourceUtil.getId(activity, "lin_calvanor_visitor_login"));
        visitorLoginView.setOnClickListener(clickListener);

        facebookLoginView = rootView.findViewById(ResourceUtil.getId(activity, "lin_calvanor_facebook_login"));
        facebookLoginView.setOnClickListener(clickListener);

        googleLoginView = rootView.findViewById(ResourceUtil.getId(activity, "lin_calvanor_google_login"));
        googleLoginView.setOnClickListener(clickListener);

        // The counter compares with == 18, so the tracking call fires exactly once, on the
        // eighteenth tap, and later taps do nothing.
        gameLayout = contentView.findViewById(ResourceUtil.getId(activity, "rl_calvanor_game_layout"));
        gameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;
                if (clickCount == 18){
                    TrackerManager.getInstance().trackActivityResume(activity);
                }
            }
        });
    }

    @Override
    public void onVisitorLoginSuccess(UserDataBean userDataBean) {
        // Dismisses before handing off, so the chooser is gone before AppDataHolder processes the
        // login.
        dismiss();
        AppDataHolder.getInstance().handleLoginSuccess(activity, userDataBean);
    }


    @Override
    public PassListener getListener() {
        // A fresh listener is built on every call, and each one simply calls show() on this same
        // dialog.
        return new PassListener() {
            @Override
            public void onPass() {
                show();
            }
        };
    }
}
