/*
 * Shows a three-step task ladder that unlocks VIP. Each task plays an ad through
 * DialogUtils.showTaskAd, the number of finished tasks is kept in the taskFinishedNum preference,
 * and VIP itself is kept in isPro. initView first normalizes that count, then paints the views
 * from it, then installs one click handler for the five clickable ids. Tasks must be done in
 * order: the handler rereads the count on every click and refuses a task whose predecessor is
 * unfinished or that is already done. When the count reaches three, the VIP button sets isPro and
 * the screen repaints as fully complete.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vr9.cv62.tvl.base.BaseActivity2;

import f.c.a.a.m_2;
import app.util.PrefUtils;
import app.util.AppUtils;
import app.util.DialogUtils;

public class FreeVipActivity extends BaseActivity2 {

    @BindView(R.id.task1_icon)
    public ImageView mTaskIcon1;
    @BindView(R.id.task2_icon)
    public ImageView mTaskIcon2;
    @BindView(R.id.task3_icon)
    public ImageView mTaskIcon3;
    @BindView(R.id.line_1)
    public ImageView mLine1;
    @BindView(R.id.line_2)
    public ImageView mLine2;
    @BindView(R.id.task1_btn)
    public TextView mTaskBtn1;
    @BindView(R.id.task2_btn)
    public TextView mTaskBtn2;
    @BindView(R.id.task3_btn)
    public TextView mTaskBtn3;
    @BindView(R.id.get_vip_tv)
    public TextView mGetVipTv;

    @Override
    public void initView() {
        AppUtils.reportEvent(this,"027_.2.1.0_function7");

        // Normalizing before painting matters because refreshTaskViews reads the same preference,
        // so a half-finished run shows as zero instead of its stale count.
        refreshVipState();

        refreshTaskViews();

        registerClickListener(new int[]{R.id.task1_btn, R.id.task2_btn, R.id.task3_btn, R.id.get_vip_tv, R.id.close_iv}, new ClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read at click time rather than cached, because a finished ad
                // rewrites the preference while the screen stays open.
                int taskNum = PrefUtils.getInt("taskFinishedNum", 0);
                switch (v.getId()) {
                    case R.id.close_iv:
                        finish();
                        break;
                    case R.id.task1_btn:
                        // If the task is already done, a second tap does nothing rather than
                        // replaying the ad.
                        if (taskNum >= 1) {
                            return;
                        }
                        handleTask(1);
                        AppUtils.reportEvent(FreeVipActivity.this,"002_.2.1.0_ad1");
                        break;
                    case R.id.task2_btn:
                        if (taskNum < 1) {
                            m_2.l("请先完成任务一");
                            return;
                        }
                        if (taskNum >= 2) {
                            return;
                        }
                        handleTask(2);
                        AppUtils.reportEvent(FreeVipActivity.this,"005_.2.1.0_ad4");
                        break;
                    case R.id.task3_btn:
                        // The first message covers a count of 0 and the second a count of 1, so
                        // the user is told about the earliest unfinished task.
                        if (taskNum < 1) {
                            m_2.l("请先完成任务一");
                            return;
                        }
                        if (taskNum < 2) {
                            m_2.l("请先完成任务二");
                            return;
                        }
                        if (taskNum >= 3) {
                            return;
                        }
                        handleTask(3);
                        AppUtils.reportEvent(FreeVipActivity.this,"008_.2.1.0_ad7");
                        break;
                    case R.id.get_vip_tv:
                        if (taskNum < 3) {
                            m_2.l("请先完成所有任务");
                            return;
                        }
                        // This is reached only with a count of 3; an account that already has
                        // isPro is stopped here, so the grant runs once.
                        if (PrefUtils.getBoolean("isPro", false) || PrefUtils.getInt("taskFinishedNum", 0) < 3) {
                            m_2.l("已开通VIP");
                            return;
                        }

                        // isPro is written before notifyVipGranted, so refreshVipState keeps the
                        // count at 3 when the screen is reopened.
                        PrefUtils.putBoolean("isPro", true);
                        notifyVipGranted();
                        break;
                }
            }
        });

    }

    /**
     * Task i is a task video; once it has earned its reward, i tasks are done.
     */
    public final void handleTask(int task) {
        // Progress is saved only inside the callback handed to showTaskAd, so the count does not
        // change until that callback runs.
        DialogUtils.showTaskAd(this, true, () -> {
            // The count is set to the task number, not incremented. The click guards call
            // handleTask(n) only when the count is n - 1; for example, task 2 runs at count 1 and
            // stores 2.
            PrefUtils.putInt("taskFinishedNum", task);
            refreshTaskViews();
        });
    }

    public final void notifyVipGranted() {
        m_2.l("恭喜您，已成为VIP会员");
        // Only the button text changes here; refreshTaskViews then paints all three steps as done,
        // since the count is 3 at this point.
        mGetVipTv.setText("已开通VIP");
        refreshTaskViews();
    }

    // 未完成全部任务且不是VIP时，任务进度重新开始
    public final void refreshVipState() {
        // For example, a count of 2 with isPro false becomes 0, so task one must be redone; a
        // count of 1 with isPro true becomes 3.
        if (PrefUtils.getInt("taskFinishedNum", 0) < 3 && !PrefUtils.getBoolean("isPro", false)) {
            PrefUtils.putInt("taskFinishedNum", 0);
        } else {
            PrefUtils.putInt("taskFinishedNum", 3);
        }
    }

    public final void refreshTaskViews() {
        int taskNum = PrefUtils.getInt("taskFinishedNum", 0);

        // Counts outside 0 to 3 match no case and leave the images and backgrounds as they were;
        // only the texts below are updated.
        switch (taskNum) {
            case 0:
                mTaskIcon1.setImageResource(R.mipmap.task_unfinished);
                mTaskIcon2.setImageResource(R.mipmap.task_unfinished);
                mTaskIcon3.setImageResource(R.mipmap.task_unfinished);
                mLine1.setImageResource(R.mipmap.task_line_unfinish);
                mLine2.setImageResource(R.mipmap.task_line_unfinish);
                mTaskBtn1.setBackgroundResource(R.drawable.shape_task_unfinish);
                mTaskBtn2.setBackgroundResource(R.drawable.shape_task_unfinish);
                mTaskBtn3.setBackgroundResource(R.drawable.shape_task_unfinish);
                break;
            case 1:
                mTaskIcon1.setImageResource(R.mipmap.task_finished);
                mTaskIcon2.setImageResource(R.mipmap.task_unfinished);
                mTaskIcon3.setImageResource(R.mipmap.task_unfinished);
                mLine1.setImageResource(R.mipmap.task_line_finished);
                mLine2.setImageResource(R.mipmap.task_line_unfinish);
                mTaskBtn1.setBackgroundResource(R.drawable.shape_task_finished);
                mTaskBtn2.setBackgroundResource(R.drawable.shape_task_unfinish);
                mTaskBtn3.setBackgroundResource(R.drawable.shape_task_unfinish);
                break;
            case 2:
                mTaskIcon1.setImageResource(R.mipmap.task_finished);
                mTaskIcon2.setImageResource(R.mipmap.task_finished);
                mTaskIcon3.setImageResource(R.mipmap.task_unfinished);
                mLine1.setImageResource(R.mipmap.task_line_finished);
                mLine2.setImageResource(R.mipmap.task_line_finished);
                mTaskBtn1.setBackgroundResource(R.drawable.shape_task_finished);
                mTaskBtn2.setBackgroundResource(R.drawable.shape_task_finished);
                mTaskBtn3.setBackgroundResource(R.drawable.shape_task_unfinish);
                break;
            case 3:
                mTaskIcon1.setImageResource(R.mipmap.task_finished);
                mTaskIcon2.setImageResource(R.mipmap.task_finished);
                mTaskIcon3.setImageResource(R.mipmap.task_finished);
                mLine1.setImageResource(R.mipmap.task_line_finished);
                mLine2.setImageResource(R.mipmap.task_line_finished);
                mTaskBtn1.setBackgroundResource(R.drawable.shape_task_finished);
                mTaskBtn2.setBackgroundResource(R.drawable.shape_task_finished);
                mTaskBtn3.setBackgroundResource(R.drawable.shape_task_finished);
                break;
        }

        // Button n reads done when the count is at least n. With a count of 2, the first two
        // buttons read done and the third asks to be done.
        mTaskBtn1.setText(taskNum > 0 ? "已完成" : "去完成");
        mTaskBtn2.setText(taskNum > 1 ? "已完成" : "去完成");
        mTaskBtn3.setText(taskNum > 2 ? "已完成" : "去完成");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_free_vip;
    }
}
