/*
 * Second step of AttentionPopup.restart(): shows the dialog and, 200 ms later on the same handler,
 * starts the star animations through ShowIconsRunnable.
 */
package com.lanvebex.crazyemoji.widget;

class ShowDialogRunnable implements Runnable {
    final AttentionPopup popup;

    ShowDialogRunnable(final AttentionPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.dialog.show();
        popup.handler.postDelayed(new ShowIconsRunnable(this), 200);
    }

}
