/*
 * Shows the notice text on Yssm_main's screen via getTextId.
 */
package com.example.carson_ho.webview_demo;

// 公告
public class Notice_main extends Yssm_main {

    @Override
    protected int getTextId() {
        return R.string.notice_text;
    }
}
