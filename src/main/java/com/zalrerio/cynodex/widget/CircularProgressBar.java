/*
 * A round record-and-play button: a press starts a recording whose progress grows by one each
 * second and is drawn as an arc, and release or the time limit ends it. In play mode the centre
 * cycles through three sound icons every half second. onTouchEvent drives the state flags and
 * calls the OnRecorderListener. The two Runnables on handler tick the progress and the play
 * animation, and mHandler turns the delayed LONG_CLICK and the TIME_OUT messages into state
 * changes. onDraw only reads this shared state and the paint colours the other methods swap, and
 * destroy() removes pending messages, callbacks and the timer.
 */
package com.zalrerio.cynodex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CircularProgressBar extends View {


    /**
     * Message codes for mHandler: LONG_CLICK comes from the one-second Timer set on a repeat
     * press, and TIME_OUT from setProgress once progress reaches mTotalProgress.
     */
    private final static int LONG_CLICK = 1;
    private final static int TIME_OUT = 2;
    private static final int TOUCH_SLOP = 20;
    // 半径,宽度，圆颜色，圆环颜色
    private float mRadius,mStrokeWidth;
    //RingRadius圆环的的半径
    private float mRingRadius;
    private int mCircleColor,mRingColor;

    private Paint mCirclePaint,mRingPaint,mTextPaint,mCirclePaint2,mCirclePaint3;
    private float mTxtWidth;
    private float mTxtHeight;
    // 圆心x坐标
    private int mXCenter;
    // 圆心y坐标
    private int mYCenter;
    //总进度
    public int mTotalProgress = 180;
    //当前进度
    public int mProgress = 0;

    private int mLastMotionX, mLastMotionY;
    /**
     * Counts ACTION_DOWNs since the last reset. Only the first press (value 1) starts recording at
     * once; later presses need a one-second hold. ACTION_CANCEL and a too-short first recording
     * set it back to 0.
     */
    public int mCounter;

    /**
     * Frames of the play animation. resIndex is -1 before the first frame and 99 for the finished
     * state, which shows the last frame; other values show the microphone icon when not playing.
     */
    private static int[] res = new int[]{
            R.drawable.icon_sound_1,
            R.drawable.icon_sound_2,
            R.drawable.icon_sound_3,
    };
    private int resIndex = -1;

    /**
     * Runs both Runnables on the looper of the thread that builds the view.
     */
    private Handler handler = new Handler();

    //设置是否停止录音
    private boolean isStopRecording = false;

    //设置录音的进度
    private Runnable recordProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Ticks once per second until isStopRecording is set. The first tick runs
            // synchronously from startRecordProgress, so progress is 1 right after start. Reaching
            // mTotalProgress makes setProgress post TIME_OUT, which sets isStopRecording and ends
            // the loop at the next tick.
            if(mProgress<=mTotalProgress && !isStopRecording){
                mProgress++;
                setProgress(mProgress);
                handler.postDelayed(recordProgressRunnable,1000);
            }
        }
    };

    //设置是否播放动画，false为不播放了
    public boolean isRunning = true;

    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            // Cycles resIndex through 0, 1, 2, 0 and so on, redrawing every 500 ms while
            // isRunning. playVoice starts it at -1, so the first frame is index 0.
            if(isRunning && resIndex<=res.length-1){
                resIndex ++;
                if(resIndex>=res.length){
                    resIndex = 0;
                }
                postInvalidate();
                handler.postDelayed(playRunnable,500);
            }
        }
    };

    /**
     * 长按的handler，设置当长按1s后进入的长按事件，录音
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // LONG_CLICK starts a recording just as the first press in onTouchEvent does. TIME_OUT
            // ends it and clears isLongClick, so the next ACTION_UP is treated as the timeout
            // release, then reports doFinish.
            switch (msg.what) {
                case LONG_CLICK:
                    isLongClick = true;
                    isStopRecording = false;
                    onRecorderListener.doRecording();
                    showReadyRecordImg();
                    setProgress(0);
                    startRecordProgress();
                    break;
                case TIME_OUT:
                    isTimeOut = true;
                    isLongClick = false;
                    isStopRecording = true;
                    ToastUtil.show(getContext(),"录音时间到");
                    onRecorderListener.doFinish();
                    break;
            }
        }
    };
    /**
     * Set by TIME_OUT and cleared by the next ACTION_UP, so that release neither plays nor pauses.
     */
    private boolean isTimeOut = false;
    private boolean isMoved;
    private boolean isReleased;

    private boolean isHaveVoice = false;
    private boolean isPlay = false;//是否正在播放音频
    private boolean isLongClick = false;
    OnRecorderListener onRecorderListener;

    /**
     * Non-null only while a one-second long-press wait is pending. Release, cancel and destroy
     * each cancel it and set it back to null, and ACTION_DOWN creates one only when none is
     * pending.
     */
    private Timer mTimer = null;
    public boolean isTimeShort = false;

    public interface OnRecorderListener {

        void refusePermission();

        void doRecording();

        void doPause();

        void doFinish();

        void recordTimeShort();

        void doPlaying();
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read first, because initVariable copies the colours and stroke width
        // into the paints.
        initAttrs(context, attrs);
        initVariable();
    }



    /**
     * 初始化属性
     * @param context
     * @param attrs
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CircularProgressBar, 0, 0);
        mRadius = typedArray.getDimension(R.styleable.CircularProgressBar_radius, 80);
        mStrokeWidth = typedArray.getDimension(R.styleable.CircularProgressBar_strokeWidth, 10);
        mCircleColor = typedArray.getColor(R.styleable.CircularProgressBar_circleColor, Color.WHITE);
        mRingColor = typedArray.getColor(R.styleable.CircularProgressBar_ringColor, Color.WHITE);
        typedArray.recycle();
        // Centres the ring stroke inside mRadius: with the defaults 80 and 10, the ring path has
        // radius 75 and its outer edge lands at 80.
        mRingRadius = mRadius-mStrokeWidth/2;
    }

    /**
     * 初始化一些变量值
     */
    private void initVariable() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);

        mCirclePaint2 = new Paint();
        mCirclePaint2.setAntiAlias(true);
        mCirclePaint2.setColor(Color.parseColor("#b5e5e2"));
        mCirclePaint2.setStyle(Paint.Style.FILL);

        mCirclePaint3 = new Paint();
        mCirclePaint3.setAntiAlias(true);
        mCirclePaint3.setColor(Color.parseColor("#298B86"));
        mCirclePaint3.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        mXCenter = getWidth()/2 ;
        mYCenter = getHeight()/2 ;

        // 绘制内圆
        canvas.drawCircle(mXCenter, mYCenter, mRadius+mRadius/10, mCirclePaint);
        // Disc radii scale with mRadius: 1.1× for the outer one, 0.75× here and 0.5× for the inner
        // one. With radius 80 that gives 88, 60 and 40.
        canvas.drawCircle(mXCenter, mYCenter, mRadius-mRadius/4, mCirclePaint2);
        if(isPlay){
            canvas.drawCircle(mXCenter, mYCenter, mRadius-mRadius/2, mCirclePaint3);
            // Needs resIndex in 0..2, which playVoice and playRunnable keep while isPlay is true.
            Bitmap bimap = BitmapFactory.decodeResource(getResources(),res[resIndex]);
            canvas.drawBitmap(bimap, mXCenter-bimap.getWidth()/2f, mYCenter-bimap.getHeight()/2f, null);
        }else{
            // 99 is the finished state set by showRecordFinishImg. It restores the idle paint
            // colours for later draws and shows the last sound frame.
            if(resIndex == 99){
                mCirclePaint.setColor(Color.parseColor("#ddf3f2"));
                mCirclePaint2.setColor(Color.parseColor("#b5e5e2"));
                canvas.drawCircle(mXCenter, mYCenter, mRadius-mRadius/2, mCirclePaint3);
                Bitmap bimap = BitmapFactory.decodeResource(getResources(),res[2]);
                canvas.drawBitmap(bimap, mXCenter-bimap.getWidth()/2f, mYCenter-bimap.getHeight()/2f, null);

            }else{
                Bitmap bimap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_micro);
                canvas.drawBitmap(bimap, mXCenter-bimap.getWidth()/2f, mYCenter-bimap.getHeight()/2f, null);
            }
        }

        if(mProgress>0){
            // 绘制圆环
            RectF oval = new RectF();
            // The arc's bounding square has side 2×mRingRadius around the centre.
            oval.left = mXCenter - mRingRadius;
            oval.top = mYCenter - mRingRadius;
            oval.right = mRingRadius*2 + (mXCenter - mRingRadius);
            oval.bottom = mRingRadius*2 + (mYCenter - mRingRadius);
            // These colours change after this frame's discs are drawn, so the darker fill shows
            // from the next redraw on.
            mCirclePaint.setColor(Color.parseColor("#209e98"));
            mCirclePaint2.setColor(Color.parseColor("#055955"));
            // Starts at the top (-90°) and sweeps counterclockwise by the elapsed share of 360°.
            // For example, 45 of 180 gives -90°, a quarter ring.
            canvas.drawArc(oval, -90,  -((float)mProgress/mTotalProgress*360), false, mRingPaint);
        }



    }

    /**
     * Redraws with postInvalidate, so it can be called from any thread. Each call with a value at
     * or above mTotalProgress posts another TIME_OUT.
     */
    public void setProgress(int num){
        mProgress = num;
        postInvalidate();
        if(mProgress>=mTotalProgress){
            Message msg = new Message();
            msg.what = CircularProgressBar.TIME_OUT;
            mHandler.sendMessage(msg);
        }
    }
    public void startRecordProgress(){
        recordProgressRunnable.run();
    }
    public void stopRecord(){
        isStopRecording = true;
        setProgress(0);
        handler.removeCallbacks(recordProgressRunnable);
    }

    public void playVoice(){
        // -1 makes the first playRunnable step show frame 0.
        resIndex = -1;
        isPlay = true;
        isRunning = true;
        playRunnable.run();
    }

    public void showRecordFinishImg(){
        // isRunning false plus resIndex 99 stops playRunnable even if a step is already queued.
        resIndex = 99;
        isPlay = false;
        isRunning = false;
        invalidate();
        handler.removeCallbacks(playRunnable);
    }

    public void showReadyRecordImg(){
        // Any value other than 99 shows the microphone icon while not playing.
        resIndex = 1;
        isPlay = false;
        setProgress(0);
        invalidate();
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint2.setColor(Color.parseColor("#b5e5e2"));
    }

    public void destroy(){
        // Clears every pending message, callback and timer, leaving no scheduled work behind.
        mHandler.removeMessages(LONG_CLICK, null);
        mHandler.removeMessages(TIME_OUT, null);
        handler.removeCallbacks(playRunnable);
        handler.removeCallbacks(recordProgressRunnable);
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }


    }
    public void setOnRecorderListener(OnRecorderListener listener) {
        onRecorderListener = listener;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // the current state of press
            setPressed(true);
            int x = (int) event.getX();
            int y = (int) event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stops parents such as a ViewPager from taking over the gesture while the
                    // button is held.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    mLastMotionX = x;
                    mLastMotionY = y;
                    mCounter++;
                    isLongClick = false;
                    // The first press records at once and switches to the active colours. Any
                    // later press must be held for one second before LONG_CLICK starts recording.
                    if (mCounter == 1) {
                        isLongClick = true;
                        isStopRecording = false;
                        onRecorderListener.doRecording();
                        showReadyRecordImg();
                        setProgress(0);
                        startRecordProgress();
                        mCirclePaint.setColor(Color.parseColor("#209e98"));
                        mCirclePaint2.setColor(Color.parseColor("#055955"));
                    } else {
                        if (null == mTimer) {
                            mTimer = new Timer();
                            mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Runs on the Timer thread, so it only posts LONG_CLICK; the
                                    // recording itself starts on mHandler's thread.
                                    Message m = mHandler.obtainMessage();
                                    m.what = LONG_CLICK;
                                    m.sendToTarget();
                                }
                            }, 1000);
                        }
                    }

                    break;
                // A cancelled gesture resets everything, including mCounter so the next press
                // starts at once, and is reported as refusePermission.
                case MotionEvent.ACTION_CANCEL: {
                    if (null != mTimer) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    mCounter = 0;
                    mCirclePaint.setColor(mCircleColor);
                    mCirclePaint2.setColor(Color.parseColor("#b5e5e2"));
                    mHandler.removeMessages(LONG_CLICK, null);
                    mHandler.removeMessages(TIME_OUT, null);
                    isStopRecording = true;
                    setProgress(0);
                    showReadyRecordImg();
                    destroy();
                    onRecorderListener.refusePermission();
                    break;
                }
                case MotionEvent.ACTION_UP:
                    setPressed(false);
                    isReleased = true;
                    if (null != mTimer) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    // A plain tap toggles playback, choosing doPlaying or doPause from isPlay. A
                    // tap that follows a timeout only clears the flag.
                    if(!isLongClick){
                         if(!isTimeOut){
                             if(!isPlay){
                                 onRecorderListener.doPlaying();
                             }else {
                                 onRecorderListener.doPause();
                             }
                         }else{
                             isTimeOut = false;
                         }
                    }else{
                        // Progress 3 is about two seconds in, because the first tick is immediate.
                        // Longer recordings are simply stopped; their progress loop ends at its
                        // next tick.
                        if(mProgress>=3){
                            isStopRecording = true;
                            isTimeShort = false;
                        }else{
                            // Too short: a first-press recording resets mCounter so the next press
                            // starts at once, while a long-press recording shows the finished
                            // image. Both then have all pending work and progress cleared.
                            if(mCounter==1){
                                mCounter = 0;
                            }else{
                                showRecordFinishImg();
                            }
                            isTimeShort = false;
                            if (null != mTimer) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            mHandler.removeMessages(LONG_CLICK, null);
                            mHandler.removeMessages(TIME_OUT, null);
                            handler.removeCallbacks(recordProgressRunnable);
                            isStopRecording = true;
                            setProgress(0);
                            mCirclePaint.setColor(mCircleColor);
                            mCirclePaint2.setColor(Color.parseColor("#b5e5e2"));
                        }
                        onRecorderListener.doFinish();

                    }
                    break;
            }

        // Always consumes the event, so the view receives the rest of the gesture.
        return true;
    }

}
