/*
 * Builds and shows two kinds of dialog on a FragmentActivity: a ListPicker over a list of strings
 * that reports the picked item to a listener, and a TextPopup with a title, a message and a text
 * color. showMessage is showColoredMessage with the txt_color1 resource as its color.
 */
package com.zalvatia.chinanewtime.module.dialog;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.TextPopup;
import com.zalvatia.chinanewtime.module.baseui.picker.list.ListPicker;

import java.util.List;

/**
 * @fileName DialogUtils
 * @description 对话框显示
 */

public class DialogUtils {

    /**
     * 显示Picker对话框
     */
    public static void showPicker(FragmentActivity activity, ListPicker.OnItemPickedListener callback, List<String> items, String cancel, String title) {
        ListPicker picker = new ListPicker(activity, items);
        picker.setTitle(title);

        // An empty or null cancel label leaves the picker's own cancel text in place.
        if (!TextUtils.isEmpty(cancel)) {
            picker.setCancelText(cancel);
        }

        picker.setOnItemPickedListener(callback);
        picker.show();
    }

    /**
     * 显示消息框
     */
    public static void showMessage(FragmentActivity activity, TextPopup.Callback callback, CharSequence message, CharSequence title) {
        showColoredMessage(activity, callback, message, R.color.txt_color1, title);
    }

    /**
     * 显示特定颜色消息框
     */
    public static void showColoredMessage(FragmentActivity activity, TextPopup.Callback callback, CharSequence message, int messageColor, CharSequence title) {
        TextPopup popup = new TextPopup(activity);
        popup.setTitle(title);
        popup.setText(message);
        // messageColor is handed to TextPopup as given; showMessage passes the color resource id
        // R.color.txt_color1 here.
        popup.setTextColor(messageColor);
        popup.setCallback(callback);
        popup.show();
    }

}
