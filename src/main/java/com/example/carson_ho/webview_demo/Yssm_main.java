/*
 * onCreate inflates the screen layout, fills its text view from getTextId and makes the back
 * button finish the activity. setContentView must come first, because before it findViewById finds
 * no views and the calls on them would throw.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

// 隐私声明；E_mail 和 Notice_main 用同一界面，只换文字
public class Yssm_main extends Activity {

    protected int getTextId() {
        return R.string.yssm_text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen);
        ((TextView) findViewById(R.id.text)).setText(getTextId());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
