/*
 * Dialog that shows either a phone and verification-code login form or the logged-in account with
 * its remaining VIP time, chosen from the login result stored in DataStore. BeautyApi calls run on
 * plain background threads, and their results reach views only through a Handler on the main
 * Looper. After a login or logout the stored result changes, a RefreshThread starts, and
 * updateViews redraws from the store. DataStore is therefore the single source of what the dialog
 * shows.
 */
package com.com.wechat.special.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.hello.wxspmy.R;
import com.solrolor.lib.BeautyApi;
import com.solrolor.lib.DataStore;
import com.solrolor.lib.RefreshThread;
import com.solrolor.lib.bean.LoginResponse;

/**
 * 个人中心：手机验证码登录、会员状态、退出登录
 */
public class AccountDialog extends Dialog implements View.OnClickListener {
    /**
     * Context used for DataStore, OrderStatus and RefreshThread; it may differ from the activity
     * context that hosts the window.
     */
    private Context appContext;
    /**
     * Bound to the main Looper so that background login threads can hand view updates to the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private View loginLayout;
    private View accountLayout;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvLoginError;
    private TextView tvUsername;
    private TextView tvVipState;

    public AccountDialog(Context context) {
        this(context, context);
    }

    /**
     * The window is built here without a title bar, and all three buttons route their clicks to
     * onClick.
     */
    public AccountDialog(Context app, Context activity) {
        super(activity);
        appContext = app;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_dialog_layout);
        loginLayout = findViewById(R.id.login_layout);
        accountLayout = findViewById(R.id.account_layout);
        etPhone = findViewById(R.id.etPhone);
        etCode = findViewById(R.id.etCode);
        tvLoginError = findViewById(R.id.tvLoginError);
        tvUsername = findViewById(R.id.tvUsername);
        tvVipState = findViewById(R.id.tvVipState);
        findViewById(R.id.btnGetCode).setOnClickListener(this);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.btnLogout).setOnClickListener(this);
    }

    /**
     * style is not used. Views are refreshed from the store before every show, so a reopened
     * dialog reflects login changes made elsewhere.
     */
    public void show(int style) {
        updateViews();
        show();
    }

    /**
     * A stored result that is null or no longer alive shows the login form, with any earlier error
     * hidden.
     */
    private void updateViews() {
        LoginResponse login = DataStore.getLoginResult(appContext);
        if (login != null && login.isAlive()) {
            loginLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.VISIBLE);
            tvUsername.setText(login.getUsername());
            tvVipState.setText(new OrderStatus(appContext).getRemainingTimeText());
        } else {
            accountLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            tvLoginError.setVisibility(View.GONE);
        }
    }

    /**
     * Called from worker threads, so the text change is posted to the main thread instead of being
     * made directly.
     */
    private void showError(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                tvLoginError.setText(text);
                tvLoginError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Each call creates and starts a new RefreshThread, built with a null second argument and
     * true, after requesting a refresh on it.
     */
    private void refresh() {
        RefreshThread thread = new RefreshThread(appContext, null, true);
        thread.requestRefresh();
        thread.start();
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on the main thread before any worker starts, so the workers never
        // read views.
        final String phone = etPhone.getText().toString().trim();
        final String code = etCode.getText().toString().trim();
        if (v.getId() == R.id.btnGetCode) {
            new Thread() {
                @Override
                public void run() {
                    // The result is ignored, and the code request gives no feedback.
                    BeautyApi.getVerificationCode(phone);
                }
            }.start();
        } else if (v.getId() == R.id.btnLogin) {
            new Thread() {
                @Override
                public void run() {
                    LoginResponse result = BeautyApi.login(phone, code);
                    // A null or not-alive response counts as a failure and leaves the stored login
                    // untouched.
                    if (result == null || !result.isAlive()) {
                        showError("登录失败");
                        return;
                    }
                    // Stores the result first, then refreshes, then redraws on the main thread, so
                    // updateViews reads the new result.
                    DataStore.saveLoginResult(appContext, result);
                    refresh();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateViews();
                        }
                    });
                }
            }.start();
        } else if (v.getId() == R.id.btnLogout) {
            // Logout runs entirely on the main thread: the stored account is cleared and the login
            // form is shown at once.
            DataStore.clearAccountResult(appContext);
            refresh();
            updateViews();
        }
    }
}
