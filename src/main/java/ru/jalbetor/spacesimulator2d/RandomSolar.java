/*
 * Generates a random planetary system when the screen opens and, unless StartDisplay.fulldisplay
 * is set, lists each planet's orbit and mass as colored text. onCreate sizes every per-planet
 * array to StartDisplay.kolvoP and draws a random distance and start speed for each planet. It
 * then classifies each orbit against the circular speed at that distance, derives the ellipse
 * values and formats them. Most arrays are static, so their values stay reachable through the
 * class after onCreate returns, and each onCreate replaces them.
 */
package ru.jalbetor.spacesimulator2d;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import java.util.Arrays;

public class RandomSolar extends Activity {
	 private float[] period, lent; static int width, height; static float[] koefU; 
	 static int[] radR, sR, sR2, rad2R, a, colorR, colorG, colorB; static double[] kk; private double[] massa; static float[] minU, maxU, uR, uR2, pfor, ex, sr;
	 static String[] kk1; static double kR1, kR2; static int i; static int[] orbitType, focus; private String sR1s, sR2s, uR1s, uR2s; String q, sasa;
     private float gravityConst; TextView txINFO; String planetS, weighr, kms, km, kg, days, orbitalS, periodS, semiS1, semiS2, ecceS, focalS;
	    
	  @SuppressLint("NewApi") @Override
	    protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    	    // Every array gets length kolvoP, and the loops below use sR.length as that
		    	    // same count.
		    	    minU = new float[StartDisplay.kolvoP]; maxU = new float[StartDisplay.kolvoP]; 
		    	    koefU = new float[StartDisplay.kolvoP]; ex = new float[StartDisplay.kolvoP];
                    a = new int[StartDisplay.kolvoP]; focus = new int[StartDisplay.kolvoP];
				    massa = new double[StartDisplay.kolvoP];
				    sr = new float[StartDisplay.kolvoP];
				    lent = new float[StartDisplay.kolvoP];
				    period = new float[StartDisplay.kolvoP];
				    sR = new int[StartDisplay.kolvoP];
				    radR = new int[StartDisplay.kolvoP];
				    uR = new float[StartDisplay.kolvoP];
				    kk = new double[StartDisplay.kolvoP];
				    kk1 = new String[StartDisplay.kolvoP];
				    pfor = new float[StartDisplay.kolvoP];
				    orbitType = new int[StartDisplay.kolvoP];
				    colorB = new int[StartDisplay.kolvoP];
				    colorR = new int[StartDisplay.kolvoP];
				    colorG = new int[StartDisplay.kolvoP];
				    infoAboutPlanets = new String[StartDisplay.kolvoP];
				    
				    weighr = this.getString(R.string.weight);
	                planetS = this.getString(R.string.planet);
	                orbitalS = this.getString(R.string.orbital);
	                periodS = this.getString(R.string.period);
	                semiS1 = this.getString(R.string.semimnor);
	                semiS2 = this.getString(R.string.semimajor);
	                ecceS = this.getString(R.string.eecen);
	                focalS = this.getString(R.string.focal);
	                kg = this.getString(R.string.kg);
	                km = this.getString(R.string.km);
	                kms = this.getString(R.string.kms);
	                days = this.getString(R.string.days);
	                q = this.getString(R.string.q);
	                sasa = this.getString(R.string.sasa);
				    	    
				    // The circular speed at distance d is gravityConst / sqrt(d), so it grows with
				    // the square root of the star mass; for massaSolnca = 1 gravityConst is 360,
				    // which gives 18 at d = 400.
				    this.gravityConst = (float) (360.0 * Math.sqrt(StartDisplay.massaSolnca));
				    	    
				    // Both branches draw radR in 1000..30999 and a in 50..1649; minimal mode only
				    // fixes every color to white, while the other mode picks each channel in
				    // 0..253.
				    if (StartDisplay.minimalis == false){
				    for (int i1 = 0; i1 < sR.length; i1++){
				    	colorR[i1] = (int) (Math.random() * 254); colorG[i1] = (int) (Math.random() * 254);
				    	colorB[i1] = (int) (Math.random() * 254);
				     radR[i1] = (int) (1000 + Math.random() * 30000);
				     a[i1] = (int) (50 + Math.random() * 1600);
				    }
				    }else {for (int i1 = 0; i1 < sR.length; i1++){
					    colorR[i1] = 255; colorG[i1] = 255; colorB[i1] = 255;
					    }
					    for (int i = 0; i < sR.length; i++){
					     radR[i] = (int) (1000 + Math.random() * 30000);
					     a[i] = (int) (50 + Math.random() * 1600);
                       }
				    }
				    
