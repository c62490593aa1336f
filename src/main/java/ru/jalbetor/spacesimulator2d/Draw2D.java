/*
 * Animates bodies around a central sun on a pannable, zoomable canvas. init reads per-body data
 * from Solar and MainActivity to build, for each index, a dashed orbit path, its PathMeasure and
 * length, a body image and the step values; each list is filled in index order, so paths, paints,
 * pathMeasures and bitmaps all share index i. onDraw then moves each body along its path by mStep
 * per frame, changes mStep by uskorenie, and requests the next frame. Touch events set the pan
 * offsets and, through ScaleListener, the zoom factor and focus point that onDraw applies before
 * drawing.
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

public class Draw2D extends View {

    private float mScaleFactor = 1.f, scalePointX, scalePointY;
    private ScaleGestureDetector mScaleDetector;
    private Path mPath;
    private Paint mPaint, tPaint;
    private PathMeasure tPathMeasure;
    private PathMeasure mPathMeasure;
    private Bitmap mBitmap;
    private Bitmap t2Bitmap;
    private ArrayList<Bitmap> bitmaps;
    private float[] mPosition, tPosition;
    private float[] mTan;
    private ArrayList<PathMeasure> pathMeasures;
    private ArrayList<Path> paths;
    private ArrayList<Paint> paints;
    private Matrix mMatrix, tMatrix;
    private Paint mpaint;
    /**
     * circle holds a path code set in init: 1 for orbitType 2 (open curve), 2 for orbitType 1, and
     * 3 for any other type.
     */
    private int[] mOffsetX, mOffsetY, circle;
    private int[] m2OffsetX, m2OffsetY;
    /**
     * Distance each body has travelled along its path, in path units; set back to 0 once it
     * reaches the path length.
     */
    private float[] mDistance;
    private Paint m2Paint;
    private String label;
    private float time;
    private float S;
    private float mPosX, mPosY;
    private float mLastTouchX, mLastTouchY;
    private float cX, cY;
    private RectF rectF;
    private Path tPath;
    private float tPathLenght;
    private float spareLength, lastPathLength, spareK, spareX;
    private Bitmap BitmapSol, tBitmap;
    private Bitmap bmp;
    Bitmap bitmap;
    private Rect rect;
    private Paint paintsol;
    private int XSUN, YSUN;
    private float [] periodsFloat;
    private double [] periodsYears;

    private float x;
    private float y;

    public Draw2D(Context context) {
        super(context);
        init();
        tPaint = new Paint();
        tPaint.setColor(Color.argb(255, 255, 255, 0));
        tPaint.setStyle(Paint.Style.FILL);
    }

    public Draw2D(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Draw2D(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        paths = new ArrayList<>();
        paints = new ArrayList<>();
        pathMeasures = new ArrayList<>();
        bitmaps = new ArrayList<>();
        // Arrays are sized by MainActivity.kolvo but filled for Solar.sR.length bodies, so kolvo
        // must be at least that count.
        mOffsetX = new int[MainActivity.kolvo];
        mOffsetY = new int[MainActivity.kolvo];
        circle = new int[MainActivity.kolvo];
        uskorenie = new float[MainActivity.kolvo];
        mStep = new float[MainActivity.kolvo];
        maxStep = new float[MainActivity.kolvo];
        mPathLength = new float[MainActivity.kolvo];
        mDistance = new float[MainActivity.kolvo];
        periodsFloat = new float[MainActivity.kolvo];
        periodsYears = new double[MainActivity.kolvo];
        mpaint = new Paint();

        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.maxresdefault);
        BitmapSol = BitmapFactory.decodeResource(getResources(), R.drawable.sun);
        // Half the sun image size, subtracted in onDraw so the image is centred on the screen
        // middle.
        XSUN = BitmapSol.getWidth()/2;
        YSUN = BitmapSol.getHeight()/2;


        // The minimalist onDraw branch paints the sun with paintsol, even with no bodies.
        paintsol = new Paint();
        for (int i = 0; i < Solar.sR.length; i++) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            // Orbit lines are semi-transparent (alpha 150) in the body's colour, dashed 10 on and
            // 5 off.
            mPaint.setColor(Color.argb(150, MainActivity.colorR[i], MainActivity.colorG[i], MainActivity.colorB[i]));
            mPaint.setStrokeWidth(1f);
            mPaint.setStyle(Paint.Style.STROKE);
            float[] mintervals = new float[]{10.0f, 5.0f};
            mPaint.setPathEffect(new DashPathEffect(mintervals, 0.0f));
            paints.add(mPaint);

            if(!(StartDisplay.minimalis)) {
                // Math.random() lies in [0,1), so this value lies in [1,7) and the cast yields 1
                // to 6, matching the six cases.
                int randomSkin = (int) ((Math.random() * (6)) + 1);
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
                }
            }
            else{
                tBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circleempty);
            }

            // The image side is mass/10 pixels: mass 400 gives 40x40 and offsets of 20, which
            // onDraw subtracts to centre the image on the path point; a mass below 10 gives side
            // 0, which createScaledBitmap rejects.
            mBitmap = Bitmap.createScaledBitmap(tBitmap, (int) (Solar.massa[i] / 10), (int) (Solar.massa[i] / 10), false);
            mOffsetX[i] = mBitmap.getWidth() / 2;
            mOffsetY[i] = mBitmap.getHeight() / 2;
            bitmaps.add(mBitmap);
        }

        for (int i = 0; i < Solar.sR.length; i++) {
            periodsYears[i] = Solar.kk[i];
            periodsFloat[i] = (float) periodsYears[i];
            // Every branch below adds exactly one path and one PathMeasure, keeping paths.get(i)
            // and pathMeasures.get(i) aligned with i.
            mPath = new Path();
            if (Solar.orbitType[i] == 2) {
                circle[i] = 1;
                // The open curve starts a[i] right of the screen centre and bends down to y = 2 *
                // height, below the screen, so the body crosses it once instead of looping.
                mPath.moveTo(Solar.width / 2 + Solar.a[i], Solar.height / 2);
                mPath.quadTo(Solar.width, Solar.height * 2, Solar.width / 2 * (1 - Solar.uR[i] / Solar.pfor[i]), Solar.height * 2);
                paths.add(mPath);
                mPathMeasure = new PathMeasure(paths.get(i), false);
                pathMeasures.add(mPathMeasure);
                mPathLength[i] = mPathMeasure.getLength();
                lastPathLength = mPathLength[i];
                mStep[i] = Solar.uR[i] / 18.75f;
                mDistance[i] = 0;

                // Example: length 400 gives sqrt 20; with uR/pfor = 2 this is 360 / 40 = 9, then 9
                // / 18.75 = 0.48.
                maxStep[i] = 360 / ((float) Math.sqrt(mPathLength[i]) * Solar.uR[i] / Solar.pfor[i]) / 18.75f;
                // per-frame change of the step so that it goes from mStep to maxStep over the path length
                uskorenie[i] = (maxStep[i] * maxStep[i] - mStep[i] * mStep[i]) / mPathLength[i];
            }
            else if (Solar.orbitType[i] == 1) {
                circle[i] = 2;
                // The oval is 2a wide with its right edge at centre + focus: width 1000, a 200 and
                // focus 100 give 200 to 600, so the sun sits 100 right of the oval's middle.
                rectF = new RectF((Solar.width / 2 - Solar.a[i] * 2 + Solar.focus[i]), (Solar.height / 2 - Solar.sR[i]), (Solar.width / 2 + Solar.focus[i]), (Solar.height / 2 + Solar.sR[i]));
                mPath.addOval(rectF, Path.Direction.CW);
                paths.add(mPath);
                mPathMeasure = new PathMeasure(paths.get(i), false);
                pathMeasures.add(mPathMeasure);
                mPathLength[i] = mPathMeasure.getLength();
                lastPathLength = mPathLength[i];
                // The step starts at maxU and heads toward minU, so uskorenie is negative whenever
                // minU is below maxU.
                mStep[i] = Solar.maxU[i] / 18.75f;
                maxStep[i] =Solar.minU[i] / 18.75f;
                mDistance[i] = 0;
                // Example: steps 2 and 4 over length 600 give (16 - 4) / 600 = 0.02 per frame.
                uskorenie[i] = (maxStep[i] * maxStep[i] - mStep[i] * mStep[i]) / mPathLength[i];
            }

            else {
                circle[i] = 3;
                // Mirror of the case above: the left edge is centre - focus, so the sun sits focus
                // units left of the oval's middle.
                rectF = new RectF((Solar.width / 2 - Solar.focus[i]), (Solar.height / 2 - Solar.sR[i]), (Solar.width / 2 + Solar.a[i] * 2 - Solar.focus[i]), (Solar.height / 2 + Solar.sR[i]));
                mPath.addOval(rectF, Path.Direction.CW);

                paths.add(mPath);
                mPathMeasure = new PathMeasure(paths.get(i), false);
                pathMeasures.add(mPathMeasure);
                mPathLength[i] = mPathMeasure.getLength();
                lastPathLength = mPathLength[i];
                // Here the step starts at minU and heads toward maxU, the reverse of the orbitType
                // 1 case.
                mStep[i] = Solar.minU[i] / 18.75f;
                maxStep[i] = Solar.maxU[i] / 18.75f;
                mDistance[i] = 0;
                uskorenie[i] = (maxStep[i] * maxStep[i] - mStep[i] * mStep[i]) / mPathLength[i];
            }
        }

        mPosition = new float[2];
        mTan = new float[2];

        mMatrix = new Matrix();
    }

    /**
     * Static, so all Draw2D instances share these arrays; each init reallocates and overwrites
     * them.
     */
    static float[] uskorenie;
    static float[] mStep;
    static float[] maxStep;
    static float[] mPathLength ;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Scaling around the pinch focus comes before the pan translate, so pan offsets are in
        // unscaled units and are multiplied by the zoom on screen.
        canvas.scale(mScaleFactor, mScaleFactor, scalePointX, scalePointY);
        canvas.translate(mPosX, mPosY);
        if(!(StartDisplay.minimalis)) {
            canvas.drawBitmap(BitmapSol, (Solar.width / 2) - XSUN, (Solar.height / 2) - YSUN, null);
        }
        else
        {
            paintsol.setColor(Color.WHITE);
            paintsol.setStyle(Paint.Style.FILL);
            canvas.drawCircle((Solar.width / 2), (Solar.height / 2), 30, paintsol);
        }
        mpaint.setColor(Color.MAGENTA);
        mpaint.setTextSize(25f);
        for (int i = 0; i < Solar.sR.length; i++) {
            canvas.drawPath(paths.get(i), paints.get(i));

            // A body is drawn only while its distance is inside the path; PathMeasure gives the
            // point and tangent at that distance.
            if (mDistance[i] < mPathLength[i]) {
                pathMeasures.get(i).getPosTan(mDistance[i], mPosition, mTan);
                mMatrix.reset();
                // Shifting by half the image size puts the image centre on the path point.
                mMatrix.postTranslate(mPosition[0] - mOffsetX[i], mPosition[1] - mOffsetY[i]);
                canvas.drawBitmap(bitmaps.get(i), mMatrix, mpaint);
                if (circle[i] == 1) {
                    // Within 5 units of the curve's end the step is zeroed; the orbitType 2 branch
                    // below then regrows it by |uskorenie| each frame until the distance passes
                    // the length.
                    if (mDistance[i] > (mPathLength[i] - 5f)) {
                        mStep[i] = 0;
                    }
                }

                mDistance[i] += mStep[i];
                // The step changes one way before the half-way distance and the other way after
                // it, so speed is symmetric about the path's midpoint.
                if (Solar.orbitType[i] == 0) {

                    if (mDistance[i] < mPathLength[i] / 2) {
                        mStep[i] += uskorenie[i];

                    } else {
                        mStep[i] -= uskorenie[i];
                    }

                }

                if (Solar.orbitType[i] == 1) {
                    if (mDistance[i] > mPathLength[i] / 2) {
                        mStep[i] -= uskorenie[i];
                    } else {
                        mStep[i] += uskorenie[i];
                    }
                }

                if (Solar.orbitType[i] == 2) {
                    // The step only grows on the open curve, so the body never turns back
                    // before its end, whichever sign uskorenie has.
                    mStep[i] += Math.abs(uskorenie[i]);
                }
            } else {
                // The wrapping frame draws no image for this body, and mStep keeps its current
                // value into the next lap.
                mDistance[i] = 0;
            }
            // Requesting a redraw from inside onDraw keeps the animation running; with no bodies
            // the loop never runs and no further frame is requested.
            invalidate();
        }

        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees every event first, so isInProgress below reflects a pinch begun
        // by this same event stream.
        mScaleDetector.onTouchEvent(ev);
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                // Converts screen coordinates into the scaled space relative to the zoom focus, so
                // drags are measured in canvas units.
                float x = (ev.getX() - scalePointX) / mScaleFactor;
                float y = (ev.getY() - scalePointY) / mScaleFactor;
                cX = x - mPosX + scalePointX;
                cY = y - mPosY + scalePointY;
                mLastTouchX = x;
                mLastTouchY = y;
                break;
            }

            case MotionEvent.ACTION_UP: {
                float x = (ev.getX() - scalePointX) / mScaleFactor;
                float y = (ev.getY() - scalePointY) / mScaleFactor;
                cX = x - mPosX + scalePointX;
                cY = y - mPosY + scalePointY;
                // Zeroing the last touch means the next gesture's deltas are measured from its own
                // ACTION_DOWN.
                mLastTouchX = 0;
                mLastTouchY = 0;
                invalidate();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float x = (ev.getX() - scalePointX) / mScaleFactor;
                float y = (ev.getY() - scalePointY) / mScaleFactor;
                cX = x - mPosX + scalePointX;
                cY = y - mPosY + scalePointY;
                // Panning is skipped during a pinch; at zoom 2 a 100 px finger move gives dx 50,
                // which the scale in onDraw turns back into 100 px.
                if (!mScaleDetector.isInProgress()) {
                    float dx = x - mLastTouchX;
                    float dy = y - mLastTouchY;
                    mPosX += dx;
                    mPosY += dy;
                    invalidate();
                }
                // The last touch is updated even while pinching, so panning resumes after a pinch
                // without a jump.
                mLastTouchX = x;
                mLastTouchY = y;
                break;
            }
        }
        // Returning true keeps the view receiving the rest of each gesture's events.
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor accumulates across pinch events: 1.8 times a detector factor of 1.5 gives
            // 2.7, which the clamp below cuts to 2.0.
            mScaleFactor *= detector.getScaleFactor();
            scalePointX = detector.getFocusX();
            scalePointY = detector.getFocusY();
            //Ограничим маштабирование, чтобы дальше не уменьшать и не увеличивать максимально.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 2.0f));

            invalidate();
            return true;
        }
    }
}
