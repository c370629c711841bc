/*
 * Shows a refund screen: the text view gets a string decoded by ThumbItem, and the back image
 * closes the activity.
 */
package com.solrolor.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.com.wechat.special.lib.ThumbItem;

import com.hello.wxspmy.R;

public class RefundActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        TextView refundText= findViewById(R.id.refundtext);
        refundText.setText(ThumbItem.decode(""));
        ImageView backButton=findViewById(R.id.payback2);
        // finish removes this activity, so the user returns to the one below it in the back stack.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
