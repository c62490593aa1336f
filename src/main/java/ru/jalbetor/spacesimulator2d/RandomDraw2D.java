/*
 * Animates a randomly generated planetary system on an Android view, with pinch zoom and drag
 * panning. init reads per-planet parameters from the static arrays of RandomSolar and builds, for
 * each body, a paint, a bitmap, a path with its PathMeasure, a starting step and a per-frame step
 * change; all these lists and arrays share the index i. onDraw draws the sun and every orbit,
 * places each body at its distance along its path, advances that distance, adjusts the step and
 * calls invalidate so drawing repeats. Touches feed a ScaleGestureDetector whose listener sets
 * zoom and pivot, while drags shift the pan offset; both are applied to the canvas before drawing.
 * RandomSolar and StartDisplay must be filled before the view is built.
 */
package ru.jalbetor.spacesimulator2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

public class RandomDraw2D extends View {

    /**
     * Static, so every instance of this view shares these arrays and each init call replaces them.
     */
    static float[] maxStep, mStep, mPathLength, uskorenie;
    /**
     * Distance travelled by each body along its path, reset to zero when a closed orbit is
     * completed.
     */
    private float[] mDistance;
    Bitmap bitmap;
    private Path mPath,tPath;
    private Paint mPaint,tPaint,paintsol;
    private ArrayList<Path> paths;
    private ArrayList<Paint> paints;
    private PathMeasure mPathMeasure,tPathMeasure;
    private ArrayList<PathMeasure> pathMeasures;
    private ArrayList<Bitmap> bitmaps;
    private ArrayList<Matrix> matrixes;
    private RectF rectF;
    private Rect rect;
    private Paint mpaint;
    private Bitmap bmp,BitmapSol,mBitmap,tBitmap,t2Bitmap;
    private Matrix mMatrix,tMatrix;
    private Paint m2Paint;
    private float mPosition[], mTan[],tPosition[], tPathLenght;
    private ScaleGestureDetector mScaleDetector;
    private float mScaleFactor = 1.f;
    /**
     * Half the sun bitmap size, subtracted so the sun image is centred on the middle of the
     * RandomSolar area.
     */
    private int XSUN,YSUN;
    private float x,y,xx,pathLength,l2,k2,t,S,scalePointX,scalePointY;
    /**
     * circle holds 1 for the open curve of orbitType 2, 2 for orbitType 1 and 3 for any other
     * type; only value 1 is tested in onDraw.
     */
    private int[] mOffsetX,mOffsetY,m2OffsetX,m2OffsetY,circle;
    private double []orbitRatios;
    /**
     * mPosX and mPosY are the pan offset in canvas units; mLastTouchX and mLastTouchY hold the
     * previous touch point for computing drag deltas.
     */
    private float mLastTouchX,mLastTouchY,cX,cY,mPosX,mPosY;
    private float[] orbitScales;
    private String label;

    /**
     * Only this constructor prepares tPaint; the other two leave it null.
     */
    public RandomDraw2D(Context context) {
        super(context);
        init();
        tPaint = new Paint();
        tPaint.setColor(Color.argb(255, 255, 255, 0));
        tPaint.setStyle(Paint.Style.FILL);
    }

