// Stand-in for the host app's dialogs: shows a real dialog on the page that is showing and calls the key listener.
package com.quadarix.helper;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quadarix.basefunction.StaticFunction;
import com.quadarix.baseview.message.dialog.PromDialog;

public class DialogHelper {

    private AlertDialog dialog;
    private PromDialog.KeyClickListener listener;

    public void setKeyClickListener(PromDialog.KeyClickListener listener) {
        this.listener = listener;
    }

    public void showOneButtonDialog(String title, String content, String button) {
        show(title, content, button, null);
    }

    /** A download progress dialog; its progress and title follow setProgress and setDialogTitle. */
    public void showDownloadDialog(String title) {
        show(title, "0%", "确定", "取消");
    }

    public void setProgress(int progress) {
        if (dialog != null) {
            dialog.setMessage(progress + "%");
        }
    }

    public void setDialogTitle(String title) {
        if (dialog != null) {
            dialog.setTitle(title);
        }
    }

    public void hideDialog(boolean animate) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void show(String title, String content, String positive, String negative) {
        hideDialog(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(StaticFunction.getPage())
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onPositiveClick();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface d) {
                        if (listener != null) {
                            listener.onBack();
                        }
                    }
                });
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int which) {
                    if (listener != null) {
                        listener.onNegativeClick();
                    }
                }
            });
        }
        dialog = builder.show();
    }
}
