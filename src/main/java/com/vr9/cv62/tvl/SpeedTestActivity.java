/*
 * Each run does its network work on a background thread and hands every screen change to the UI
 * thread through show. The volatile running field ties the two together: starting sets it to the
 * new thread, while stopping, finishing or destroying sets it to null. Once it no longer matches,
 * the copying loops stop moving bytes and show drops the thread's late changes. A restart makes a
 * new thread, so an old thread still winding down can't touch the new run's screen. Each step
 * shows its own gauge and loading animation through step.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bellafen.adlibrary.BFYAdMethod;
import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.view.CircularLoadingBlue;
import com.vr9.cv62.tvl.view.CircularLoadingYellow;
import com.vr9.cv62.tvl.view.CircularZoomLoadingAnim;
import com.vr9.cv62.tvl.view.DashboardView;
import com.vr9.cv62.tvl.view.DashboardView2;
import com.vr9.cv62.tvl.view.DashboardViewBlue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util.PrefUtils;

/**
 * Measures the connection against the speed-test server: the latency, then the download speed,
 * then the upload speed, each on its gauge, from the bytes moved and the time they took.
 */
public class SpeedTestActivity extends BaseActivity {

    /**
     * Latency is the mean of this many empty downloads, each timed from connection to end.
     */
    public static final int PINGS = 3;
    /**
     * The number of bytes the download asks the server for, through the bytes query.
     */
    public static final int DOWNLOAD_BYTES = 4 * 1024 * 1024;
    /**
     * Sent as the fixed-length body of the upload POST.
     */
    public static final int UPLOAD_BYTES = 2 * 1024 * 1024;
    /**
     * Buffer size for each read or write, so the gauge can update between chunks.
     */
    private static final int CHUNK = 16 * 1024;

    @BindView(R.id.csl_network_latency)
    public ConstraintLayout csl_network_latency;
    @BindView(R.id.csl_download_speed)
    public ConstraintLayout csl_download_speed;
    @BindView(R.id.csl_upload_speed)
    public ConstraintLayout csl_upload_speed;
    @BindView(R.id.mDashboardView)
    public DashboardView2 mDashboardView;
    @BindView(R.id.iv_point)
    public ImageView iv_point;
    @BindView(R.id.dashboard_download)
    public DashboardView dashboard_download;
    @BindView(R.id.iv_point_download)
    public ImageView iv_point_download;
    @BindView(R.id.dashboard_upload)
    public DashboardViewBlue dashboard_upload;
    @BindView(R.id.iv_point_upload)
    public ImageView iv_point_upload;
    @BindView(R.id.tv_stop_speed)
    public TextView tv_stop_speed;
    @BindView(R.id.tv_network_latency)
    public TextView tv_network_latency;
    @BindView(R.id.tv_download_speed)
    public TextView tv_download_speed;
    @BindView(R.id.tv_upload_speed)
    public TextView tv_upload_speed;
    @BindView(R.id.circularzoom)
    public CircularZoomLoadingAnim circularzoom;
    @BindView(R.id.circular_yellow)
    public CircularLoadingYellow circular_yellow;
    @BindView(R.id.circular_blue)
    public CircularLoadingBlue circular_blue;
    @BindView(R.id.tv_check_network)
    public TextView tv_check_network;
    @BindView(R.id.tv_show_speed)
    public TextView tv_show_speed;
    @BindView(R.id.tv_wifi_name)
    public TextView tv_wifi_name;
    @BindView(R.id.tv_wifi_speeding)
    public TextView tv_wifi_speeding;
    @BindView(R.id.banner_container)
    public FrameLayout container;
    @BindView(R.id.iv_ad_close)
    public ImageView iv_ad_close;

    /** The run in progress; a stopped or finished run is no longer it. */
    private volatile Thread running;

