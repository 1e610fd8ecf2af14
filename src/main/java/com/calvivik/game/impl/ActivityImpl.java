package com.calvivik.game.impl;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the game screen: it keeps the screen in front for AdImpl and hands it the resume.
 */
public class ActivityImpl extends Activity {

    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdImpl.instance().onResume(this);
    }
}
