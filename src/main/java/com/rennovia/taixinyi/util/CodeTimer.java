package com.rennovia.taixinyi.util;

import android.widget.TextView;

/**
 * The 60-second code countdown of the discover screens, for callers that give only the button.
 */
public class CodeTimer extends com.rennovia.taixinyi.ui.discover.util.CodeTimer {

    public CodeTimer(TextView tv) {
        super(tv.getContext(), tv);
    }

    public void startTimerForTv() {
        startTimer();
    }
}
