/*
 * Callback interfaces through which the SDK helpers return results: update-prompt decisions,
 * active-window choices, custom params, and startup ad config, where the splash variant also
 * carries review state and the ad server.
 */
package com.raldator.zh.bafenyilib;

import com.raldator.zh.bafenyilib.util.Enum.ShowActiveWindowType;
import com.raldator.zh.bafenyilib.util.Enum.ShowUpdateType;

import java.util.Map;

public class BFYMethodListener {


    public interface GetCustomParamsResult {
        void onResult(boolean isSuccess, Map<String, Object> params);
    }

    public interface GetUpdateResult {
        void onResult(ShowUpdateType showUpdateType);
    }

    public interface GetActiveWindowResult {
        void onResult(ShowActiveWindowType showActiveWindowType);
    }

    public interface AdCallBackForInit {
        void onSuccess(String adConfig);
    }

    public interface AdCallBackForSplash {
        void onSuccess(boolean isAudit, String adServer,String adConfig);
    }

}
