/*
 * Replacement for the rating dialog library com.blogspot.hu2di.myrate, which no registry here
 * serves: a dialog with the given icon, the app's name and five stars. Choosing n stars dismisses
 * it and calls the listener's method for n.
 */
package com.blogspot.hu2di.myrate;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;

public class MyRate {
    private final Context context;
    private final RateListener listener;
    private final int icon;

    public MyRate(Context context, RateListener listener, int icon) {
        this.context = context;
        this.listener = listener;
        this.icon = icon;
    }

    public void show() {
        RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        LinearLayout frame = new LinearLayout(context);
        frame.setGravity(Gravity.CENTER);
        frame.addView(stars);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setView(frame)
                .create();
        stars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                dialog.dismiss();
                switch ((int) rating) {
                    case 1: listener.oneStar(); break;
                    case 2: listener.twoStars(); break;
                    case 3: listener.threeStars(); break;
                    case 4: listener.fourStars(); break;
                    case 5: listener.fiveStars(); break;
                }
            }
        });
        dialog.show();
    }
}
