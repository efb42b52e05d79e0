package ui.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the outside loading-popup widget, which no registry serves: a small dialog with a
 * spinner and a message near the top of the screen. The primary colour is the text, the secondary
 * the panel and the accent a bar under the message.
 */
public class LoadingPopup {

    private final Dialog dialog;
    private final LinearLayout panel;
    private final TextView messageView;
    private final View accentBar;

    public LoadingPopup(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setPadding(24, 24, 24, 24);
        panel.addView(new ProgressBar(context));
        messageView = new TextView(context);
        panel.addView(messageView);
        accentBar = new View(context);
        panel.addView(accentBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4));
        dialog.setContentView(panel);
    }

    public LoadingPopup setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public LoadingPopup setPrimaryColor(int color) {
        messageView.setTextColor(color);
        return this;
    }

    public LoadingPopup setSecondaryColor(int color) {
        panel.setBackgroundColor(color);
        return this;
    }

    public LoadingPopup setAccentColor(int color) {
        accentBar.setBackgroundColor(color);
        return this;
    }

    public LoadingPopup setTopOffset(int offset) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        params.y = offset;
        dialog.getWindow().setAttributes(params);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void cancel() {
        dialog.cancel();
    }
}
