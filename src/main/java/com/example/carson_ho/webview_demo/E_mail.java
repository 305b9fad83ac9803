/*
 * Shows the customer-service email text on Yssm_main's screen.
 */
package com.example.carson_ho.webview_demo;

// 客服邮箱
public class E_mail extends Yssm_main {

    @Override
    protected int getTextId() {
        return R.string.email_text;
    }
}
