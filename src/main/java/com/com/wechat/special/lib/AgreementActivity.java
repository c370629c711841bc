/*
 * Shows the agreement layout as its own page. Its back control only finishes the activity, which
 * returns to whatever started it.
 */
package com.com.wechat.special.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.hello.wxspmy.R;

public class AgreementActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        findViewById(R.id.agreementback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
