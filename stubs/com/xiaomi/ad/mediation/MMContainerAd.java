/*
 * Stand-in for the Xiaomi ad SDK, not the SDK itself: the members this app calls, with no
 * network. Loads answer on the main thread, as the SDK's do once their request returns.
 */
package com.xiaomi.ad.mediation;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * An ad shown inside the container that the app gave: a plain placeholder view.
 */
public abstract class MMContainerAd {

    private final ViewGroup mContainer;
    private View mView;

    protected MMContainerAd(ViewGroup container) {
        mContainer = container;
    }

    /**
     * Puts the placeholder into the container; a tap removes it and runs onClose.
     */
    protected void showPlaceholder(String label, final Runnable onClose) {
        TextView view = new TextView(mContainer.getContext());
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        view.setBackgroundColor(0xFF1565C0);
        view.setTextColor(0xFFFFFFFF);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContainer.removeView(v);
                onClose.run();
            }
        });
        mContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mView = view;
    }

    public void destroy() {
        mContainer.removeView(mView);
    }
}