				    // Only a is sorted, so planets are numbered by increasing distance while
				    // radius and color keep their draw order.
				    Arrays.sort(a);
				    
				    // Start speed falls with distance in bands; since a stays within 50..1649,
				    // each planet lands in exactly one band.
				    for (int i = 0; i < sR.length; i++){
					     if (a[i]> 0 && a[i]< 200) {uR[i] = (float) (30+ Math.random()*25);}
					     if (a[i]>= 200 && a[i]< 400){ uR[i] = (float) (17+ Math.random()*20);}
					     if (a[i]>= 400&& a[i]< 700) {uR[i] = (float) (7+ Math.random()*15);}
					     if (a[i]>= 700 && a[i]< 1700) {uR[i] = (float) (3+ Math.random()*5);}
		            }
				    
				    for (int i = 0; i < sR.length; i++){
					     // kk works out to sqrt(a^3) * 2, and kk1 holds that value times 365 as
					     // text; for a = 100 that is 2000 and "730000.0".
					     kk[i] = Math.sqrt((double) a[i] * a[i] * a[i]) / 500;
					     kk[i] = kk[i] * 1000;
					     kk1[i] = String.valueOf(kk[i] * 365);
					     pfor[i] = gravityConst / (float) Math.sqrt(a[i]);
					     // Above about sqrt(2) times the circular speed the orbit is type 2
					     // (hyperbolic), and koefU, ex, sR, focus, minU and maxU keep their zero
					     // default.
					     if (uR[i] > 1.414 * pfor[i]) {
					    	 orbitType[i] = 2;
					     } else {
					    	// Between circular speed and sqrt(2) times it (type 1), eccentricity
					    	// is mapped linearly from 0 at circular speed to 1 at the upper limit,
					    	// and koefU = pfor / uR.
					    	if (uR[i] <= 1.414 * pfor[i] && uR[i] >= pfor[i]){
					    		orbitType[i] = 1; koefU[i] = pfor[i] / uR[i];
					    		ex[i] = (uR[i] - pfor[i]) / (pfor[i] * (float) Math.sqrt(2) - pfor[i]);
					    		// sR is the semi-minor axis a*sqrt(1-e^2), and focus = a -
					    		// sqrt(a^2 - b^2) is the nearest distance to the star. 2a - focus
					    		// is the farthest distance, so minU uses the far distance and maxU
					    		// the near one, both scaled by uR / pfor.
					    		sR[i] = (int) (a[i] * (float) Math.sqrt(1 - ex[i] * ex[i]));
					    		focus[i] = a[i] - (int) (Math.sqrt(a[i] * a[i] - sR[i] * sR[i]));
					    		minU[i] = gravityConst / ((float) Math.sqrt(2 * a[i] - focus[i])) * uR[i] / pfor[i];
					    		maxU[i] = gravityConst / ((float) Math.sqrt(focus[i])) * uR[i] / pfor[i];
					    	} else  {
					    		// Below circular speed (type 0), e = 1 - (uR/pfor)^2. Example: a =
					    		// 400, gravityConst = 360 and uR = 9 give pfor 18, ratio 0.5, e
					    		// 0.75, sR 264, focus 400 - 300 = 100, minU about 6.8 and maxU 18.
					    		orbitType[i] = 0;
					    		koefU[i] = uR[i] / pfor[i];
					    		ex[i] = 1 - (uR[i] / pfor[i]) * (uR[i] / pfor[i]);
					    		sR[i] = (int) (a[i] * (float) Math.sqrt(1 - ex[i] * ex[i]));
					    		focus[i] = a[i] - (int) (Math.sqrt(a[i] * a[i] - sR[i] * sR[i]));
					    		minU[i] = gravityConst / ((float) Math.sqrt(2 * a[i] - focus[i])) * uR[i] / pfor[i];
					    		maxU[i] = gravityConst / ((float) Math.sqrt(focus[i])) * uR[i] / pfor[i];
					    	}
					     }
					     // The period in years follows Kepler's third law with a = 150 as one
					     // unit: a = 150 gives a period of about 1, later shown as 365 days, and a
					     // = 600 gives sr 4 and a period of 8.
					     sr[i] = (float) ( a[i] * 0.0066667);
					     lent[i] = sr[i] * sr[i] * sr[i];    
					     period[i] = (float)  Math.sqrt(lent[i]);
					     // Mass grows with the cube of radR in thousands: radR = 10000 gives 1000
					     // * 21 = 21000, which is shown below as 210.0.
					     massa[i] = radR[i] * 0.001 * (radR[i] * 0.001 ) * (radR[i] * 0.001 ) * 21;
					  }  	     
				    
