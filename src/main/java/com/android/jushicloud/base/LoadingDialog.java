/*
 * Keeps at most one LoadingPopup in a static field so code anywhere can show or close the loading
 * popup. Each show closes the previous popup before it builds and shows a new one, which holds the
 * Context it was given. hide and cancel close the popup and clear the field, so a second call does
 * nothing. The two show overloads differ only in that one resolves a string resource id first.
 */
package com.android.jushicloud.base;

import android.content.Context;
import android.graphics.Color;
import android.view.WindowManager;

import com.android.jushicloud.R;

import ui.widget.loading.LoadingPopup;

/**
 * 全局的等待对话框，任何一个地方调用show，都会覆盖上一个。调用hide则会确保所有的都被close
 *
 */
public class LoadingDialog {

    /**
     * Holds the single open popup, or null once it has been closed.
     */
    private static LoadingPopup dialog = null;

    /**
     * 隐藏，与show成对出现
     */
    public static void hide() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


    /**
     * 显示。支持当前Activity内多次调用，只会展示最后一次的。
     *
     * @param cxt 显示的上下文
     * @param prompt 显示在界面上面的话
     */
    public static void show(Context cxt, int prompt) {
        WindowManager wm = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
        // The display height in pixels sets the top offset to half the height minus 20; for
        // example, 1920 gives 940.
        int height = wm.getDefaultDisplay().getHeight();

        if (dialog != null) {
            hide();
        }

        dialog = new LoadingPopup(cxt);
        dialog.setMessage(cxt.getResources().getString(prompt));
        dialog.setPrimaryColor(Color.BLACK).setSecondaryColor(cxt.getResources().getColor(R.color.lightyellow)).setAccentColor(cxt.getResources().getColor(R.color.lightblue));
        dialog.setTopOffset(height/2-20);
        dialog.show();
    }

    public static void show(Context cxt, String prompt) {
        WindowManager wm = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();

        if (dialog != null) {
            hide();
        }

        dialog = new LoadingPopup(cxt);
        dialog.setMessage(prompt);
        dialog.setPrimaryColor(Color.BLACK).setSecondaryColor(cxt.getResources().getColor(R.color.lightyellow)).setAccentColor(cxt.getResources().getColor(R.color.lightblue));
        dialog.setTopOffset(height/2-20);
        dialog.show();
    }

    /**
     * Has the same null check and clearing as hide, but closes the popup through cancel instead of
     * dismiss.
     */
    public static void cancel() {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

}
