/*
 * Shows the crash detail settings layout as its own page. Tapping its back control finishes the
 * activity and returns to the caller; it keeps no state.
 */
package com.com.wechat.special.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.hello.wxspmy.R;

public class SetCrashDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_crash_detail);
        findViewById(R.id.crashback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
