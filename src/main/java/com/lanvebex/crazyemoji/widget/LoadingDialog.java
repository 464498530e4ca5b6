/*
 * Non-cancelable loading dialog that inflates dlg_loading into an inner Dialog of the same style;
 * show(), dismiss() and isShowing() all act on that inner dialog rather than on this Dialog
 * itself.
 */
package com.lanvebex.crazyemoji.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.lanvebex.crazyemoji.R;

public class LoadingDialog extends Dialog {
    private Dialog dialog;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dlg);
        initDialog(context);
    }

    private void initDialog(Context context) {
        dialog = new Dialog(context, R.style.loading_dlg);
        // With cancelable off the back key does not close it, so the dialog stays up until
        // dismiss() is called.
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_loading, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
    }

    @Override
    public boolean isShowing() {
        return dialog.isShowing();
    }


    @Override
    public void show() {
        if (dialog != null) {
            // A dialog already on screen is dismissed and shown again, so repeated show() calls
            // leave the one inner dialog showing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog.show();
        }
    }


    @Override
    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
