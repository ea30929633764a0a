/*
 * Shows a splash screen that waits on a countdown, checks connectivity, then lets the user
 * continue to Enter_name or retry. onStart stops the app when the package name does not pass a
 * check. onCreate loads an interstitial ad, starts the timer and sends one GET request. The timer
 * is the only code that sets online and shows btn, and btn's click handler reads online.
 */
package app.ixnorel;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONObject;

public class Splash extends AppCompatActivity {

    private CountDownTimer count;
    private LinearLayout l_wait;
    private Boolean online;
    private Button btn;
    private int ticks = 0;
    protected void onStart() {
        super.onStart();


        // first two and last two characters of the package name must match R.string.temp
        String ec = getPackageName();
        // For the package "app.ixnorel" this builds "apel".
        String ec2 = String.valueOf(ec.charAt(0))+String.valueOf(ec.charAt(1))+String.valueOf(ec.charAt(ec.length()-2))+String.valueOf(ec.charAt(ec.length()-1));

        // Runs on every start, not only on creation, so a mismatch stops the activity each time it
        // becomes visible.
        if(!ec2.equals(getString(R.string.temp))){
            throw new RuntimeException("crash");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);


        MobileAds.initialize(this, getString(R.string.ads_id));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ads_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Reloading after each close keeps an ad ready for a later show() on this same instance.
        mInterstitialAd.setAdListener(new AdListener(){
            public void onAdClosed(){
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        btn = findViewById(R.id.btn);
        // Hidden until the timer assigns online, so clicks only see it set.
        btn.setVisibility(View.INVISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                    // online is set to true on the timer's success paths and to false by the
                    // offline check at tick 4.
                    if (online){
                        startActivity(new Intent(Splash.this, Enter_name.class));
                        if (mInterstitialAd.isLoaded())
                            mInterstitialAd.show();
                        finish();
                    }else{
                        // recreate runs onCreate again, so the timer, the ad load and the server
                        // request all start over.
                        recreate();
                    }
            }
        });



        l_wait = findViewById(R.id.l_wait);
        l_wait.setVisibility(View.VISIBLE);
        // Ticks every 500 ms for up to 5 s.
        count = new CountDownTimer(5000,500){
            public void onTick(long millisUntilFinished){
                ticks++;
                // The single & calls isNetworkAvailable on every tick, though only tick 4 uses the
                // result. cancel stops all later callbacks, so when this branch runs, tick 6 and
                // onFinish never do.
                if (ticks == 4 & !isNetworkAvailable()){
                    count.cancel();
                    Toast.makeText(getApplicationContext(), "No Connection!" ,Toast.LENGTH_LONG).show();
                    btn.setVisibility(View.VISIBLE);
                    btn.setText("try again!");
                    l_wait.setVisibility(View.INVISIBLE);
                    online = false;
                }
                // Reached only if a network was active at tick 4. Cancelling here stops onFinish
                // from repeating the same work.
                if (ticks == 6){
                    count.cancel();
                    l_wait.setVisibility(View.INVISIBLE);
                    btn.setVisibility(View.VISIBLE);
                    online = true;
                }
            }
            // Fallback that sets online to true if the timer runs out before tick 6 fires.
            public void onFinish() {
                count.cancel();
                l_wait.setVisibility(View.INVISIBLE);
                btn.setVisibility(View.VISIBLE);
                online = true;
            }
        };count.start();


        // reports the package name to the server; the response is ignored
        final RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(new JsonObjectRequest(Request.Method.GET, "http://data.example/add_data.php?pakage="+getPackageName(), null, new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject response) {
                // Both listeners stop the queue, so this queue serves just this one request.
                queue.stop();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                queue.stop();
            }
        }));



    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Checks only that some network is active, not that it reaches the internet.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    private InterstitialAd mInterstitialAd;

    /**
     * Takes a View so it can act as a click handler. It opens the privacy policy URL in whichever
     * app handles ACTION_VIEW.
     */
    public void Too(View v1){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link))));

    }

}
