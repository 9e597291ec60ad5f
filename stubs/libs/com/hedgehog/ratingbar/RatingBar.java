// Stand-in for the hedgehog RatingBar library (com.hedgehog.ratingbar), which no registry here
// serves: it is the platform's star bar with the library's rating listener on top, so layout
// attributes such as numStars and stepSize keep working.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A star bar that reports each rating the user sets to its OnRatingChangeListener. Ratings set
 * from code (setRating) are not reported. The forwarding uses the platform's
 * OnRatingBarChangeListener, so replacing that listener stops the reports.
 */
public class RatingBar extends android.widget.RatingBar {

    /**
     * Told the new rating each time the user changes it, e.g. 3.0 or 3.5 with a 0.5 step.
     */
    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        super(context);
        listenToUser();
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        listenToUser();
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        listenToUser();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    private void listenToUser() {
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(android.widget.RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser && onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(rating);
                }
            }
        });
    }
}
