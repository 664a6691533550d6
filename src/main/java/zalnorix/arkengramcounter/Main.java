package zalnorix.arkengramcounter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start: the level, its tally, the used count and the grid of engram buttons.
 */
public class Main extends Activity {

    // The first overview to close shows the interstitial ad, once it has loaded.
    boolean overviewAdShow;
    InterstitialAd oInterstitialAd;
    SharedPreferences preferences;
    TextView levelView, tallyView, usedView;
    // The total points at each level, level 1 first.
    int[] points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        preferences = getSharedPreferences("engrams", MODE_PRIVATE);
        levelView = findViewById(R.id.level);
        tallyView = findViewById(R.id.tally);
        usedView = findViewById(R.id.used);
        points = getResources().getIntArray(R.array.points);

        // Read the engram data, map each id to its position and give each engram its image id.
        JSONArray engrams = new JSONArray();
        HashMap<String, Integer> buttonNumber = new HashMap<>();
        try {
            engrams = new JSONArray(new Scanner(getResources().openRawResource(R.raw.engrams)).useDelimiter("\\A").next());
            for (int i = 0; i < engrams.length(); i++) {
                JSONObject engram = engrams.getJSONObject(i);
                buttonNumber.put(engram.getString("id"), i);
                engram.put("imageID", getResources().getIdentifier(engram.getString("image"), "drawable", getPackageName()));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        MyGridView grid = findViewById(R.id.grid);
        grid.setAdapter(new EngramAdapter(this, engrams, preferences, buttonNumber, new ArrayList<PicassoToggleButton>()));

        oInterstitialAd = new InterstitialAd(this);
        oInterstitialAd.loadAd(new AdRequest.Builder().build());
        overviewAdShow = true;

        SeekBar levelBar = findViewById(R.id.level_bar);
        levelBar.setMax(points.length - 1);
        levelBar.setProgress(preferences.getInt("level", 1) - 1);
        levelBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The level can't go below the highest level that a learned engram needs, from
                // the per-level counts that toggleCounter keeps.
                for (int level = points.length; level > progress + 1; level--) {
                    if (preferences.getInt(Integer.toString(level), 0) > 0) {
                        seekBar.setProgress(level - 1);
                        return;
                    }
                }
                preferences.edit().putInt("level", progress + 1).apply();
                showCounts();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // A tap on the used count switches between the points used and the points remaining.
        usedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.edit().putBoolean("remain", !preferences.getBoolean("remain", false)).apply();
                showCounts();
            }
        });
        showCounts();
    }

    /* Shows the level, its tally and the used count the way toggleCounter shows them. */
    void showCounts() {
        int level = preferences.getInt("level", 1);
        int tally = points[level - 1];
        int used = Integer.parseInt(preferences.getString("used", "0"));
        levelView.setText("Level " + level);
        tallyView.setText("/" + tally);
        usedView.setText(Integer.toString(preferences.getBoolean("remain", false) ? tally - used : used));
        usedView.setTextColor(getResources().getColor(used > tally ? R.color.custom_red : R.color.custom_white));
    }
}
