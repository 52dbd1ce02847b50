/*
 * Shows details of the connected Wi-Fi network and lets the user build a shareable QR code for it.
 * initView fills name, IP, link speed, BSSID and signal from the connection info, takes the
 * security label from the matching scan result, and builds the code at once if a password saved
 * with LitePal matches the SSID. Otherwise the create button opens a password dialog whose confirm
 * packs SSID, password and a download link into JSON, Base64- and URI-encodes it into a query
 * value, and passes that text to generateQrCode. generateQrCode makes the bitmap on a background
 * thread and swaps it in on the UI thread. The forget and disconnect actions delete saved
 * passwords or disconnect, then close the screen.
 */
package com.vr9.cv62.tvl;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.google.gson.Gson;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.WiFiCode;
import com.vr9.cv62.tvl.bean.WiFiInfo;
import com.vr9.cv62.tvl.wifi.WiFiManager;

import f.c.a.a.m_2;
import app.util.AppUtils;
import app.util.DialogCallback;
import app.util.DialogUtils;

import java.util.List;

import org.litepal.LitePal;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class NetworkDetailActivity extends BaseActivity {

    @BindView(R.id.tv_wifi_name)
    public TextView tv_wifi_name;
    @BindView(R.id.tv_wifi_speed)
    public TextView tv_wifi_speed;
    @BindView(R.id.tv_wifi_sign)
    public TextView tv_wifi_sign;
    @BindView(R.id.tv_ip_address)
    public TextView tv_ip_address;
    @BindView(R.id.tv_wifi_secret)
    public TextView tv_wifi_secret;
    @BindView(R.id.tv_mac_address)
    public TextView tv_mac_address;
    @BindView(R.id.tv_forget_wifi)
    public TextView tv_forget_wifi;
    @BindView(R.id.rl_no_code)
    public RelativeLayout rl_no_code;
    @BindView(R.id.ll_qr_code)
    public LinearLayout ll_qr_code;
    @BindView(R.id.iv_qr_code)
    public ImageView iv_qr_code;
    @BindView(R.id.iv_code_refresh)
    public ImageView iv_code_refresh;
    @BindView(R.id.tv_create_code)
    public TextView tv_create_code;
    @BindView(R.id.iv_create_code)
    public ImageView iv_create_code;
    /**
     * Time of the last accepted confirm tap in the password dialog; taps within 2000 ms of it are
     * ignored.
     */
    public long lastClickTime = 0;
    public WiFiManager wifiManager;
    /**
     * Loaded once in initView; showGoSettingDialog reads this list later, so records saved after
     * initView are not in it.
     */
    public List<WiFiInfo> wifiInfos;
    /**
     * Whether the password field shows plain text; showInputPasswordDialog resets it so each new
     * dialog starts masked.
     */
    public boolean passwordVisible = false;


    @Override
    public int getLayout() {
        return R.layout.activity_network_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        AppUtils.reportEvent(this, "025_.2.1.0_function5");
        wifiManager = WiFiManager.getInstance(getApplicationContext());
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        // getSSID wraps names in double quotes, so quotes are stripped from both sides before
        // comparing, letting "Home" and Home match; every matching scan result sets the security
        // label.
        List<ScanResult> scanResults = wifiManager.filterResults(wifiManager.getScanResults(this));
        if (scanResults != null && scanResults.size() != 0) {
            for (int i = 0; i < scanResults.size(); i++) {
                if (scanResults.get(i).SSID.replace("\"", "").equals(wifiInfo.getSSID().replace("\"", ""))) {
                    tv_wifi_secret.setText(wifiManager.getSecurity(scanResults.get(i)));
                    // An open network gets the open_wifi label and a disabled create button, since
                    // it has no password to put in a code.
                    if ("None".equals(wifiManager.getSecurity(scanResults.get(i)))) {
                        tv_create_code.setText(getResources().getString(R.string.open_wifi));
                        iv_create_code.setEnabled(false);
                    }
                }
            }
        }

        // Underlines the forget link; anti-aliasing keeps the underlined text smooth.
        tv_forget_wifi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        tv_forget_wifi.getPaint().setAntiAlias(true);

        if (wifiInfo != null) {
            tv_wifi_name.setText(wifiInfo.getSSID().replace("\"", ""));
            tv_ip_address.setText(intToIp(wifiInfo.getIpAddress()));
            tv_wifi_speed.setText(wifiInfo.getLinkSpeed() + "Mbps");
            tv_mac_address.setText(wifiInfo.getBSSID());
            // With 100 levels the result runs from 0 to 99, so even the strongest signal shows as
            // 99%.
            int signLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100);
            tv_wifi_sign.setText(signLevel + "%");
        }
        // Looks for a saved password for the connected SSID; a match builds the code straight away
        // without the dialog.
        wifiInfos = LitePal.findAll(WiFiInfo.class); //从数据库中获取保存的wifi密码
        for (int i=0; i<wifiInfos.size(); i++){
            if (wifiInfos.get(i).getSSID().equals(wifiInfo.getSSID().replace("\"", ""))){
                String password = wifiInfos.get(i).getPassword();
                // A stored value of "None" marks an open network, so no code is built for it.
                if (!"None".equals(password)) {
                    WiFiCode wiFiCode = new WiFiCode();
                    wiFiCode.setWifiName(wifiManager.getConnectionInfo().getSSID().replace("\"", ""));
                    wiFiCode.setWifiPassword(password);
                    wiFiCode.setDownUrl(BFYConfig.getOtherParamsForKey("marketUrl", "https://m.market.example/detail.html?operateAppId=YOUR_APP_ID"));
                    String json = new Gson().toJson(wiFiCode);
                    // The JSON is Base64-encoded without line breaks and then URI-encoded, so
                    // Base64 characters such as + and / survive as a query value, for example +
                    // becomes %2B.
                    String data = "https://h5.market.example/app/wifi/wifiAssistant.html?param=" + Uri.encode(Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
                    // Swaps the create label for a spinning refresh icon while the background task
                    // runs; the failure branch in generateQrCode reverses this.
                    iv_code_refresh.setVisibility(View.VISIBLE);
                    tv_create_code.setVisibility(View.GONE);
                    startRefreshAnimation();
                    generateQrCode(data, "#000000");
                }
            }
        }
    }

    /**
     * First of two confirmations for forgetting a network: confirm dismisses this layer and opens
     * showGoSettingDialog, while cancel or a tap outside ends the flow; the back key does not
     * close it.
     */
    public final void showRemoveNetworkDialog() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_remove_network)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.dialog_bg))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .onClickToDismiss(R.id.tv_cancle)
                .onClick(new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        anyLayer.dismiss();
                        showGoSettingDialog();
                    }
                }, R.id.tv_sure)
                .show();
    }

    /**
     * Second confirmation: confirm deletes the saved password for the connected network, opens the
     * system Wi-Fi picker and finishes this activity.
     */
    public final void showGoSettingDialog() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_go_setting)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(false)
                .backgroundBlurPercent(0.05f)
                .backgroundColorInt(getResources().getColor(R.color.dialog_bg))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .onClickToDismiss(R.id.tv_cancle)
                .onClick(new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        anyLayer.dismiss();
                        if (wifiInfos.size() != 0) {
                            for (int i = 0; i < wifiInfos.size(); i++) {
                                if (wifiInfos.get(i).getSSID().equals(wifiManager.getConnectionInfo().getSSID().replace("\"", ""))) {
                                    // The condition deletes every row with that SSID, so duplicate
                                    // saved entries for one network all go in one call.
                                    LitePal.deleteAll(WiFiInfo.class, "SSID = ?", wifiInfos.get(i).getSSID());
                                }
                            }
                        }
                        Intent intent = new Intent();
                        intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                        // The system picker opens before finish, so the user lands in Wi-Fi
                        // settings rather than back on the previous screen.
                        startActivity(intent);
                        finish();
                    }
                }, R.id.tv_sure)
                .show();
    }

    /**
     * Opens the password dialog; bindData runs bindPasswordLayer once the dialog's views exist, so
     * the listeners are attached to this dialog's own views.
     */
    public final void showInputPasswordDialog() {
        passwordVisible = false;
        AnyLayer.with(this)
                .contentView(R.layout.dialog_input_pwd)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(false)
                .backgroundBlurPercent(0.05f)
                .backgroundColorInt(getResources().getColor(R.color.dialog_bg))
                .gravity(Gravity.CENTER)
                .onClickToDismiss(R.id.tv_cancle)
                .bindData(layer -> bindPasswordLayer(layer))
                .show();
    }

    /*
     * 绑定密码布局的可见切换及生成二维码
     */
    private void bindPasswordLayer(AnyLayer layer) {
        // The field and toggle icon come from the layer, not the activity, so each dialog instance
        // gets fresh listeners.
        EditText et_pwd = layer.getView(R.id.et_pwd);
        final ImageView iv_pwd_switch = layer.getView(R.id.iv_pwd_switch);
        iv_pwd_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between plain and masked text and swaps the icon to match, keeping
                // passwordVisible in step with what the field shows.
                if (!passwordVisible) {
                    passwordVisible = true;
                    iv_pwd_switch.setImageResource(R.mipmap.icon_pwd_switch);
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordVisible = false;
                    iv_pwd_switch.setImageResource(R.mipmap.icon_pwd_close);
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        // On Huawei devices at API 27 and above, the input type is set to plain text and the
        // password transformation is applied, so the field still starts masked.
        if (AppUtils.isHuawei() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT);
            et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        TextView tv_sure = layer.getView(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 2000 ms of the last accepted one are dropped: taps at 0 ms and 1500
                // ms build one code, and a tap at 2100 ms is accepted again.
                if (System.currentTimeMillis() - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Input shorter than eight characters leaves the dialog open and calls m_2.l;
                // longer input closes it and builds the code.
                if (et_pwd.getText().toString().length() < 8) {
                    m_2.l("请至少输入八位密码");
                } else {
                    layer.dismiss();
                    String password = et_pwd.getText().toString();
                    WiFiCode wiFiCode = new WiFiCode();
                    wiFiCode.setWifiName(wifiManager.getConnectionInfo().getSSID().replace("\"", ""));
                    wiFiCode.setWifiPassword(password);
                    wiFiCode.setDownUrl(BFYConfig.getOtherParamsForKey("marketUrl", "https://m.market.example/detail.html?operateAppId=YOUR_APP_ID"));
                    String json = new Gson().toJson(wiFiCode);
                    // Unlike the saved-password path in initView, this payload goes to the
                    // wifiUniversalManager page.
                    String data = "https://h5.market.example/app/wifi/wifiUniversalManager.html?param=" + Uri.encode(Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
                    iv_code_refresh.setVisibility(View.VISIBLE);
                    tv_create_code.setVisibility(View.GONE);
                    startRefreshAnimation();
                    generateQrCode(data, "#000000");
                }
            }
        });
    }

    @OnClick({R.id.tv_forget_wifi, R.id.iv_create_code, R.id.iv_back, R.id.tv_discorrect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_wifi:
                AppUtils.doNothing(this, "click_forget_wifi");
                showRemoveNetworkDialog();
                break;

            case R.id.tv_discorrect:
                // On confirm the network is disconnected and result code 101 is set before
                // finishing, so the caller can tell this screen closed after a disconnect; reject
                // only calls m_2.l.
                DialogUtils.showDialog(this, 6, new DialogCallback() {
                    @Override
                    public void onReject() {
                        m_2.l("请到系统设置断开网络");
                    }

                    @Override
                    public void onConfirm() {
                        AppUtils.doNothing(NetworkDetailActivity.this, "click_disconnect_wifi");
                        wifiManager.disconnect();
                        setResult(101);
                        finish();
                    }
                });
                break;

            case R.id.iv_create_code:
                AppUtils.doNothing(this, "click_create_qrcode");
                showInputPasswordDialog();
                break;

            case R.id.iv_back:
                finish();
                break;
            default:

                break;
        }
    }

    /* 将字节型ip地址转换成点分法字符串 */
    public final String intToIp(int ipInt) {
        // The int keeps the first octet in its lowest byte, so bytes are read low to high:
        // 0x0100A8C0 gives 192.168.0.1. Masking with 0xFF after each signed shift keeps each octet
        // in 0 to 255 even when the int is negative.
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    /*
     * 根据文本内容生成指定颜色配置的二维码图片
     */
    public final void generateQrCode(String qrText, String color) {
        // doInBackground runs off the UI thread and passes the text, the result of e.a.a.a.a.g for
        // 160f and the parsed colour to e.a.a.b.b.b; onPostExecute runs on the UI thread and is
        // the only place views change. The color argument must be a string Color.parseColor
        // accepts, such as "#000000".
        AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            public Bitmap doInBackground(Void... voids) {
                return e.a.a.b.b.b(qrText, e.a.a.a.a.g(NetworkDetailActivity.this, 160f), Color.parseColor(color));
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                // A null bitmap means encoding failed: the spinner stops, and the user gets a toast
                // while the no-code layout stays visible.
                if (bitmap != null) {
                    ll_qr_code.setVisibility(View.VISIBLE);
                    rl_no_code.setVisibility(View.GONE);
                    iv_qr_code.setImageBitmap(bitmap);
                } else {
                    iv_code_refresh.clearAnimation();
                    iv_code_refresh.setVisibility(View.GONE);
                    tv_create_code.setVisibility(View.VISIBLE);
                    String failMsg = getResources().getString(R.string.failed_generate_qrcode);
                    Toast.makeText(NetworkDetailActivity.this, failMsg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Each call starts a new task; a later call can finish after an earlier one and replace
        // its image.
        task.execute();
    }

    /* 开始刷新动画 */
    public final void startRefreshAnimation() {
        // A linear interpolator keeps the rotation speed even, with no easing at the start or end
        // of each turn.
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);
        rotate.setInterpolator(new LinearInterpolator());
        iv_code_refresh.startAnimation(rotate);
    }
}