    public RandomDraw2D(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public RandomDraw2D(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Arrays are sized by StartDisplay.kolvoP but filled up to RandomSolar.sR.length, so kolvoP
     * must be at least that length.
     */
    private void init(){


       mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());

    paths = new ArrayList<Path>();
    paints = new ArrayList<Paint>();
    pathMeasures = new ArrayList<PathMeasure>();
    bitmaps = new ArrayList<Bitmap>();
    mOffsetX = new int[StartDisplay.kolvoP];
    mOffsetY = new int[StartDisplay.kolvoP];
    circle = new int[StartDisplay.kolvoP];
        mStep = new float[StartDisplay.kolvoP];
        mPathLength = new float[StartDisplay.kolvoP];
        mDistance = new float[StartDisplay.kolvoP];
        orbitScales = new float[StartDisplay.kolvoP];
        maxStep = new float[StartDisplay.kolvoP];
        orbitRatios = new double[StartDisplay.kolvoP];
        uskorenie= new float[StartDisplay.kolvoP];
        mpaint = new Paint();
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.maxresdefault);
        BitmapSol = BitmapFactory.decodeResource(getResources(), R.drawable.sun);

        XSUN = BitmapSol.getWidth()  / 2;
        YSUN = BitmapSol.getHeight()  / 2;



        paintsol = new Paint();
        // First pass: one dashed translucent stroke paint and one body bitmap per planet, added in
        // index order so paints.get(i) and bitmaps.get(i) match planet i.
        for (int i = 0; i < RandomSolar.sR.length; i++) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.argb(150, RandomSolar.colorR[i], RandomSolar.colorG[i], RandomSolar.colorB[i]));
        mPaint.setStrokeWidth(1f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));

        paints.add(mPaint);
        if (!StartDisplay.minimalis)
        {
            // Pick one of the six planet skins at random
            int randomSkin = (int) (Math.random() * 6) + 1;
            // Math.random() * 6 lies in [0, 6), so the cast plus one gives 1 to 6 and the default
            // branch is never reached.
            switch (randomSkin) {
                case 1:
                    tBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.earth);
                    break;

                case 2:
                    tBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jupiter);
                    break;
                case 3:
                    tBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mars);
                    break;

                case 4:
                    tBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.merkurii);
                    break;
                case 5:
                    tBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.neptun);
                    break;
                case 6:
                    tBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.venus);
                    break;
                default:
                    break;
            }
        }
            else {tBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circleempty);}
        // Integer division, e.g. radR 45000 gives a 45-pixel square, so radR must be at least 1000
        // for a non-empty bitmap; the offsets below are half that side and centre the image on the
        // path point.
        mBitmap = Bitmap.createScaledBitmap(tBitmap, RandomSolar.radR[i]/1000, RandomSolar.radR[i]/1000, false);
                mOffsetX[i] = mBitmap.getWidth() / 2;
                mOffsetY[i] = mBitmap.getHeight() / 2;

        bitmaps.add(mBitmap);
    }


        // Second pass: builds each path and its PathMeasure, and sets the starting step, the
        // target step and the per-frame change between them.
        for (int i = 0; i < RandomSolar.sR.length; i++) {

            orbitRatios[i] = RandomSolar.kk[i];
            orbitScales[i] = (float)orbitRatios[i];

            mPath = new Path();

            // Open quadratic curve from right of the centre, bending through the lower-right
            // corner to twice the height; it is not closed, so the body travels it once.
            if (RandomSolar.orbitType[i] == 2){
                circle[i] = 1;
                mPath.moveTo(RandomSolar.width/2 + RandomSolar.a[i], RandomSolar.height/2);
                mPath.quadTo(RandomSolar.width, RandomSolar.height, RandomSolar.width/2  * (1 - RandomSolar.uR[i] / RandomSolar.pfor[i]),RandomSolar.height *2);
                paths.add(mPath);
            mPathMeasure = new PathMeasure(paths.get(i), false);
                pathMeasures.add(mPathMeasure);
                mPathLength[i] = mPathMeasure.getLength();
                pathLength = mPathLength[i];
                mStep[i] = RandomSolar.uR[i] / 18.75f;
               mDistance[i] = 0;
                // Example: length 400 (square root 20) and uR / pfor of 2 give 360 / 40 = 9, then
                // 9 / 18.75 = 0.48.
                maxStep[i] = 360 / ((float) Math.sqrt(mPathLength[i]) * RandomSolar.uR[i] / RandomSolar.pfor[i]) / 18.75f;
               // Change such that v² = v0² + 2·a·(L/2): e.g. step 2, target 4, length 600 gives
               // (16 - 4) / 600 = 0.02.
               uskorenie[i] = (maxStep[i] * maxStep[i] - mStep[i] * mStep[i]) / mPathLength[i];

            }else if (RandomSolar.orbitType[i] == 1) {
                circle[i] = 2;
                // Oval offset left of the centre by the focus value; the body starts at maxU and
                // its negative uskorenie slows it in the first half of the path.
                rectF = new RectF(RandomSolar.width/2 - RandomSolar.a[i] * 2+RandomSolar.focus[i], RandomSolar.height/2 - RandomSolar.sR[i], RandomSolar.width/2 + RandomSolar.focus[i], RandomSolar.height/2+RandomSolar.sR[i]);
                mPath.addOval(rectF, Path.Direction.CW);
                paths.add(mPath);
            mPathMeasure = new PathMeasure(paths.get(i), false);
                pathMeasures.add(mPathMeasure);
                mPathLength[i] = mPathMeasure.getLength();
                pathLength = mPathLength[i];
            mStep[i] = RandomSolar.maxU[i] / 18.75f;
                maxStep[i] = RandomSolar.minU[i] / 18.75f;
               mDistance[i] = 0;
                uskorenie[i] =  (maxStep[i] * maxStep[i] - mStep[i] * mStep[i]) / mPathLength[i];

            }else{
                circle[i] = 3;
                // Mirror-image oval to the right of the centre; the body starts at minU and speeds
                // up toward maxU in the first half.
                rectF = new RectF(RandomSolar.width/2  - RandomSolar.focus[i], RandomSolar.height/2 - RandomSolar.sR[i], RandomSolar.width/2+RandomSolar.a[i]*2 - RandomSolar.focus[i], RandomSolar.height/2+RandomSolar.sR[i]);
                mPath.addOval(rectF, Path.Direction.CW);
                paths.add(mPath);
                mPathMeasure = new PathMeasure(paths.get(i), false);
                pathMeasures.add(mPathMeasure);
                mPathLength[i] = mPathMeasure.getLength();
                pathLength = mPathLength[i];
            mStep[i] = RandomSolar.minU[i] / 18.75f;
                maxStep[i] = RandomSolar.maxU[i] / 18.75f;
                mDistance[i] = 0;
                uskorenie[i] =  (maxStep[i] * maxStep[i] - mStep[i] * mStep[i]) / mPathLength[i];

            }
        }
        mPosition = new float[2];
        mTan = new float[2];
        mMatrix = new Matrix();

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);


        // Paired with restore below so the zoom and pan do not build up across frames.
        canvas.save();

        canvas.scale(mScaleFactor, mScaleFactor, scalePointX  , scalePointY);
        // Applied after scale, so the pan is in scaled canvas units and a drag moves the scene at
        // the same speed as the finger at any zoom.
        canvas.translate(mPosX , mPosY );

        if(!StartDisplay.minimalis)
        canvas.drawBitmap(BitmapSol,RandomSolar.width/2-XSUN,RandomSolar.height/2-YSUN,null);
        else {paintsol.setColor(Color.WHITE);
            paintsol.setStyle(Paint.Style.FILL);
            canvas.drawCircle(RandomSolar.width/2,RandomSolar.height/2,30,paintsol);}

        mpaint.setColor(Color.MAGENTA);
        mpaint.setTextSize(25);
        for (int i = 0; i < RandomSolar.sR.length; i++) {

            canvas.drawPath(paths.get(i), paints.get(i));
            // A closed orbit whose distance reached its length skips drawing for this frame and
            // restarts at zero.
            if ((mDistance[i] < mPathLength[i])  ) {

                    pathMeasures.get(i).getPosTan(mDistance[i], mPosition, mTan);

                mMatrix.reset();


                // Shifts by half the bitmap size so the image centre, not its corner, sits on the
                // path point.
                mMatrix.postTranslate(mPosition[0] - mOffsetX[i], mPosition[1] - mOffsetY[i]);

                canvas.drawBitmap(bitmaps.get(i), mMatrix, mpaint);

                // Within the last 5 units of the open curve the step is zeroed before being added,
                // so the distance stops growing and the body stays parked near the curve end.
                if (circle[i] ==1&& (mDistance[i] > mPathLength[i] - 5))
                    mStep[i] = 0;

                 mDistance[i] += mStep[i];

                // Speed rises in the first half of the orbit and falls by the same amount per
                // frame in the second half.
                if(RandomSolar.orbitType[i] == 0) {
                    if (mDistance[i] < mPathLength[i]/2) {
                        mStep[i] = mStep[i] + uskorenie[i];
                    } else mStep[i] = mStep[i] - uskorenie[i];
                }
                // Same split as above with the signs swapped; since uskorenie is negative here,
                // the body slows first and then speeds up again.
                if(RandomSolar.orbitType[i] == 1){
                        if (mDistance[i] > mPathLength[i]/2)
                            mStep[i] = mStep[i] -uskorenie[i];

                        else  mStep[i] = mStep[i] + uskorenie[i];

                }
                if(RandomSolar.orbitType[i] == 2){
                        // Grows whichever sign uskorenie has, so the body never turns back.
                        mStep[i] = mStep[i] + Math.abs(uskorenie[i]);
                }
        }

                else {mDistance[i] = 0;}

            // Requests another frame, keeping the animation running without a timer.
            invalidate();
}


        canvas.restore();

    }



    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Let the ScaleGestureDetector inspect all events.
        mScaleDetector.onTouchEvent(ev);

        final int action = ev.getAction();




        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Undoes the zoom around the pivot: with pivot x 100 and scale 2, a touch at 300
                // gives 100 and a later move to 340 gives 120, a 20-unit pan.
                float x=(ev.getX() - scalePointX) / mScaleFactor;
                float y=(ev.getY() - scalePointY) / mScaleFactor;

                // Convert touch coordinates into canvas coordinates accounting for zoom.
                cX = x - mPosX + scalePointX;
                cY = y - mPosY + scalePointY;

                // Store these initial touch coordinates so that we can calculate distance moved later.
                mLastTouchX = x;
                mLastTouchY = y;


                break;
            }

            case MotionEvent.ACTION_UP: {
                float x=(ev.getX() - scalePointX) / mScaleFactor;
                float y=(ev.getY() - scalePointY) / mScaleFactor;


                // Convert touch coordinates into canvas coordinates accounting for zoom.
                cX = x - mPosX + scalePointX;
                cY = y - mPosY + scalePointY;

                // Cleared on release; the next ACTION_DOWN sets them again before any move uses
                // them.
                mLastTouchX = 0;
                mLastTouchY = 0;
                invalidate();
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                float x=(ev.getX() - scalePointX) / mScaleFactor;
                float y=(ev.getY() - scalePointY) / mScaleFactor;
                // Convert touch coordinates into canvas coordinates accounting for zoom.
                cX = x - mPosX + scalePointX;
                cY = y  - mPosY + scalePointY;



                // Only move if the ScaleGestureDetector isn't processing a gesture.
                if (!mScaleDetector.isInProgress()) {
                    final float dx = x - mLastTouchX; // Change in X
                    final float dy = y - mLastTouchY; // Change in Y

                    mPosX += dx;
                    mPosY += dy;

                    invalidate();
                }

                // Updated even while a pinch is in progress, so the first drag after the pinch
                // ends does not jump by the distance moved during the pinch.
                mLastTouchX = x;
                mLastTouchY = y;

                break;
            }
        }

        // Returning true keeps this view receiving the rest of the gesture's events.
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // Multiplied before clamping, so a factor of 1.8 times 1.25 gives 2.25 and is then
            // clamped to 2.0.
            mScaleFactor *= detector.getScaleFactor();
            // The pivot follows the latest pinch focus, and onDraw scales around it.
            scalePointX =  detector.getFocusX();
            scalePointY =  detector.getFocusY();
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 2.0f));



            invalidate();
            return true;
        }
    }


}
