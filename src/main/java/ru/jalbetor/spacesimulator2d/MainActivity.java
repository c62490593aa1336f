/*
 * Collects the mass, semi-major axis and eccentricity of each planet, one planet per OK press,
 * until it has the count copied from StartDisplay.kolvoP. Each accepted planet goes into the
 * static arrays at index i, gets a random colour, and is appended as a coloured text block to the
 * shared builder shown on screen. StartDisplay.vZem chooses between range-checked raw input and
 * scaled, unchecked input. Delete sets i back to 0 and empties the list. Start opens Solar only
 * when i equals kolvo, and onResume reallocates the arrays and resets everything on each return.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity {

    /**
     * One text block per planet, filled at index i and used to build the coloured list; it is
     * reallocated with the other arrays in onResume.
     */
    private String[] infoAboutPlanets;
    // Semi-major axes of the planets
    static int[] S;
    // Planet masses
    static int[] massa;
    // Eccentricities
    static float[] ex;
    // Number of planets already entered
    static int i;
    /**
     * Red, blue and green parts of each planet's list colour, each 0 to 253 because Math.random()
     * * 254 is cast down. They are sized only in onCreate, not in onResume.
     */
    static int[] colorR;
    static int[] colorB;
    static int[] colorG;
    /**
     * How many planets must be entered, copied from StartDisplay.kolvoP; i == kolvo means every
     * slot is filled.
     */
    static int kolvo;

    EditText et1;
    EditText et2;
    EditText et3;
    EditText et4;

    TextView tx;
    TextView txM, txU, txR;
    TextView txE;
    TextView infoAbout;

    Button buttonStart;
    Button buttonOk;
    Button buttonDelete;
    Button buttonKolvo;
    Button buttonSS;

    //Переменные для языков
    String weightS;
    String speedS;
    String distS;
    String fromS;
    String weight2;
    String speed2;
    String dist2;
    String istosmall;
    String istosmallDis;
    String kg;
    String km;
    String kms;                         //км/с
    String fileds;                      //При пустом поле
    String noall;                       //Задайте все планеты
    String planetS;
    /**
     * Set to true in openSolar just before Solar is started.
     */
    static boolean los = false;

    /**
     * Holds every coloured block appended so far; cleared by Delete and by onResume.
     */
    static SpannableStringBuilder builders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the window rejects the
        // feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // The arrays below are sized from this count, so it has to be read first.
        kolvo = StartDisplay.kolvoP;
        infoAboutPlanets = new String[kolvo];
        S = new int[kolvo];
        massa = new int[kolvo];
        ex = new float[kolvo];
        i = 0;

        buttonDelete = findViewById(R.id.button2);
        buttonStart = findViewById(R.id.button3);
        buttonOk = findViewById(R.id.button);
        infoAbout = findViewById(R.id.textView7);
        et1 = findViewById(R.id.editText);
        et2 = findViewById(R.id.editText2);
        et3 = findViewById(R.id.editText3);
        tx = findViewById(R.id.textView4);
        txM = findViewById(R.id.textView);
        txR = findViewById(R.id.textView2);
        txU = findViewById(R.id.textView3);

        buttonOk.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/9853.otf"));
        infoAbout.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/9853.otf"));
        tx.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/9853.otf"));
        txM.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/9853.otf"));
        txR.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/9853.otf"));
        txU.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/9853.otf"));
        et1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/9853.otf"));
        et2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/9853.otf"));
        et3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/9853.otf"));
        buttonStart.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/9853.otf"));
        buttonDelete.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/9853.otf"));

        weightS = getString(R.string.weight);
        speedS = getString(R.string.orbital);
        distS = getString(R.string.semimajor);
        fromS = getString(R.string.from);
        weight2 = getString(R.string.massa2);
        speed2 = getString(R.string.speed2);
        dist2 = getString(R.string.distamce2);
        istosmall = getString(R.string.toosmall);
        istosmallDis = getString(R.string.toosmallDis);
        kg = getString(R.string.kg);
        km = getString(R.string.km);
        kms = getString(R.string.kms);
        fileds = getString(R.string.empty);
        noall = getString(R.string.noallplanets);
        planetS = getString(R.string.planet);

        colorR = new int[kolvo];
        colorB = new int[kolvo];
        colorG = new int[kolvo];
        builders = new SpannableStringBuilder();

        // In vZem mode the three labels switch to the alternative strings, matching the scaled
        // input handled in the else branch of the OK listener.
        if (StartDisplay.vZem) {
            txM.setText(weight2);
            txR.setText(dist2);
            txU.setText(speed2);
        }
        // The counter shows the number of the planet being entered out of kolvo, starting at 1.
        tx.setText("1" + fromS + kolvo);

        buttonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Every slot is filled, so another planet would write past the arrays.
                    if (kolvo == i) {
                        Toast.makeText(MainActivity.this, "Нельзя задавать больше планет!", Toast.LENGTH_SHORT).show();
                    } else if ((et1.getText().toString().isEmpty()) || (et2.getText().toString().isEmpty()) ||
                            (et3.getText().toString().isEmpty())) {
                        Toast.makeText(MainActivity.this, fileds, Toast.LENGTH_SHORT).show();
                    } else {
                        if (!StartDisplay.vZem) {

                            // Mass must be above 0 and at most 1000, and distance from 50 to 3000;
                            // eccentricity is not range-checked.
                            if ((Float.parseFloat(et1.getText().toString()) <= 0) || (Float.parseFloat(et1.getText().toString()) > 1000)) {
                                Toast.makeText(MainActivity.this, istosmall, Toast.LENGTH_SHORT).show();
                            } else if ((Float.parseFloat(et2.getText().toString()) < 50) || (Float.parseFloat(et2.getText().toString()) > 3000)) {
                                Toast.makeText(MainActivity.this, istosmallDis, Toast.LENGTH_SHORT).show();
                            } else {
                                // A mass below 10 is raised to 10, and anything else is truncated
                                // by the int cast: 4.5 gives 10 and 250.7 gives 250.
                                if (Float.parseFloat(et1.getText().toString()) < 10)
                                    massa[i] = 10;
                                else massa[i] = (int) Float.parseFloat(et1.getText().toString());
                                S[i] = (int) Float.parseFloat(et2.getText().toString());
                                ex[i] = Float.parseFloat(et3.getText().toString());
                                // i is zero-based and not yet incremented, so the next planet's
                                // number is i + 2, at most kolvo. After the first planet (i = 0)
                                // with kolvo = 3, the label reads "2" + fromS + "3".
                                tx.setText(String.valueOf(Math.min(i + 2, kolvo)) + fromS + kolvo);

                                // Each channel comes out from 0 to 253.
                                colorR[i] = (int) (Math.random() * 254);
                                colorG[i] = (int) (Math.random() * 254);
                                colorB[i] = (int) (Math.random() * 254);

                                // The block numbers the planet from 1 and puts distance,
                                // eccentricity and mass on their own lines, with blank lines
                                // between blocks; the eccentricity label is a hard-coded literal,
                                // not a resource string.
                                infoAboutPlanets[i] = planetS + (i + 1) + "=-\n" + distS +
                                        S[i] + km + "\n" + "Эксцентриситет" +
                                        ex[i] +
                                        "\n" + "\n" + weightS + massa[i] + kg + "\n" + "\n" + "\n";
                                SpannableString spannable = new SpannableString(infoAboutPlanets[i]);
                                // The span covers the whole block, with alpha 150 so the colour is
                                // partly transparent.
                                spannable.setSpan(new ForegroundColorSpan(Color.argb(150, colorR[i], colorG[i], colorB[i])), 0, infoAboutPlanets[i].length(), 0);
                                // Appending keeps earlier planets in view, and setText shows the
                                // whole accumulated list again.
                                builders.append(spannable);
                                infoAbout.setText(builders, TextView.BufferType.SPANNABLE);

                                // i moves on only after every field is stored, so a parse failure
                                // above leaves i unchanged and that slot is simply overwritten by
                                // the next attempt.
                                i++;
                                et1.setText("");
                                et2.setText("");
                                et3.setText("");

                            }
                        } else {
                            // vZem input is scaled and then truncated, with no range check: mass
                            // 1.5 gives 90, distance 2.5 gives 375.
                            massa[i] = (int) (60 * (Float.parseFloat(et1.getText().toString())));
                            S[i] = (int) (150 * (Float.parseFloat(et2.getText().toString())));
                            ex[i] = Float.parseFloat(et3.getText().toString());
                            // Same next-planet counter as in the checked branch.
                            tx.setText(String.valueOf(Math.min(i + 2, kolvo)) + fromS + kolvo);

                            colorR[i] = (int) (Math.random() * 254);
                            colorG[i] = (int) (Math.random() * 254);
                            colorB[i] = (int) (Math.random() * 254);

                            // Unlike the checked branch, the eccentricity label ends in a colon
                            // and the mass goes on the line after its label.
                            infoAboutPlanets[i] = planetS + (i + 1) + "=-\n" + distS +
                                    S[i] + km + "\n" + "Эксцентриситет:\n" +
                                    ex[i] +
                                    "\n" + "\n" + weightS + "\n" + massa[i] + kg + "\n" + "\n" + "\n";
                            SpannableString spannable = new SpannableString(infoAboutPlanets[i]);
                            spannable.setSpan(new ForegroundColorSpan(Color.argb(150, colorR[i], colorG[i], colorB[i])), 0, infoAboutPlanets[i].length(), 0);
                            builders.append(spannable);
                            infoAbout.setText(builders, TextView.BufferType.SPANNABLE);

                            i++;
                            et1.setText("");
                            et2.setText("");
                            et3.setText("");
                        }
                    }

                } catch (NumberFormatException ee) {
                    Toast.makeText(MainActivity.this, "Error", Toast.LENGTH_SHORT).show();
                } catch (ArrayIndexOutOfBoundsException eeb) {
                    Toast.makeText(MainActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
            }
        });

        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrays keep their old values, but they are overwritten as i counts up again
                // from 0.
                i = 0;
                builders.clear();
                infoAbout.setText(builders, TextView.BufferType.SPANNABLE);
            }
        });

        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Solar is opened only after exactly kolvo planets have been accepted.
                if (i != kolvo) {
                    Toast.makeText(MainActivity.this, noall, Toast.LENGTH_SHORT).show();
                } else {
                    openSolar();
                }
            }
        });
    }

    /**
     * This activity is not finished here, so coming back from Solar runs onResume, which discards
     * the entered planets.
     */
    private void openSolar() {
        los = true;
        Intent intent2 = new Intent(MainActivity.this, Solar.class);
        startActivity(intent2);
    }

    /**
     * This runs after onCreate and on every return to this screen. Each time it reallocates the
     * arrays and sets i to 0, so planets entered earlier are discarded, and empties the shown list
     * and counter to match. The colour arrays are not touched here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reading kolvoP again here, and not only in onCreate, means the new arrays always follow
        // StartDisplay's current count.
        kolvo = StartDisplay.kolvoP;
        infoAboutPlanets = new String[kolvo];
        S = new int[kolvo];
        massa = new int[kolvo];
        ex = new float[kolvo];
        i = 0;
        builders.clear();
        infoAbout.setText(builders, TextView.BufferType.SPANNABLE);
        tx.setText("1" + fromS + kolvo);
    }
}
