/*
 * Builds the two modal consent dialogs shown through AnyLayer and the link text inside them. The
 * agreement dialog shows text with two tappable links; confirming calls onConfirm and closes it,
 * while declining opens the notice dialog on top without closing it. In the notice, tvKnow only
 * closes the notice, which leaves the agreement dialog open to choose again, and tvNotKnow calls
 * onReject and closes the notice. Links come from createLinkText, whose LinkSpan opens the user
 * agreement or the privacy page according to its link type.
 */
package app.util;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.Enum.UrlType;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.y6l.jch.p8v.R;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class PrivacyDialogs {


    /**
     * 用户协议 隐私政策链接
     */

    public static void showAgreementDialog(final Context context, DialogCallback callback) {
        // Neither a tap outside nor the back key closes it, so it ends only through a choice.
        AnyLayer.with(context)
                .contentView(R.layout.dialog_tips)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.color_000000_60))
                .gravity(Gravity.CENTER)
                .onClick((layer, v) -> {
                        callback.onConfirm();
                      layer.dismiss();
                   }, R.id.tvKnow)
                .onClick((layer, v) -> {
                    // The context must be a BaseActivity, or this cast throws ClassCastException;
                    // the agreement layer stays open beneath the notice.
                    showPrivacyNoticeDialog((BaseActivity) context, callback);
                }, R.id.tvNotKnow).bindData(layer -> {
                    SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
                    contentBuilder.append("我们依据相关法律制定了");
                    // Link type 1 makes the span open the user agreement; any other value, 2 here,
                    // opens the privacy policy.
                    SpannableString spannableString = createLinkText(context, "《用户协议》", 1);
                    contentBuilder.append(spannableString);
                    contentBuilder.append("和");
                    contentBuilder.append(createLinkText(context, "《隐私政策》", 2));
                    contentBuilder.append("。请您仔细阅读并充分理解相关条款，方便您了解自己的权利。\n\n感谢您信任并使用！");
                    TextView tvContent = layer.getView(R.id.tvContent);
                    // LinkMovementMethod routes taps on the text to the ClickableSpans, and
                    // without it the links would draw but do nothing; the transparent highlight
                    // hides the selection colour on a tap.
                    tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    tvContent.setHighlightColor(Color.TRANSPARENT);
                    tvContent.setText(contentBuilder);
                }).defaultContentAnimDuration(1000)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                }).show();

    }

    public static void showPrivacyNoticeDialog(BaseActivity baseActivity, DialogCallback callback) {

        AnyLayer.with(baseActivity)
                .contentView(R.layout.dialog_tips2)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                    .backgroundColorInt(baseActivity.getResources().getColor(R.color.color_000000_60))
                    .gravity(Gravity.CENTER)
                    .onClick((layer, v) -> {
                        // Taps that ClickThrottle.isFastClick rejects are ignored, so a double tap
                        // cannot act twice.
                        if (ClickThrottle.isFastClick()) {
                            return;
                        }
                        // Only the notice closes; the agreement dialog below remains, and no
                        // callback fires.
                        layer.dismiss();
                    }, R.id.tvKnow)
                    .onClick((layer, v) -> {
                        if (ClickThrottle.isFastClick()) {
                            return;
                        }
                        // The agreement dialog underneath is not dismissed here.
                        callback.onReject();
                        layer.dismiss();
                    }, R.id.tvNotKnow).bindData(layer -> {
                        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
                        // The text is plain with no spans, so the agreement and policy names in it
                        // are not tappable even though a movement method is set below.
                        contentBuilder.append("我们非常重视对您个人信息的保护，承诺严格按照《用户协议》和《隐私政策》保护及处理您的信息。如果您不同意该政策，很遗憾，我们将无法为您提供服务。\n");

                        TextView tvContent = layer.getView(R.id.tvContent);
                        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                        tvContent.setHighlightColor(Color.TRANSPARENT);
                        tvContent.setText(contentBuilder);
                }).contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                }).show();

}

    /**
     * Span that colours and underlines its text and opens a policy page on tap, throttled by a
     * timestamp of its own that is separate from ClickThrottle.
     */
    public static class LinkSpan extends ClickableSpan {

        /**
         * Every LinkSpan shares this field, so a tap on either link blocks taps on both links for
         * 500 ms.
         */
        public static long lastClickTime;
        public int linkType;
        public Context context;
        public int color;

        public LinkSpan(Context context, int color, int linkType) {
            this.context = context;
            this.color = color;
            this.linkType = linkType;
        }

        /**
         * Applies the same 500 ms rule as ClickThrottle.isFastClick but with its own
         * lastClickTime, so taps on links and on dialog buttons do not block each other.
         */
        public synchronized static boolean isFastClick() {
            long time = System.currentTimeMillis();
            if (time - lastClickTime < 500) {
                return true;
            }
            lastClickTime = time;
            return false;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // The stored context must be a BFYBaseActivity; the agreement dialog builds these
            // spans from the context it was given.
            if (isFastClick()) return;
            // 1 表示 用户协议，2 表示 隐私政策
            BFYMethod.openUrl((BFYBaseActivity) context, linkType == 1 ? UrlType.UrlTypeUserAgreement : UrlType.UrlTypePrivacy);
        }


        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // The superclass sets the link colour and underline from the paint's defaults; the
            // lines below override the colour, force the underline and remove any shadow.
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(true);
            ds.clearShadowLayer();
        }
    }

    @NonNull
    public static SpannableString createLinkText(Context context, String text, int linkType) {
        SpannableString spannableString = new SpannableString(text);
        LinkSpan linkSpan = new LinkSpan(context, context.getResources().getColor(R.color.color_353543), linkType);
        // One LinkSpan covers the whole text, and EXCLUSIVE_EXCLUSIVE keeps any text later
        // inserted at either edge outside the link.
        spannableString.setSpan(linkSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
