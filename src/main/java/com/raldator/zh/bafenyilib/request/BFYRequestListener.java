/*
 * Callback interfaces through which BFYRequest reports the outcome of each request.
 */
package com.raldator.zh.bafenyilib.request;

import java.util.ArrayList;

public class BFYRequestListener {

    public interface TimeStampResult{
        void onResult(boolean isSuccess,String timeStamp);
    }

    public interface ReportStatisticalResult {
        void onResult(boolean isSuccess);
        /**
         * Called on request errors, while onResult(false) means the server answered with a code
         * other than "0".
         */
        void onError();
    }

    public interface GetParamsResult{
        void onResult(boolean isSuccess);
    }

    public interface getMoreAppPicResult{
        void onResult(boolean isSuccess,ArrayList<String> Banners);
    }

}
