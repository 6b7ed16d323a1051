/*
 * A FrameLayout that inflates three stacked circle images and a text button. It offers two
 * independent effects: rotating the views (startRotate and stopRotate) and stepping the frames of
 * each circle's drawable (startShine and stopShine). A click on the text is passed to the
 * registered OnTouchVoiceListener. Setup runs once in the constructor, and the casts there need
 * the layout's circle drawables to be AnimationDrawable and the anim resources to have a rotate
 * root, or construction throws ClassCastException.
 */
package com.dramerio.model.figurewarming.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.model.figurewarming.R;

public class FigureDeploymentButtonView extends FrameLayout {

    /**
     * The inner and outer circles load the same rotate resource into two separate objects, so each
     * view runs its own Animation instance.
     */
    private RotateAnimation leftToRight;
    private RotateAnimation leftToRightOut;
    private RotateAnimation rightToLeft;
    private ImageView firgure_insidecircle, firgure_outercircle, firgure_middlecircle;
    private AnimationDrawable small, middle, outercircle;

    private TextView figure_bnt;

    private final int tickTimes = 27;

    private int time;

    private boolean timeFlat;

    /**
     * 按钮点击回调
     */
    public interface OnTouchVoiceListener {
        /**
         * 开始
         */
        void onStartClick();
    }

    /**
     * This stays null until setListener is called, and clicks are ignored while it is null.
     */
    private OnTouchVoiceListener mOnTouchVoiceListener;


    private float mTouchX, mTouchY;

    public FigureDeploymentButtonView(Context context) {
        this(context, null);
    }

    public FigureDeploymentButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setListener(OnTouchVoiceListener listener) {
        this.mOnTouchVoiceListener = listener;
    }


    /**
     * 设置时间
     *
     * @param time
     */
    public void setTime(int time) {
        this.time = time;
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_figuredeploymentbnt, this);
        firgure_insidecircle = (ImageView) findViewById(R.id.firgure_insidecircle);
        firgure_middlecircle = (ImageView) findViewById(R.id.firgure_middlecircle);
        firgure_outercircle = (ImageView) findViewById(R.id.firgure_outercircle);

        leftToRight = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);
        leftToRightOut = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);
        rightToLeft = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate_righttoleft);

        // getDrawable() returns each ImageView's source drawable. It must be an animation-list for
        // these casts to succeed.
        small = (AnimationDrawable) firgure_insidecircle.getDrawable();
        middle = (AnimationDrawable) firgure_middlecircle.getDrawable();
        outercircle = (AnimationDrawable) firgure_outercircle.getDrawable();

        figure_bnt = (TextView) findViewById(R.id.figure_bnt);
        figure_bnt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTouchVoiceListener != null) {
                    mOnTouchVoiceListener.onStartClick();
                }
            }
        });
    }


    public void startRotate() {
        // Fill-after keeps each circle at its final angle when the rotation ends instead of
        // snapping back. stopRotate's clearAnimation removes that transform.
        leftToRight.setFillAfter(true);
        leftToRightOut.setFillAfter(true);
        rightToLeft.setFillAfter(true);
        firgure_insidecircle.startAnimation(leftToRight);
        firgure_outercircle.startAnimation(leftToRightOut);
        firgure_middlecircle.startAnimation(rightToLeft);
    }

    public void stopRotate() {
        firgure_insidecircle.clearAnimation();
        firgure_outercircle.clearAnimation();
        firgure_middlecircle.clearAnimation();
    }


    /**
     * Frame animation is separate from rotation, so the circles can shine while they turn or while
     * they are still.
     */
    public void startShine() {
        small.start();
        middle.start();
        outercircle.start();

    }

    /**
     * stop() leaves each drawable on the frame it was showing.
     */
    public void stopShine() {
        small.stop();
        middle.stop();
        outercircle.stop();
    }

    public void setRotateText(String res) {
        figure_bnt.setText(res);
    }

    /**
     * Grows the image from 0 to 1.1 scale around its center over 300 ms. When that ends, it
     * switches to an endless pulse.
     */
    private void scaleAnmBreathe(final ImageView img) {
        img.setVisibility(View.VISIBLE);
        ScaleAnimation enterAnim = new ScaleAnimation(0f, 1.1f, 0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        enterAnim.setDuration(300);
        enterAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The pulse scales from 1.0 to 1.1 over 750 ms and reverses on each repeat, so the
                // image breathes between 1.0 and 1.1 until its animation is cleared.
                ScaleAnimation exitAnim = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                exitAnim.setDuration(750);
                exitAnim.setRepeatMode(Animation.REVERSE);
                exitAnim.setRepeatCount(Animation.INFINITE);
                img.setAnimation(exitAnim);
                img.startAnimation(img.getAnimation());
            }
        });
        img.startAnimation(enterAnim);
    }


}
