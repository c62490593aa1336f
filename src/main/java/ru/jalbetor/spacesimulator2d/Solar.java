/*
 * Derives orbital figures for MainActivity.kolvo planets and lists them as colored text. onCreate
 * allocates every per-planet array afresh and fills colors, radR and the semi-major axis a at
 * random, using white when StartDisplay.minimalis is set. When MainActivity.los is set, it then
 * overwrites a, massa and ex with custom values. A single pass classifies each orbit by
 * eccentricity and computes speeds, semi-minor axis, focus distance and period from a and
 * StartDisplay.massaSolnca. The results stay in static arrays, and the text list is built only
 * when StartDisplay.fulldisplay is false.
 */
package ru.jalbetor.spacesimulator2d;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;

public class Solar extends Activity {
    TextView textView;
    SpannableStringBuilder builders;
    ArrayList<SpannableString> spannableStrings;
    private float[] period;
    private float[] lent;
    static float[] sr;
    static float[] uR;
    static float[] uR2;
    static float[] maxU;
    static float[] minU;
    static float[] koefU;

    static double[] kk;
    static String[] kk1;
    static double[] massa;
    static float[] pfor;
    private float gravityConst;

    // тип орбиты: 2 - гиперболическая, 1 - эллиптическая, 0 - прочее
    static int[] orbitType;

    static int[] sR;
    static int[] sR2;
    static float[] ex;
    static int[] a;

    static double kR1;
    static double kR2;
    static int[] focus;
    static int[] radR;
    static int[] rad2R;
    static int[] colorR;
    static int[] colorG;
    static int[] colorB;

    static int width, height;
    private String[] infoAboutPlanets;
    private String semiMinorText1, semiMinorText2, speedText1, speedText2;
    static int i;

    String weighr, planetS, orbitalS, periodS, semiS1, semiS2, ecceS, focalS, kg, km, kms, days, q;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        massa = new double[MainActivity.kolvo];
        minU = new float[MainActivity.kolvo];
        maxU = new float[MainActivity.kolvo];
        koefU = new float[MainActivity.kolvo];
        sr = new float[MainActivity.kolvo];
        lent = new float[MainActivity.kolvo];
        period = new float[MainActivity.kolvo];
        sR = new int[MainActivity.kolvo];
        radR = new int[MainActivity.kolvo];
        uR = new float[MainActivity.kolvo];
        ex = new float[MainActivity.kolvo];
        a = new int[MainActivity.kolvo];//ДЛИНА!!!!!
        focus = new int[MainActivity.kolvo];
        kk = new double[MainActivity.kolvo];
        kk1 = new String[MainActivity.kolvo];
        pfor = new float[MainActivity.kolvo];
        orbitType = new int[MainActivity.kolvo];
        colorB=new int[MainActivity.kolvo];
        colorR=new int[MainActivity.kolvo];
        colorG=new int[MainActivity.kolvo];

        weighr = getString(R.string.weight);
        planetS = getString(R.string.planet);
        orbitalS = getString(R.string.orbital);
        periodS = getString(R.string.period);
        semiS1 = getString(R.string.semimnor);
        semiS2 = getString(R.string.semimajor);
        ecceS = getString(R.string.eecen);
        focalS = getString(R.string.focal);
        kg = getString(R.string.kg);
        km = getString(R.string.km);
        kms = getString(R.string.kms);
        days = getString(R.string.days);
        q = getString(R.string.q);

