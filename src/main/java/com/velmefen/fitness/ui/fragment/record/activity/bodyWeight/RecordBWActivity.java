/*
 * Lets the user pick a body weight on two wheels: one for whole kilograms from 30 to 200, and one
 * for tenths. The chosen weight is shown as a number, as an animated dial pointer, and as the
 * change from the weight present when the screen opened. onCreate reads the stored weight, builds
 * the wheel data, positions the wheels through setCurrItem and calls setValue. Both wheels' scroll
 * listeners call setValue again whenever scrolling stops. Confirming in the title bar queues
 * saveDate as a ThreadUtil task that writes preferences and the weight table and may upload, then
 * finishes the screen; cancelling finishes without saving.
 */
package com.velmefen.fitness.ui.fragment.record.activity.bodyWeight;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.component.listener.CallListenerController;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.ui.fragment.record.bean.result.Weight;
import com.velmefen.fitness.ui.fragment.record.view.LineView;
import com.velmefen.fitness.ui.fragment.record.view.MagicTextView;
import com.velmefen.fitness.ui.view.WheelView;
import com.velmefen.fitness.util.ComputerUtil;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.quavolix.eco.util.EventsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class RecordBWActivity extends BaseActivity {

    private SharedPreferences sp;

    /**
     * Height of the visible window frame measured in onCreate; it is static, so it can be read
     * without an instance.
     */
    public static int mWinheight;
    private WheelView wv1;
    private WheelView wv2;
    private TextView tv_weight_change;
    private MagicTextView mtx_bw;
    private int[] numbers;
    private int[] counts;
    private LineView lineView;
    int[] location = new int[2];

    /**
     * True until the first setValue call, which is the only call that animates the number display.
     */
    private boolean bFirst = true;
    /**
     * Zero means no baseline yet. The first setValue stores the wheel value here and never
     * replaces it, so every later change message compares against the weight shown when the screen
     * opened.
     */
    private float lastValue = 0;
    /**
     * Holds the angle the last rotation ended at, so the next animation starts where the pointer
     * rests.
     */
    private float startView; //表盘指针开始值

    /**
     * Weight currently chosen. It starts from preferences, is overwritten by every setValue, and
     * is the value saveDate stores.
     */
    private float resultValue;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_bodyweight;
    }

    /**
     * NEW_TASK lets the activity be started from a context that is not an activity; the
     * is_from_notify extra marks this kind of launch.
     */
    public static Intent getNotifyIntent(Context mContext) {
        Intent intent = new Intent(mContext, RecordBWActivity.class);
        intent.putExtra("is_from_notify", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored weight string is parsed as a float; a string that is not a number throws
        // NumberFormatException here.
        resultValue = Float.valueOf(UserPrefs.getInstance(getApplicationContext()).getCurrentWeight());
        getTitleBar().setTitle("记录体重");
        getTitleBar().getLeftButtonView().setVisibility(View.GONE);
        getTitleBar().setRightButtonRes(-1).setRightTextViewString(R.string.yes).setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                EventsUtils.getInstance().countEvent(getApplicationContext(), "jl-qd", -334, null);
                Use.showToast(getApplicationContext(), "保存成功");
                saveDate();
                finish();
            }
        });
        getTitleBar().setLeftButtonRes(-1).setLeftTextViewString(R.string.cancel).setLeftTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        mWinheight = frame.height();
        mtx_bw = (MagicTextView) findViewById(R.id.mtx_bw);
        // Entry i holds i + 30, so the first wheel spans 30 to 200, and a wheel index maps back to
        // kilograms by adding 30.
        numbers = new int[171];
        for (int i = 0; i < numbers.length; i ++) {
            numbers[i] = i + 30;
        }
        // counts[i] is the tenth digit i and countPoint[i] is its label, for example ".5" for
        // index 5.
        counts = new int[10];
        String[] countPoint = new String[10];
        for (int i = 0; i < counts.length; i ++) {
            counts[i] = i;
            countPoint[i] = "." + i;
        }
        tv_weight_change = (TextView) findViewById(R.id.tv_weight_change);
        wv1 = (WheelView) findViewById(R.id.wv1);
        wv1.setAdapter(numbers);
        wv2 = (WheelView) findViewById(R.id.wv2);
        wv2.setAdapter(countPoint);
        wv1.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {}

            @Override
            public void onScrollingFinished(WheelView wheel) {
                setValue();
            }
        });
        wv2.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {}

            @Override
            public void onScrollingFinished(WheelView wheel) {
                setValue();
            }
        });
        lineView = (LineView) findViewById(R.id.lineview);
        // For exactly 30 kg the pointer is set to -1 degrees, the same angle setValue computes for
        // 30, so the first setValue rotation runs from -1 to -1 instead of sweeping from 0.
        if (resultValue == 30) {
            setRotate(0.05F, -1);
            startView = -1;
        }
        setCurrItem(resultValue);
        setValue();
    }

    private void setValue() {
        // Reads the wheels back into kilograms: index 42 on the first wheel and 5 on the second
        // give 72 + 5 / 10.0 = 72.5.
        int number = numbers[wv1.getCurrentItem()];
        int count = counts[wv2.getCurrentItem()];
        double value = number + count / 10.0;
        resultValue = (float)value;
        if (lastValue == 0) {
            lastValue = resultValue;
        } else {
            // The difference is taken on the exact BigDecimal expansions of the two floats, then
            // rounded to one decimal through DecimalFormat. Locale.US keeps the separator a dot so
            // Float.valueOf can parse it. Example: 72.5 against 70.0 gives 2.5 and the increase
            // message; equal values format as ".0", which parses to 0 and gives the no-change
            // message.
            BigDecimal b1 = new BigDecimal(resultValue);
            BigDecimal b2 = new BigDecimal(lastValue);
            float cha = b1.subtract(b2).floatValue();
            DecimalFormat decimalFormat=new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
            cha  = Float.valueOf(decimalFormat.format(cha));
            if (cha > 0) {
                tv_weight_change.setText(Html.fromHtml("比上次体重增加了<font color=red >" + Math.abs(cha) + "kg</font>"));
            } else if (cha < 0){
                tv_weight_change.setText(Html.fromHtml("比上次体重减少了<font color=red >" + Math.abs(cha) + "kg</font>"));
            } else if (cha == 0){
                tv_weight_change.setText(Html.fromHtml("当前体重无变化"));
            }
        }
        if (bFirst){
            mtx_bw.setValue(value, "kg");
            bFirst = false;
        } else {
            mtx_bw.setValueWithoutAnimation(value, "kg");
        }
        // Maps 30 to 200 kg onto -1 to 177.5 degrees, so 115 kg gives 85 / 170 * 178.5 - 1 =
        // 88.25. The end angle is kept in startView so the next animation continues from there.
        setRotate(startView, ((float) ((value - 30) / 170 * 178.5) - 1));
        startView = (float) ((value - 30) / 170 * 178.5 - 1);
    }

    private void setRotate(float start, float end) {
        // The pivot is the horizontal centre and bottom edge of the line view, and setFillAfter
        // keeps the view at the end angle after the one-second animation.
        RotateAnimation animation = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        lineView.startAnimation(animation);
    }

    /**
     * 设置数值
     * @param value 显示的数值
     */
    private void setCurrItem(float value) {
        // Splits the float's decimal string, so 72.5 becomes "72" and "5", selecting index 42 on
        // the first wheel and 5 on the second. Any parse or index failure is swallowed, leaving
        // any wheel not yet set where it was.
        String[] s = String.valueOf(value).split("\\.");
        try {
            wv1.setCurrentItem(Integer.valueOf(s[0]) - 30);
            wv2.setCurrentItem(Integer.valueOf(s[1]));
        } catch (Exception e){}
    }
    /**
     * 保存数据
     */
    private void saveDate(){
        // onExcute does the storage work and onFinish raises listener event -252 once it
        // completes.
        new ThreadUtil().addTask(this, new ThreadUtil.ITasker() {
            @Override
            public void onFinish(Object result) {
                CallListenerController.getInstance().doListener(-252, null);

            }

            @Override
            public Object onExcute() {
                // Preferences get the new weight and recomputed daily calorie figures before the
                // database is touched.
                UserPrefs.getInstance(RecordBWActivity.this).setCurrentWeight(String.valueOf(resultValue));
                UserPrefs.getInstance(getApplicationContext()).setConsume_calories(ComputerUtil.todayUseNum(getApplicationContext(), UserPrefs.getInstance(RecordBWActivity.this).getDifficultyType()));
                UserPrefs.getInstance(getApplicationContext()).setGet_calories((int) ComputerUtil.todayNeedNum(getApplicationContext(), UserPrefs.getInstance(RecordBWActivity.this).getIdentity()));
                // Today's row is created or rewritten, then the whole table is read back and sent
                // as one list by recordWeight, but only when the user is logged in.
                WeightCtrl.getInstance().createOrUpdate(resultValue);//添加到数据库中
                //添加数据之后添加到网络上面
                List<Weight>  weightList = WeightCtrl.getInstance().qureyList();
                if (UserController.getInstance().isLogin(getApplicationContext())){
                    WeightCtrl.getInstance().recordWeight(getApplicationContext(),weightList);
                }
                return null;
            }
        });
    }

}
