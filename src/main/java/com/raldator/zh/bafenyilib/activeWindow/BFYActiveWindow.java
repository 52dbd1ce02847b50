/*
 * Decides whether a score prompt, a share prompt or nothing should be shown, using a small state
 * machine kept in PreferenceUtil. The state lives in the keys isScoreShow, isAfterShow,
 * isShowScoreOrShare, showScoreDate and showShareDate, so the result depends on every earlier
 * call. Dates are stored as "yyyy-MM-dd" strings and compared with PreferenceUtil.getGapCount.
 * Each gap threshold has to be reached on two separate calls: the first call only sets isAfterShow
 * to 1, and the second shows the window and clears it.
 */
package com.raldator.zh.bafenyilib.activeWindow;

import com.raldator.zh.bafenyilib.util.Enum.ShowActiveWindowType;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import java.text.SimpleDateFormat;

import static com.raldator.zh.bafenyilib.util.Enum.ShowActiveWindowType.ShowActiveWindowTypeNone;
import static com.raldator.zh.bafenyilib.util.Enum.ShowActiveWindowType.ShowActiveWindowTypeScore;
import static com.raldator.zh.bafenyilib.util.Enum.ShowActiveWindowType.ShowActiveWindowTypeShare;

public class BFYActiveWindow {

    public static ShowActiveWindowType isShowScoreOrShare() {
        ShowActiveWindowType showActiveWindowType = ShowActiveWindowTypeNone;
        int isScoreShow = PreferenceUtil.getInt("isScoreShow", 0) ;
        int isAfterShow = PreferenceUtil.getInt("isAfterShow", 0);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        // First call ever: record today as showScoreDate and show nothing, which starts the wait
        // for the first score prompt.
        if (isScoreShow < 1) {
            PreferenceUtil.put("isScoreShow", 1);
            PreferenceUtil.put("showScoreDate", formatter.format(System.currentTimeMillis()));
            showActiveWindowType = ShowActiveWindowTypeNone;
        } else if (PreferenceUtil.getInt("isScoreShow", 0) == 1) {
            int gap = PreferenceUtil.getGapCount(PreferenceUtil.getString("showScoreDate", ""), formatter.format(System.currentTimeMillis()));
            // While the gap from showScoreDate is below 3, return None without changing any state.
            // For example, 2 gives None, and 3 moves on to the two-call gate.
            if (gap < 3) {
                return showActiveWindowType;
            }
            if (isAfterShow == 1) {
                // isScoreShow becomes 2 and showScoreDate restarts, so every later call takes the
                // alternating branch below.
                PreferenceUtil.put("isScoreShow", 2);
                PreferenceUtil.put("showScoreDate", formatter.format(System.currentTimeMillis()));
                PreferenceUtil.put("isAfterShow", 0);
                showActiveWindowType = ShowActiveWindowTypeScore;
            } else {
                PreferenceUtil.put("isAfterShow", 1);
                showActiveWindowType = ShowActiveWindowTypeNone;
            }
        } else {
            // From here on, a score phase (isShowScoreOrShare 0) waits a gap of 7 from
            // showScoreDate and then gives Share. A share phase (1) waits a gap of 30 from
            // showShareDate and then gives Score. Each switch records the date the next phase
            // counts from.
            if (PreferenceUtil.getInt("isShowScoreOrShare", 0) == 0) {
                int gap = PreferenceUtil.getGapCount(PreferenceUtil.getString("showScoreDate", ""), formatter.format(System.currentTimeMillis()));
                if (gap >= 7) {
                    if (PreferenceUtil.getInt("isAfterShow", 0) == 1) {
                        PreferenceUtil.put("showShareDate", formatter.format(System.currentTimeMillis()));
                        PreferenceUtil.put("isShowScoreOrShare", 1);
                        PreferenceUtil.put("isAfterShow", 0);
                        showActiveWindowType = ShowActiveWindowTypeShare;
                    } else {
                        PreferenceUtil.put("isAfterShow", 1);
                        showActiveWindowType = ShowActiveWindowTypeNone;
                    }
                }
            } else {
                int gap = PreferenceUtil.getGapCount(PreferenceUtil.getString("showShareDate", ""), formatter.format(System.currentTimeMillis()));
                if (gap >= 30) {
                    if (PreferenceUtil.getInt("isAfterShow", 0) == 1) {
                        PreferenceUtil.put("showScoreDate", formatter.format(System.currentTimeMillis()));
                        PreferenceUtil.put("isShowScoreOrShare", 0);
                        PreferenceUtil.put("isAfterShow", 0);
                        showActiveWindowType = ShowActiveWindowTypeScore;
                    } else {
                        PreferenceUtil.put("isAfterShow", 1);
                        showActiveWindowType = ShowActiveWindowTypeNone;
                    }
                }
            }
        }
        return showActiveWindowType;
    }

}