                // The screen size in pixels goes into the static width and height.
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                height = displaymetrics.heightPixels;
                width = displaymetrics.widthPixels;
                    
                // Only this text branch rounds ex and massa; with the full layout they keep their
                // raw values.
                if (StartDisplay.fulldisplay == false) {
				setContentView(R.layout.solar);   
                
				 txINFO = findViewById(R.id.textView13);
					Typeface myfont = Typeface.createFromAsset(getAssets(), "fonts/9853.otf");
					txINFO.setTypeface(myfont);
				 // The star mass is shown as twice massaSolnca times 10^30.
				 txINFO.setText(q + "  //  " + sasa + " = " +  String.valueOf(StartDisplay.massaSolnca*2)  + "*10^30 " + kg);
     
                textView = findViewById(R.id.textView9);
                textView.setTypeface(myfont);
				
				builders = new SpannableStringBuilder();
                
				for (int i = 0; i < sR.length; i++){
				// ex is rounded to two decimals (0.7532 becomes 0.75), and massa is divided by 100
				// overall and rounded to one decimal.
				ex[i] = ex[i] * 100;
				int irw = Math.round(ex[i]); ex[i] = irw / (float) 100;
				massa[i] = massa[i] / 10; int eww = (int) Math.round(massa[i]);
				massa[i] = eww / (float) 10; 
				 // Hyperbolic entries show only the circular speed and the mass. Elliptical
				 // entries also show the axes, speeds, eccentricity, near and far distances and
				 // the period in days. Their orbital speed pfor * koefU equals uR for type 0 and
				 // pfor^2 / uR for type 1.
				 if (orbitType[i] == 2){
					 infoAboutPlanets[i] = planetS + (i+1) + "=-" + "\n\n" + "Форма орбиты:" + "\n" + "Гиперболическая" + "\n\n" +
							 orbitalS + "\n" + ((int)pfor[i]) + kms + "\n\n" + weighr + "\n"
							 + massa[i] + kg + "\n \n \n\n"; 
			    } else{
			    	infoAboutPlanets[i] = planetS + (i+1) + "=-" + "\n\n" + "Форма орбиты:" + "\n" + "Эллиптическая" + "\n\n" + semiS2 + "\n" + 
			    a[i] + km + "\n\n" + "Минимальная скорость" + "\n" + ((int) minU[i]) + kms + "\n\n" +
			    "Максимальная скорость" + "\n" + ((int) maxU[i]) + kms + "\n\n" +
			    orbitalS + "\n" + (int)(pfor[i]*koefU[i]) + kms + "\n\n" +
			    		semiS1 + "\n" + sR[i] + km + "\n\n" + ecceS + "\n" + ex[i] + "\n\n" + focalS + "\n" +
			        focus[i] + km + "\n\n" + "Апогелий" + "\n" + (2*a[i]-focus[i]) + km + "\n\n" + periodS + "\n" + (int)((365*period[i])) + days + "\n\n" + weighr + "\n"
			    		  + massa[i] + kg + "\n \n \n\n";
			    }
                 
				  // Each entry is tinted with its planet's color at alpha 150 and appended;
				  // setText runs on every pass, so the view shows the builder as it stands so far.
				  SpannableString spannable = new SpannableString(infoAboutPlanets[i]); 
				  spannable.setSpan(new ForegroundColorSpan(Color.argb(150, colorR[i], colorG[i], colorB[i])) , 0, 
						  infoAboutPlanets[i].length(), 0);
				  builders.append(spannable);
				  textView.setText(builders, TextView.BufferType.SPANNABLE);
				}
                
	            
                } else {
                setContentView(R.layout.fullrandom);
                
                }
                
    
	    
		     }
  
SpannableStringBuilder builders;
TextView textView; private String[] infoAboutPlanets; ArrayList<SpannableString> spannableStrings;
                      }