        infoAboutPlanets = new String[MainActivity.kolvo];
        // Scales with the square root of the sun mass: mass 1 gives 360 and mass 4 gives 720.
        // Every speed below is proportional to it.
        gravityConst = (float) (360.0 * Math.sqrt(StartDisplay.massaSolnca));
        if (!StartDisplay.minimalis) {
            for (int i = 0; i < sR.length; i++) {
                colorR[i]=(int)(Math.random()*254);
                colorG[i]=(int)(Math.random()*254);
                colorB[i]=(int)(Math.random()*254);
                // radR falls in [1000, 31000), a in [50, 1650), and each color channel in [0,
                // 253].
                radR[i] = (int) ((Math.random() * 30000) + 1000);
                a[i] = (int) (Math.random() * 1600) + 50;
            }
        } else {
            for (int i = 0; i < sR.length; i++) {
                colorR[i]=255;
                colorG[i]=255;
                colorB[i]=255;
                radR[i] = (int) ((Math.random() * 30000) + 1000);
                a[i] = (int) (Math.random() * 1600) + 50;
            }
        }
        // Custom planets replace the random a, mass and ex, but colors and radR stay random.
        // MainActivity.S, massa and ex must hold at least kolvo entries. Afterwards they are replaced
        // with empty arrays and the index is reset, so the next custom session starts empty.
        if (MainActivity.los) {
            for (int i = 0; i < sR.length; i++) {
                a[i] = MainActivity.S[i];
                massa[i]=MainActivity.massa[i];
                ex[i] = MainActivity.ex[i];
            }
            MainActivity.S = new int[MainActivity.kolvo];
            MainActivity.ex = new float[MainActivity.kolvo];
            MainActivity.massa = new int[MainActivity.kolvo];
            MainActivity.i = 0;
        }
        for (int i = 0; i < sR.length; i++) {
            // kk is a scaled period from a cubed: a = 100 gives sqrt(1e6)/500 = 2, times 1000 =
            // 2000, and kk1 holds that times 365 as text, "730000.0".
            kk[i] = (Math.sqrt((double) a[i] * a[i] * a[i]) / 500);
            kk[i] *= 1000;
            kk1[i] = String.valueOf(kk[i] * 365);
            // Circular speed falls as 1/√a: with gravityConst 360 and a = 100, pfor = 36.
            pfor[i] = gravityConst / (float) Math.sqrt(a[i]);
            // ex ≥ 1 is classed as hyperbolic; minU is computed from the near distance focus, and
            // maxU is fixed at 0.
            if (ex[i] >= 1) {
                orbitType[i] = 2;
                // uR grows linearly with ex, from pfor at ex = 0 to pfor·√2 at ex = 1.
                uR[i] = ((pfor[i] * (float) Math.sqrt(2)) - pfor[i]) * ex[i] + pfor[i];
                koefU[i] = pfor[i] / uR[i];

                sR[i] = (int) (a[i] * (float) Math.sqrt((1 - (ex[i] * ex[i]))));

                focus[i] = a[i] - ((int) (Math.sqrt((a[i]) * (a[i]) - (sR[i]) * (sR[i]))));

                minU[i] = gravityConst / (float) Math.sqrt(focus[i]) * uR[i] / pfor[i];
                maxU[i] = 0;
            } else if (ex[i] >= 0 && ex[i] < 1) {
                orbitType[i] = 1;

                // Worked case a = 100, ex = 0.5, pfor = 36: uR ≈ 43.46 and koefU ≈ 0.828.
                uR[i] = ((pfor[i] * (float) Math.sqrt(2)) - pfor[i]) * ex[i] + pfor[i];
                koefU[i] = pfor[i] / uR[i];

                // sR = a·√(1−ex²) truncated gives 86 for the worked case; focus is a minus the
                // centre-to-focus distance, 100 − (int)√(10000−7396) = 100 − 51 = 49.
                sR[i] = (int) (a[i] * (float) Math.sqrt((1 - (ex[i] * ex[i]))));

                focus[i] = a[i] - ((int) (Math.sqrt((a[i]) * (a[i]) - (sR[i]) * (sR[i]))));

                // minU uses the far distance 2a − focus (151) and maxU the near one (49), each
                // scaled by uR/pfor, giving about 35 and 62 for the worked case.
                minU[i] = gravityConst / (float) Math.sqrt((a[i] * 2) - focus[i]) * uR[i] / pfor[i];
                maxU[i] = gravityConst / (float) Math.sqrt(focus[i]) * uR[i] / pfor[i];

            } else {
                // Reached only for negative ex. uR is not assigned in this branch, so it keeps the
                // zero from its fresh allocation and koefU comes out zero.
                orbitType[i] = 0;

                koefU[i] = uR[i] / pfor[i];
                sR[i] = (int) (a[i] * (float) Math.sqrt((1 - (ex[i] * ex[i]))));

                focus[i] = a[i] - ((int) (Math.sqrt((a[i]) * (a[i]) - (sR[i]) * (sR[i]))));

                minU[i] = gravityConst / (float) Math.sqrt((a[i] * 2) - focus[i]) * uR[i] / pfor[i];
                maxU[i] = gravityConst / (float) Math.sqrt(focus[i]) * uR[i] / pfor[i];
            }
            // Scaled length in units of 150: a = 100 gives 0.6667, and period = sr^1.5 ≈ 0.544,
            // which is shown as 198 days.
            sr[i] = (float) (a[i] * 0.0066667);
            lent[i] = sr[i] * sr[i] * sr[i];
            period[i] = (float) Math.sqrt(lent[i]);
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        // Only the list layout gets text; the full-display layout receives nothing here.
        if (!StartDisplay.fulldisplay) {
            setContentView(R.layout.nerandom);
            textView = findViewById(R.id.textView19);
            textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/9853.otf"));
            builders = new SpannableStringBuilder();
            for (int i = 0; i < sR.length; i++) {
                int irw;
                // ex and massa are overwritten in place with display values. ex is rounded to two
                // decimals (0.4567 becomes 0.46), and massa is divided by 100 and kept to one
                // decimal (1234 becomes 12.3).
                ex[i] = ex[i]*100;
                irw =  Math.round(ex[i]);
                ex[i] = (float)irw/100;
                massa[i] = massa[i]/10;
                int eww = (int) Math.round(massa[i]);
                massa[i] = (float)eww/10;
                if (orbitType[i] == 2) {
                    // Hyperbolic entries show only orbital speed and mass.
                    infoAboutPlanets[i] = planetS + "=-\n\nФорма орбиты:\nГиперболическая\n\n" + orbitalS + "\n" + ((int) pfor[i]) + kms + "\n\n"+weighr+"\n"+ massa[i]+kg+"\n \n \n\n";
                } else {
                    // The orbital speed shown is pfor·koefU (29 for the worked case), and the
                    // aphelion is 2a − focus.
                    infoAboutPlanets[i] = planetS + "=-\n\nФорма орбиты:\nЭллиптическая\n\n" + semiS2 + "\n" + a[i] + km + "\n\nМинимальная скорость\n" + ((int) minU[i]) + kms + "\n\nМаксимальная скорость\n" + ((int) maxU[i]) + kms + "\n\n" + orbitalS + "\n" + ((int) (pfor[i] * koefU[i])) + kms + "\n\n" + semiS1 + "\n" + sR[i] + km + "\n\n" + ecceS + "\n" + ex[i] + "\n\n" + focalS + "\n" + focus[i] + km + "\n\nАпогелий\n" + (a[i] * 2 - focus[i])+ km + "\n\n" + periodS + "\n" + (int) (period[i] * 365) + days + "\n\n"+weighr+"\n"+ massa[i]+kg+"\n \n \n\n";
                }
                SpannableString spannable = new SpannableString(infoAboutPlanets[i]);
                // Each planet's block is tinted with its own color at alpha 150 over its full
                // length.
                spannable.setSpan(new ForegroundColorSpan(Color.argb(150,colorR[i],colorG[i],colorB[i])),0, infoAboutPlanets[i].length(),0);
                builders.append(spannable);
                // The view is refreshed after every append, so the final text holds all planets in
                // order.
                textView.setText(builders, TextView.BufferType.SPANNABLE);
            }
        } else {
            setContentView(R.layout.fullnerandom);
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the start screen without calling super, so the back key does not finish this
        // activity.
        Intent intent = new Intent(this, StartDisplay.class);
        startActivity(intent);
    }
}
