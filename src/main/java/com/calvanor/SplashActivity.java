/*
 * Launch screen that first makes sure the agreement has been accepted. It then shows a full-screen
 * image from assets for 1.5 seconds, starts the activity named in the manifest meta-data and
 * finishes itself. The main-thread handler created in onCreate carries the delayed hand-off.
 * onDestroy removes that handler's pending tasks, dismisses the agreement dialog and recycles the
 * image. Without an accepted agreement, the splash only starts when the dialog's pass listener
 * fires.
 */
package com.calvanor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.splashscreen.SplashScreen;

import com.calvanor.api.utils.LogUtil;

public class SplashActivity extends Activity {
    private static final long SPLASH_DELAY = 1500;
    private Handler handler;
    private Bitmap splashBitmap;
    private AgreementDialog agreementDialog;
    /**
     * Reads the mainAct meta-data string from the application entry. It returns null when there is
     * no meta-data bundle, no such key, or the package lookup fails.
     */
    private String getMetaDataValue(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle==null) return null;
            String mainAct = bundle.getString("mainAct");
            if (mainAct != null) {
                return mainAct;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 显示splash screen*/
    private void loadAndShowCustomSplash() {
        // If there is no image in assets, the splash is skipped and the hand-off happens at once.
        splashBitmap = AssetBitmapLoader.loadBitmap(this,"calvanor_splash.png");
        if (splashBitmap != null) {
            LogUtil.e("SplashActivity: splashBitmap != null");
            ImageView splashView = new ImageView(this);
            splashView.setImageBitmap(splashBitmap);
            splashView.setScaleType(ImageView.ScaleType.FIT_XY);

            setContentView(splashView);
            // 全屏
            setupFullScreen();
            // 延迟
            if (handler != null) {
                // The delayed hand-off only runs while the handler exists; onDestroy clears its
                // queue, so it cannot fire afterwards.
                handler.postDelayed(this::onSplashStop, SPLASH_DELAY);
            }
        } else {
            onSplashStop();
        }
    }

    /**
     * 释放当前splash bitmap对象
     */
    private void recycleBitmap() {
        if (splashBitmap != null && !splashBitmap.isRecycled()) {
            splashBitmap.recycle();
            splashBitmap = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 安装系统启动画面（Android 12+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12 and later, the system splash is installed but released right away,
            // since the keep-on-screen condition always returns false.
            SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
            // 不保持系统启动画面
            splashScreen.setKeepOnScreenCondition(() -> false);
        }

        super.onCreate(savedInstanceState);
        // 主线程Handler
        handler = new Handler(Looper.getMainLooper());
        // The handler is created before this point because loadAndShowCustomSplash, whether
        // reached directly or from the dialog, posts to it.
        if (!AppPreferences.isAgreementAccepted()) {
            if (agreementDialog == null) {
                agreementDialog = new AgreementDialog(this);
                agreementDialog.setListener(new PassListener() {
                    @Override
                    public void onPass() {
                        loadAndShowCustomSplash();
                    }
                });
            }
            agreementDialog.showAgreementUrl(AppPreferences.getAgreementUrl());
        } else {
            loadAndShowCustomSplash();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 先隐藏对话框
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
        // 清理Handler消息队列与任务
        if (handler != null) {
            // Passing null removes every pending callback, including an onSplashStop that has not
            // run yet.
            handler.removeCallbacksAndMessages(null);
        }
        // 释放Bitmap资源
        recycleBitmap();
        // 所有解绑完成后置空引用
        agreementDialog = null;
        handler = null;
    }

    /**
     * Left empty, so the back key neither closes the splash nor skips to the next screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 停留1.5s后进入业务页面，结束当前SplashActivity
     */
    public void onSplashStop() {
        // 1. 图片仍显示在页面上，在onDestroy中释放
        // 2. 从Manifest读取业务Activity全类名
        String mainAct = getMetaDataValue(getApplicationContext());
        // Without a mainAct entry no activity is started, and the splash simply finishes.
        if (mainAct != null && !mainAct.isEmpty()) {
            // 3. 跳转到业务页面
            Intent intent = new Intent();
            // The class name is resolved inside this app's own package.
            intent.setClassName(getPackageName(), mainAct);
            startActivity(intent);
        }
        // 4. 结束启动页
        finish();
    }

    /**
     * 全屏设置
     */
    public void setupFullScreen() {
        Window window = getWindow();
        if (window == null) return;

        // On Android 11 and later, the status and navigation bars are hidden and reappear briefly
        // on swipe. FLAG_LAYOUT_NO_LIMITS is added on every version, so the window may extend
        // under them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = window.getInsetsController();
            if (insetsController != null) {
                insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                insetsController.hide(WindowInsets.Type.systemBars());
            }
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
}
