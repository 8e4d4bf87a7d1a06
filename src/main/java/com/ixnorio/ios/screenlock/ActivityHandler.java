/*
 * Routes messages posted to the lock screen activity's handler: what 16 asks the activity to
 * refresh, and what 32 moves its view pager to the page after the activity's current page.
 */
package com.ixnorio.ios.screenlock;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {
    final ScreenLockActivity activity;

    ActivityHandler(ScreenLockActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 16) {
            activity.refresh();
        }
        // The two checks are independent ifs, and any other what value is ignored.
        if (message.what == 32) {
            activity.viewPager.setCurrentItem(1 + activity.currentPage);
        }
    }
}
