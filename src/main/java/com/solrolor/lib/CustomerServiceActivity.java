/*
 * Shows customer service contact text, taken first from the copy cached in DataStore. When that is
 * empty, the text is fetched from BeautyApi on a background thread, cached, and then set on the UI
 * thread.
 */
package com.solrolor.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hello.wxspmy.R;

public class CustomerServiceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        final TextView kftext = findViewById(R.id.kftext);
        String kfInfo = DataStore.getKfInfo(this);
        kftext.setText(kfInfo);
        if (kfInfo == null || kfInfo.isEmpty()) {
            new Thread() {
                @Override
                public void run() {
                    final String info = BeautyApi.getKfInfo();
                    // A null or empty reply leaves both the cache and the text unchanged.
                    if (info == null || info.isEmpty())
                        return;
                    // Caching first lets the next visit skip the network call.
                    DataStore.saveKfInfo(CustomerServiceActivity.this, info);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            kftext.setText(info);
                        }
                    });
                }
            }.start();
        }
        // Back only finishes the page; a fetch still running may later save to the cache.
        findViewById(R.id.kfback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