    @Override
    public int getLayout() {
        return R.layout.activity_speed_test;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tv_wifi_name.setText(getIntent().getStringExtra("name"));
        // The banner shows only for non-pro users while ads are on and the review state is off;
        // otherwise its frame and close button are hidden.
        if (!PrefUtils.getBoolean("isPro", false) && BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
            BFYAdMethod.showBannerAd(this, false, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), container);
            iv_ad_close.setOnClickListener(v -> {
                container.setVisibility(View.GONE);
                iv_ad_close.setVisibility(View.GONE);
            });
        } else {
            container.setVisibility(View.GONE);
            iv_ad_close.setVisibility(View.GONE);
        }
        startTest();
    }

    @OnClick({R.id.tv_stop_speed, R.id.iv_back})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (running != null) {
            running = null;
            stopLoading();
            tv_wifi_speeding.setText("已停止测速");
            tv_stop_speed.setText("重新测速");
        } else {
            startTest();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the run so that its thread's screen changes are dropped once the views are gone.
        running = null;
        super.onDestroy();
    }

    public final void startTest() {
        tv_network_latency.setText("--");
        tv_download_speed.setText("--");
        tv_upload_speed.setText("--");
        tv_show_speed.setText("");
        tv_stop_speed.setText("停止测速");
        tv_wifi_speeding.setText("正在测速");
        // A stored server overrides the built-in one; it must end with a slash, because paths are
        // appended to it directly.
        String server = PrefUtils.getString("speed_test_server", getString(R.string.speed_test_server));
        Thread test = new Thread(() -> runTest(server));
        // Set before the thread starts, so the thread's first running check already sees itself.
        running = test;
        test.start();
    }

    private void runTest(String server) {
        // Kept for comparison with running, so a stopped or replaced run can tell that it is
        // stale.
        Thread self = Thread.currentThread();
        try {
            step(self, 0, "正在检测网络延迟...");
            long total = 0;
            for (int i = 0; i < PINGS; i++) {
                long start = System.nanoTime();
                // Asking for zero bytes leaves only the connection and the answer in each timing.
                transfer(self, new URL(server + "speed/download?bytes=0"), 0, null, null);
                total += System.nanoTime() - start;
            }
            // The mean is taken in whole nanoseconds, then turned into milliseconds: 90,000,000 ns
            // over three pings gives 30 ms.
            float latency = total / PINGS / 1e6f;
            show(self, () -> {
                showValue(mDashboardView, iv_point, latency);
                tv_network_latency.setText(String.format("%.0fms", latency));
            });

            step(self, 1, "正在测试下载速度...");
            // Example: 4 MiB read in 2 s is 33,554,432 bits, or 16.78 Mbps.
            float download = transfer(self, new URL(server + "speed/download?bytes=" + DOWNLOAD_BYTES), 0, dashboard_download, iv_point_download);
            show(self, () -> tv_download_speed.setText(String.format("%.2fMbps", download)));

            step(self, 2, "正在测试上传速度...");
            float upload = transfer(self, new URL(server + "speed/upload"), UPLOAD_BYTES, dashboard_upload, iv_point_upload);
            show(self, () -> {
                tv_upload_speed.setText(String.format("%.2fMbps", upload));
                finishTest("测速完成", "网络测速完成");
            });
        } catch (IOException e) {
            show(self, () -> finishTest("测速失败", "网络连接失败，请检查网络后重试"));
        }
    }

    /**
     * Sends upload bytes, or else reads the answer, and gives the speed in Mbps; with a gauge,
     * the speed so far shows on it as the bytes move.
     */
    private float transfer(Thread self, URL url, int upload, DashboardView gauge, ImageView needle) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Connecting and reading each give up after 10 seconds with an IOException, which ends the
        // run as failed.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        byte[] buffer = new byte[CHUNK];
        long bytes = 0;
        long start = System.nanoTime();
        // Time of the last gauge update; showSpeed moves it forward.
        long shown = start;
        try {
            if (upload > 0) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                // The length is fixed up front, so the body streams out in chunks without being
                // buffered whole.
                connection.setFixedLengthStreamingMode(upload);
                try (OutputStream out = connection.getOutputStream()) {
                    // Writing stops early once the run is no longer current.
                    while (bytes < upload && running == self) {
                        int length = (int) Math.min(CHUNK, upload - bytes);
                        out.write(buffer, 0, length);
                        bytes += length;
                        shown = showSpeed(self, gauge, needle, bytes, start, shown);
                    }
                }
            }
            // For downloads this call also sends the request, since nothing has connected before
            // it.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("speed server answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                for (int read = in.read(buffer); read != -1 && running == self; read = in.read(buffer)) {
                    // For an upload the answer adds nothing to the count, so the upload speed
                    // covers the bytes sent over the time taken to send them and read the answer.
                    bytes += upload > 0 ? 0 : read;
                    shown = showSpeed(self, gauge, needle, bytes, start, shown);
                }
            }
        } finally {
            connection.disconnect();
        }
        // A stopped run still yields a speed from its partial count, but show drops it.
        float speed = mbps(bytes, System.nanoTime() - start);
        if (gauge != null) {
            show(self, () -> showValue(gauge, needle, speed));
        }
        return speed;
    }

    /** Shows the speed so far, at most every 100 ms; gives when it was last shown. */
    private long showSpeed(Thread self, DashboardView gauge, ImageView needle, long bytes, long start, long shown) {
        long now = System.nanoTime();
        // The pings pass no gauge, so they never show a speed.
        if (gauge == null || now - shown < 100_000_000L) {
            return shown;
        }
        float speed = mbps(bytes, now - start);
        show(self, () -> showValue(gauge, needle, speed));
        return now;
    }

    private static float mbps(long bytes, long nanos) {
        // Bits over seconds, scaled to millions; the floor of one microsecond avoids dividing by
        // zero. Example: 2 MiB in 4 s is 16,777,216 bits, or 4.19 Mbps.
        return bytes * 8f / 1e6f / Math.max(nanos / 1e9f, 1e-6f);
    }

    private void showValue(DashboardView gauge, ImageView needle, float value) {
        gauge.setValue(value);
        // The needle takes its angle from the gauge, so the value must be set first.
        needle.setRotation(gauge.getNeedleRotation());
        tv_show_speed.setText(String.format("%.2f", value));
    }

    /** Shows the step's gauge and loading animation: 0 latency, 1 download, 2 upload. */
    private void step(Thread self, int step, String text) {
        show(self, () -> {
            tv_check_network.setText(text);
            csl_network_latency.setVisibility(step == 0 ? View.VISIBLE : View.GONE);
            csl_download_speed.setVisibility(step == 1 ? View.VISIBLE : View.GONE);
            csl_upload_speed.setVisibility(step == 2 ? View.VISIBLE : View.GONE);
            // All animations stop before the step's own animation starts, so only one runs at a
            // time.
            stopLoading();
            (step == 0 ? circularzoom : step == 1 ? circular_yellow : circular_blue).startAnim();
        });
    }

    private void finishTest(String state, String text) {
        // Clearing running here lets the next tap start a new run. It is reached only through
        // show, so it runs on the UI thread and only for the current run.
        running = null;
        stopLoading();
        tv_wifi_speeding.setText(state);
        tv_check_network.setText(text);
        tv_stop_speed.setText("重新测速");
    }

    private void stopLoading() {
        circularzoom.stopAnim();
        circular_yellow.stopAnim();
        circular_blue.stopAnim();
    }

    /** Runs the change on the screen, unless the run was stopped meanwhile. */
    private void show(Thread self, Runnable change) {
        runOnUiThread(() -> {
            // Checked on the UI thread when the change runs, not when it is posted, so a stop
            // between the two still drops the change.
            if (running == self) {
                change.run();
            }
        });
    }
}
