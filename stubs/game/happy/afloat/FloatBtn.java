/*
 * Stand-in for the floating menu library game.happy.afloat, which no registry serves: only the
 * members that MainActivity calls. show() puts a small button over the activity; a tap on it opens
 * or closes the menu, and each entry calls its Listener method.
 */
package game.happy.afloat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class FloatBtn {

    private static final String[] ENTRIES = {"适龄提示", "用户", "隐私", "客服", "更多游戏", "道具"};

    private Activity activity;
    private Listener listener;
    private LinearLayout menu;

    public void init(Activity activity, boolean age, boolean user, boolean yinSi, boolean keFu, Listener listener) {
        this.activity = activity;
        this.listener = listener;
        menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setVisibility(View.GONE);
        boolean[] shown = {age, user, yinSi, keFu, true, true};
        for (int i = 0; i < ENTRIES.length; i++) {
            if (shown[i]) {
                menu.addView(button(ENTRIES[i], i));
            }
        }
    }

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(button("菜单", -1));
        root.addView(menu);
        activity.addContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private Button button(String text, final int entry) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(entry);
            }
        });
        return button;
    }

    private void click(int entry) {
        switch (entry) {
            case 0: listener.onClickAge(); break;
            case 1: listener.onClickBtnUser(); break;
            case 2: listener.onClickYinSi(); break;
            case 3: listener.onClickKeFu(); break;
            case 4: listener.onClickMoreGame(); break;
            case 5: listener.onClickDaoJu(); break;
            default: menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
