package e.a.b;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the refresh layout's header holder under the obfuscated name the code makes: the
 * header that shows how far the pull has gone and when it refreshes. Loading more is not offered.
 */
public class a {

    private final TextView header;

    public a(Context context, boolean loadingMoreEnabled) {
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(0xFF888888);
    }

    public View getRefreshHeaderView() {
        return header;
    }

    public void changeToPullDown() {
        header.setText("下拉刷新");
    }

    public void changeToReleaseRefresh() {
        header.setText("释放立即刷新");
    }

    public void changeToRefreshing() {
        header.setText("正在刷新...");
    }
}
