package com.solrolor.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.com.wechat.special.lib.ThumbItem;

import unnamed.AppResources;

public class RefundActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_refund);
        TextView reftext= findViewById(AppResources.Id.refundtext);
        reftext.setText(ThumbItem.decode(""));
        ImageView back2=findViewById(AppResources.Id.payback2);
        back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
