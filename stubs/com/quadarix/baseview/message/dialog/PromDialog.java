// Stand-in for the host app's prompt dialog; only its key listener is used here.
package com.quadarix.baseview.message.dialog;

public class PromDialog {

    /**
     * Button and back callbacks. The confirm button calls onPositiveClick, a second button
     * onNegativeClick, and back onBack; each defaults to the plainer callback.
     */
    public interface KeyClickListener {
        void onCancel();

        default void onPositiveClick() {
            onConfirm();
        }

        default void onNegativeClick() {
            onCancel();
        }

        default void onConfirm() {
        }

        default void onBack() {
            onCancel();
        }
    }
}
