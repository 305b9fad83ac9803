/*
 * ADManager: the reward flow is real; the ad itself is a stand-in. There is no ad network in this
 * build, so a dialog stands for the rewarded video and the icon ad shows nothing.
 */
package com.example.carson_ho.webview_demo.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.example.carson_ho.webview_demo.MainActivity;
import com.example.carson_ho.webview_demo.R;

public class ADManager {

    private final Activity activity;
    private final Context context;

    public ADManager(Activity activity, Context context, boolean flag) {
        this.activity = activity;
        this.context = context;
    }

    public void initIcon() {
        // 图标广告：没有广告网络，替身不显示
    }

    /**
     * Needs activity to be a MainActivity, or the cast throws. If isNetworkAvailable is false, it
     * only sends handlerAdFail. Otherwise it pauses the game and shows the dialog. When the dialog
     * is dismissed, the game resumes, then handlerAdSuccess is sent if the positive button was
     * tapped, else handlerReSetFlag.
     */
    public void showReward() {
        final MainActivity main = (MainActivity) activity;
        if (!MainActivity.isNetworkAvailable(context)) {
            main.handlerAdFail.sendEmptyMessage(0);
            return;
        }
        main.pauseGame.sendEmptyMessage(0);
        // A one-element array lets the click listener set a flag that the dismiss listener reads,
        // since locals captured by inner classes must be final.
        final boolean[] watched = {false};
        new AlertDialog.Builder(activity)
                .setMessage(R.string.reward_video)
                .setPositiveButton(R.string.reward_watched, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        watched[0] = true;
                    }
                })
                .setNegativeButton(R.string.reward_close, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        main.resumeGame.sendEmptyMessage(0);
                        (watched[0] ? main.handlerAdSuccess : main.handlerReSetFlag).sendEmptyMessage(0);
                    }
                })
                .show();
    }
}
