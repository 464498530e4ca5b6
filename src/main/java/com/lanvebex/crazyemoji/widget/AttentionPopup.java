/*
 * Rating prompt dialog with two buttons and five star icons. The constructor inflates the layout
 * into an AlertDialog and wires each button to a listener that, after animationDelay, posts a
 * runnable on the shared handler to dismiss the dialog and update rate state for the flow chosen
 * by mainFlow. restart() hides the dialog, shows it again 900 ms later and, 200 ms after that,
 * starts the staggered star animations. dismiss() cancels everything still pending on the handler.
 */
package com.lanvebex.crazyemoji.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.lanvebex.crazyemoji.R;
import com.lanvebex.crazyemoji.util.DisplayUtils;

public class AttentionPopup {
    // mainFlow selects which rate counters and dialog state the buttons update.
    AlertDialog dialog = null;
    private View contentView = null;
    Context context;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the popup, so
     * construction needs a looper thread such as the main thread; the show steps and both button
     * actions are posted here.
     */
    Handler handler = new Handler();
    // delay before a button's action runs, used on API 21 and above
    long animationDelay = 0;
    private ImageView icon1;
    private ImageView icon2;
    private ImageView icon3;
    private ImageView icon4;
    private ImageView icon5;

    public AttentionPopup(Context context, boolean mainFlow) {
        // The field initializer has already set dialog to null, so createDialog inflates the
        // content view and builds a new dialog here; bindViews has to run afterwards because it
        // looks up views in contentView.
        dialog = createDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        if (DisplayUtils.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
            animationDelay = 200;
        }
        bindViews(context, mainFlow);
    }

    /**
     * Also records context, which animateIcon later uses to load the animation. Called again on an
     * existing dialog, it only reapplies the view with zero spacing.
     */
    public AlertDialog createDialog(Context context) {
        this.context = context;
        if (dialog == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_attention_dlg, null);
            AlertDialog.Builder b = new AlertDialog.Builder(context);
            b.setView(contentView);
            dialog = b.create();
        }
        // no spacing around the content view
        dialog.setView(contentView, 0, 0, 0, 0);
        return dialog;
    }

    private void bindViews(final Context context, final boolean mainFlow) {
        Button googlePlay = (Button) contentView.findViewById(R.id.google_play);
        Button later = (Button) contentView.findViewById(R.id.later);
        icon1 = (ImageView) contentView.findViewById(R.id.Icon1);
        icon2 = (ImageView) contentView.findViewById(R.id.Icon2);
        icon3 = (ImageView) contentView.findViewById(R.id.Icon3);
        icon4 = (ImageView) contentView.findViewById(R.id.Icon4);
        icon5 = (ImageView) contentView.findViewById(R.id.Icon5);

        googlePlay.setOnClickListener(new GooglePlayClickListener(this, context, mainFlow));
        later.setOnClickListener(new LaterClickListener(this, mainFlow, context));
    }

    public void restart() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // The dialog reappears 900 ms later through ShowDialogRunnable, which in turn schedules
        // the icon animations.
        handler.postDelayed(new ShowDialogRunnable(this), 900);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * animate all star icons when dialog showing
     */
    public void animateIcons() {
        // The offsets give starts at 100, 275, 375, 475 and 575 ms: a 175 ms gap after the first
        // star, then 100 ms between the rest.
        animateIcon(icon1, 100);
        animateIcon(icon2, 275);
        animateIcon(icon3, 375);
        animateIcon(icon4, 475);
        animateIcon(icon5, 575);
    }

    /**
     * animate a star icon after the given start offset in milliseconds
     */
    private void animateIcon(final ImageView iconView, int delay) {
        iconView.setDrawingCacheEnabled(false);
        Animation anim = AnimationUtils.loadAnimation(this.context,
                R.anim.anim_star);
        // One full cycle of the sine curve, so each star ends the animation where it began.
        anim.setInterpolator(new CycleInterpolator(1));
        anim.setStartOffset(delay);
        // With an 800 ms duration the last star finishes 575 + 800 = 1375 ms after animateIcons is
        // called.
        anim.setDuration(800);
        anim.setAnimationListener(new IconAnimationListener(this, iconView));
        iconView.startAnimation(anim);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Clearing all callbacks drops a pending reshow, icon start or button action, so none of
        // them fires after dismissal.
        handler.removeCallbacksAndMessages(null);
    }
}
