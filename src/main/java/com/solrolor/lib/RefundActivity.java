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
        TextView refundText= findViewById(AppResources.Id.refundtext);
        refundText.setText(ThumbItem.decode(""));
        ImageView backButton=findViewById(AppResources.Id.payback2);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
