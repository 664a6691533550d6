package zalnorix.arkengramcounter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid adapter over the engram JSON array. A position is both the array index and the value that
 * buttonNumber maps each engram id to. Button states are kept in buttonState under each engram id.
 * A state is "true", "false", absent (read as "NA"), or "true" followed by "^id" for each enabled
 * item that depends on it.
 */
public class EngramAdapter extends BaseAdapter {

    public Context mContext;
    private JSONArray engrams;
    HashMap<String, Integer> buttonNumber;
    List<PicassoToggleButton> buttons;
    SharedPreferences buttonState;
    Dialog dialog;
    TextView tallyView, levelView, usedView;
    Main main;
    /**
     * size is the grid column width in pixels. getView sets it when it builds a new button, and
     * the dialogs size their icons from it.
     */
    int size;

    /* Constructor to get all the variables passed from Main in a variable form the adapter can use */
    public EngramAdapter(Context c, JSONArray e, SharedPreferences b, HashMap<String, Integer> n, List<PicassoToggleButton> l) {
        mContext = c;
        engrams = e;
        buttonState = b;
        buttonNumber = n;
        buttons = l;
        // The context has to be a Main, or this cast throws.
        main = (Main)mContext;

    }
    /**
     * Returns the last dialog made by either box, since each new box replaces it.
     */
    public Dialog getDialog() {
        return dialog;
    }
    @Override
    public int getCount() {
        return engrams.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // Stays null when the position holds no JSON object.
        JSONObject jsonObject = null;

        try {
            jsonObject = engrams.getJSONObject(position);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /* Function to get the engram ID from the json */
    public String getEngramId(int position) {
        try {
            if (getItem(position).has("id")) {
                return getItem(position).getString("id");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /* Function to get the engram value from the json */
    public int getEngramValue(int position) {
        // "engrams" is read as text and then parsed, so a JSON number also works. Returns 0 when
        // the key is absent.
        try {
            if (getItem(position).has("engrams")) {
                return Integer.parseInt(getItem(position).getString("engrams"));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /* Function to get the PreReq IDs from the json */
    public String getPreReq(int position) {
        try {
            if (getItem(position).has("preReq")) {
                return getItem(position).getString("preReq");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /* Function to get the image from the json */
    public int getEngramImage(int position) {
        // 0 stands for no image, and callers skip setImageResource on 0.
        try {
            if (getItem(position).has("imageID")) {
                return getItem(position).getInt("imageID");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /* Function to get the engram name from the json */
    public String getEngramTitle(int position) {
        try {
            if (getItem(position).has("name")) {
                return getItem(position).getString("name");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /* Function to get the description info from the json */
    public String getEngramDescription(int position) {
        try {
            if (getItem(position).has("description")) {
                return getItem(position).getString("description");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /* Function to get the ingredients from the json */
    public String getEngramIngredients(int position) {
        try {
            if (getItem(position).has("ingredients")) {
                return getItem(position).getString("ingredients");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /* Function to get the level requirement from the json */
    public int getEngramLevel(int position) {
        // Read as text and parsed like the cost. Returns 0 when the key is absent.
        try {
            if (getItem(position).has("level")) {
                return Integer.parseInt(getItem(position).getString("level"));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /* Function responsible for creating the custom warning box */
    public void createWarningBox(final Context context, String strings) {

        //Make a custom Dialog and use it as our warning box
        dialog = new Dialog(context);
        //No title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // strings takes one of three forms: a bare level number such as "12", unmet pre-req ids
        // joined by "^" from preReqChecker, or an item's own state such as "true^I5^I7" listing
        // the items that depend on it. A string without "I" is shown as a level.
        dialog.setContentView(R.layout.alert);

        // Add content to the warning box,
        LinearLayout linearLayout = dialog.findViewById(R.id.alert_dialog);
        TextView title = dialog.findViewById(R.id.alert_title);
        TextView closeButton = dialog.findViewById(R.id.alert_close);

        // Transparent window background so only the layout's own shape shows
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //Getting the screen size and then max our dialog the same width as a percentage.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 86% of the screen width, so a 1080 px screen gives a 928 px dialog.
        int screenWidth = (int) (metrics.widthPixels * 0.86);
        dialog.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);

        // "true" in the string means the item is required by others, otherwise it lists
        // the unmet pre-reqs.
        String message;
        // Only the dependents form carries "true"; the pre-req form holds ids alone.
        if (strings.contains("true")) {
            message = "Required for:";
        } else {
            message = "Requires:";
        }
        title.setText(message);
        // Strips the state prefix, so "true^I5^I7" becomes "I5^I7". Other forms pass through
        // unchanged.
        String ids = strings.replace("true^", "");


        // Split the strings by the ^ and use each id to add its icon to our dialog.
        if (!strings.contains("I")) {
            message = "Level " + strings;
            TextView mText = new TextView(mContext.getApplicationContext());
            mText.setText(message);
            mText.setTypeface(null, Typeface.BOLD);
            mText.setTextColor(context.getResources().getColor(R.color.custom_white));
            linearLayout.addView(mText);
        } else {
            // "Passed" adds no icons.
            if (!ids.equals("Passed")) {
                int margin = 0;
                float density = context.getResources().getDisplayMetrics().density;
                float dpMargin = 10;
                // 10 dp in pixels, e.g. density 2.0 gives 20 px. Only icons after the first get
                // this left margin.
                margin = (int) (dpMargin*density);
                if (ids.contains("^")) {
                    String[] array = ids.split("\\^");
                    for (int i = 0; i < array.length; i++) {
                        ImageView image = new ImageView(context.getApplicationContext());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                        if (i > 0) {
                            params.setMargins(margin, 0,0,0);
                        }
                        image.setLayoutParams(params);
                        // Each id must be a key in buttonNumber, because unboxing a missing key
                        // throws.
                        int icon = getEngramImage(buttonNumber.get(array[i]));
                        if (icon != 0) {
                            image.setImageResource(icon);
                        }
                        linearLayout.addView(image);
                    }
                } else {
                    ImageView image = new ImageView(context.getApplicationContext());
                    image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                    int icon = getEngramImage(buttonNumber.get(ids));
                    if (icon != 0) {
                        image.setImageResource(icon);
                    }
                    linearLayout.addView(image);
                }
            }
        }
        // Add a clickListener to the close button on the warning box. This will cancel the dialog
        // which invokes our onCancel listener as well as closes the message.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // OnCancel listener is responsible for making sure message doesn't pop up twice.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Clearing "stop" on any cancel, from the close button or a back press, lets the
                // next warning open. toggleCounter sets it before showing one so repeated taps do
                // not stack dialogs.
                SharedPreferences.Editor editor = buttonState.edit();
                editor.putBoolean("stop", false);
                editor.apply();
            }
        });
        dialog.show();
    }
    /* Function responsible for creating the custom Overview box */
    public void createOverviewBox(final Context context, final String id) {
        //Make a custom Dialog and use it as our overview box
        dialog = new Dialog(context);
        //No title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.overview);

        // Add content to the overview box,
        LinearLayout linearLayout = dialog.findViewById(R.id.overview_dialog);
        ImageView main_image = dialog.findViewById(R.id.overview_image);
        // The main image is 1.5 times the cell, so a 200 px column gives 300 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)Math.round(size*1.5), (int)Math.round(size*1.5));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        main_image.setLayoutParams(params);
        TextView ingredients = dialog.findViewById(R.id.overview_ingredients);
        TextView overview = dialog.findViewById(R.id.overview_info);
        TextView closeButton = dialog.findViewById(R.id.overview_close);
        // Transparent window background so only the layout's own shape shows
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //Getting the screen size and then max our dialog the same width as a percentage
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 95% of the screen width, wider than the warning box.
        int screenWidth = (int) (metrics.widthPixels * 0.95);
        dialog.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        // Setting variables to to all the info that we need to display, these are all in a format
        // that is ready to load into a textview. Do note that we are using the position of the
        // engram as our main ID.
        String ingredients_message = getEngramIngredients(buttonNumber.get(id));
        ingredients.setText(ingredients_message);
        String level_message = Integer.toString(getEngramLevel(buttonNumber.get(id)));
        String value_message = Integer.toString(getEngramValue(buttonNumber.get(id)));
        int image_id = getEngramImage(buttonNumber.get(id));
        String description_message = getEngramDescription(buttonNumber.get(id));
        String prereq_ids = getPreReq(buttonNumber.get(id));
        String name_message = getEngramTitle(buttonNumber.get(id));
        String message = "Name: " + name_message + "\nDescription: " + description_message+
                "\nCost: " + value_message + "\nLevel: " + level_message;
        // A null pre-req means the item has none, so no "Requires:" line is shown.
        if (prereq_ids != null ) {
            message = message + "\nRequires:";
        }
        overview.setText(message);
        // Setting our image to our image view
        main_image.setImageResource(image_id);
        // Adding as many of the objects/prereq we need for the engram.
        int margin = 0;
        float density = context.getResources().getDisplayMetrics().density;
        float dpMargin = 10;
        margin = (int) (dpMargin*density);
        if (prereq_ids != null) {
            // In the JSON, pre-reqs are comma-separated and may carry spaces, hence the trim. A
            // single id is looked up as written.
            if (prereq_ids.contains(",")) {
                String[] array = prereq_ids.split(",");
                for (int i = 0; i < array.length; i++) {
                    ImageView image = new ImageView(context.getApplicationContext());
                    LinearLayout.LayoutParams prereqparams = new LinearLayout.LayoutParams(size, size);
                    if (i > 0) {
                        prereqparams.setMargins(margin, 0,0,0);
                    }
                    image.setLayoutParams(prereqparams);
                    int icon = getEngramImage(buttonNumber.get(array[i].trim()));
                    if (icon != 0) {
                        image.setImageResource(icon);
                    }
                    linearLayout.addView(image);
                }
            } else {
                ImageView image = new ImageView(context.getApplicationContext());
                image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                int icon = getEngramImage(buttonNumber.get(prereq_ids));
                if (icon != 0) {
                    image.setImageResource(icon);
                }
                linearLayout.addView(image);
            }
        }

        //Adding clickListener to the close button on the dialog
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        //Adding a OnCancelListener to the dialog so that we can keep the alert from opening twice
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SharedPreferences.Editor editor = buttonState.edit();
                editor.putBoolean("stop", false);
                editor.apply();
                // The ad shows at most once each time overviewAdShow is set. If the ad is not
                // loaded yet, the flag stays set and the next cancel tries again.
                if (main.overviewAdShow) {
                    if (main.oInterstitialAd.isLoaded()) {
                        main.oInterstitialAd.show();
                        main.overviewAdShow = false;
                    }
                }
            }
        });
        dialog.show();
    }

    /* Function that checks for the pre requirements for the item is supposed to be met use that to
    * determine if the prereq is met.
    * PreReqArray is the string returned from the JSON, check is true when turning the item on
    * and position is our main id for our buttons.
    */
    public String preReqChecker(String preReqArray, int position, Boolean check) {
        // Returns "Passed", or the unmet pre-req ids joined by "^", e.g. "I3^I4". A pre-req is
        // unmet when its state is "false" or absent. States are written only in the "Passed" case.
        SharedPreferences.Editor editor = buttonState.edit();
        String message = "Passed";

        if (preReqArray != null) {
            /* If prereq has more than one item, we split them in to an array for us to check
            * with our shared preferences.*/
            String[] array;
            if (preReqArray.contains(",")) {
                // Spaces are removed only from a comma list; a lone id is kept as given.
                array = preReqArray.replace(" ", "").split(",");
            } else {
                array = new String[]{preReqArray};
            }

            /* Loops through our string array and get the pre req state of the item, if the item
            * return false or NA when opening, this will add the preReq item to the Message string. */
            if (check) {
                for (String s : array) {
                    String bState = buttonState.getString(s, "NA");

                    // "NA" and "false" lead to the same append. Any other state, including
                    // "true^...", counts as met.
                    if (!bState.equals("NA")) {
                        if (bState.equals("false")) {
                            if (message.equals("Passed")) {
                                message = s;
                            } else {
                                message = message + "^" + s;
                            }
                        }
                    } else {
                        if (message.equals("Passed")) {
                            message = s;
                        } else {
                            message = message + "^" + s;
                        }
                    }
                }
            }
            /* This is for when we toggle the item, we save the current item to the
            * various pre req item. If there is already a toggle item, this will we added to
            * Iid^Cid
             */
            if (message.equals("Passed")) {
                // With check false the message is never changed, so a release always reaches this
                // loop.
                for (String s : array) {
                    String bState = buttonState.getString(s, "NA");

                    if (check) {
                        // Registers this item as a dependent, so a pre-req at "true" becomes
                        // "true^I7" for item I7. The item itself is then marked "true".
                        bState = bState + "^" + getEngramId(position);
                        editor.putString(s, bState);
                        editor.putString(getEngramId(position), "true");
                    } else {
                        String itemState = buttonState.getString(getEngramId(position), "NA");

                        // An item that still has dependents of its own ("^" in its state) keeps
                        // its links on its pre-reqs.
                        if (!itemState.contains("^")) {
                            // e.g. "true^I7^I9" with I7 removed becomes "true^I9"; only the
                            // whole id goes, so "true^I7^I70" becomes "true^I70".
                            bState = bState.replaceAll("\\^" + Pattern.quote(getEngramId(position)) + "(?=\\^|$)", "");
                            editor.putString(s, bState);
                        }
                    }

                }
                // Nothing is written when any pre-req is unmet.
                editor.apply();
            }
        } else {
            message = "Passed";
        }
        return message;
    }
    /* Getting the correct view/s for our gridview*/
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Captured as finals for the click listeners below, which run after getView returns.
        // We get our variables for settings the image, checking of shared preferences, value to
        // add when the item is checked and for checking pre req.
        final int image = getEngramImage(position);
        final int value = getEngramValue(position);
        final String id = getEngramId(position);
        final String preReq = getPreReq(position);

        // An extended toggle button made custom with draw screen so we can set the background to
        // a image and added onClick,
        final PicassoToggleButton toggleButton;
        if (convertView == null) {
            toggleButton = new PicassoToggleButton(mContext);
            toggleButton.setText("");
            toggleButton.setTextOn("");
            toggleButton.setTextOff("");
            MyGridView grid = (MyGridView)parent;
            // The column width is read only when a new button is built. Recycled views keep the
            // size they already have.
            size = grid.getColumnWidth();
            toggleButton.setLayoutParams(new AbsListView.LayoutParams(size, size));
        } else {
            toggleButton = (PicassoToggleButton) convertView;
        }
        // Load the engram image into the button with Picasso.
        Picasso.with(mContext).load(image).resize(mContext.getResources().getInteger(R.integer.resize),
                mContext.getResources().getInteger(R.integer.resize)).into(toggleButton);
        // The tag carries the image resource id.
        toggleButton.setTag(getEngramImage(position));
        // Getting our shared preferences which we use to set the entire grid to its pre load
        // state.
        String state = buttonState.getString(id, "NA");
        // Any state other than "NA" or "false" shows as checked, including "true^..." with
        // dependents.
        if (!state.equals("NA")) {
            if (!state.equals("false")) {
                toggleButton.setChecked(true);
                toggleButton.setOn(true);
                Picasso.with(mContext).load(image).resize(mContext.getResources().getInteger(R.integer.resize),
                        mContext.getResources().getInteger(R.integer.resize)).into(toggleButton);
            } else {
                toggleButton.setChecked(false);
                toggleButton.setOn(false);
                Picasso.with(mContext).load(image).resize(mContext.getResources().getInteger(R.integer.resize),
                        mContext.getResources().getInteger(R.integer.resize)).into(toggleButton);
            }
        } else {
            toggleButton.setChecked(false);
            toggleButton.setOn(false);
            Picasso.with(mContext).load(image).resize(mContext.getResources().getInteger(R.integer.resize),
                    mContext.getResources().getInteger(R.integer.resize)).into(toggleButton);
        }
        // Setting the onClickListener to our button to respond to a user click
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCounter(v, image, value, preReq, position);
            }
        });
        toggleButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                createOverviewBox(mContext, id);
                // Consuming the long press keeps its release from also toggling the item.
                return true;
            }
        });
        // Appended on every call, recycled buttons included, so the list can hold the same button
        // more than once.
        buttons.add(toggleButton);
        return toggleButton;
    }

    /* Function to deal with the increase and decrease of the counter when the engram is added
    * or removed. */
    public void toggleCounter (View view, int image, int value, String preReq, int position) {
        // isChecked already holds the state after the tap, so "on" means the user is enabling the
        // item. A rejected change is undone with setChecked, and "used" is written back with the
        // same value.
        String total, used;
        SharedPreferences.Editor editor = buttonState.edit();
        boolean remain = buttonState.getBoolean("remain", false);
        tallyView = main.findViewById(R.id.tally);
        levelView = main.findViewById(R.id.level);
        usedView = main.findViewById(R.id.used);
        PicassoToggleButton toggleButton = (PicassoToggleButton)view;
        String state = buttonState.getString(getEngramId(position), "NA");
        boolean on = toggleButton.isChecked();
        used = buttonState.getString("used", "0");
        // Tally text such as "/300" gives "300".
        total = tallyView.getText().toString().replace("/", "");
        // Uses a regex to split a string into a digit and letter, so we can remove it and only
        // get numbers,
        Pattern p = Pattern.compile("^(.*?)(\\d*)$");
        // The pattern takes the trailing digits of the level text, so "Level 45" gives 45 in group
        // 2.
        Matcher m = p.matcher(levelView.getText().toString());
        if (m.find()) {
            int newTotal;
            int newUsed = Integer.parseInt(used);
            int newLevel = Integer.parseInt(m.group(2));
            int newReq = getEngramLevel(position);
            if (on) {
                if (newReq <= newLevel) {
                    if (preReq == null) {
                        newUsed = newUsed + value;
                        toggleButton.setOn(true);
                        Picasso.with(mContext).load(image).resize(mContext.getResources().getInteger(R.integer.resize),
                                mContext.getResources().getInteger(R.integer.resize)).into(toggleButton);
                        // This branch has no pre-reqs, so it stores "true" itself. In the other
                        // branch preReqChecker does this.
                        editor.putString(getEngramId(position), "true");
                        // Per-level counter keyed by the level as text. For example, key "15"
                        // counts enabled items that need level 15. It is decremented on release.
                        editor.putInt(Integer.toString(newReq), buttonState.getInt(Integer.toString(newReq), 0) + 1);
                    } else {
                        String message = preReqChecker(preReq, position, true);
                        if (message.equals("Passed")) {
                            newUsed = newUsed + value;
                            toggleButton.setOn(true);
                            Picasso.with(mContext).load(image).resize(mContext.getResources().getInteger(R.integer.resize),
                                    mContext.getResources().getInteger(R.integer.resize)).into(toggleButton);
                            editor.putInt(Integer.toString(newReq), buttonState.getInt(Integer.toString(newReq), 0) + 1);
                        } else {
                            // "stop" keeps a second warning from opening while one is up, and the
                            // dialog's cancel listener clears it. It is applied right away so the
                            // next tap reads it.
                            if (!buttonState.getBoolean("stop", false)) {
                                editor.putBoolean("stop", true);
                                editor.apply();
                                createWarningBox(mContext, message);
                            }
                            toggleButton.setChecked(false);
                        }
                    }
                } else {
                    if (!buttonState.getBoolean("stop", false)) {
                        editor.putBoolean("stop", true);
                        editor.apply();
                        createWarningBox(mContext, Integer.toString(newReq));
                    }
                    toggleButton.setChecked(false);
                }
            } else {
                // This runs first. It unlinks this item from its pre-reqs only when its own state
                // has no "^", the same test as below.
                preReqChecker(preReq, position, false);
                // Items that depend on this one block releasing it, and the warning lists them.
                if (state.contains("^")) {
                    if (!buttonState.getBoolean("stop", false)) {
                        editor.putBoolean("stop", true);
                        editor.apply();
                        createWarningBox(mContext, state);
                    }
                    toggleButton.setChecked(true);
                } else {
                    newUsed = newUsed - value;
                    toggleButton.setOn(false);
                    Picasso.with(mContext).load(image).resize(mContext.getResources().getInteger(R.integer.resize),
                            mContext.getResources().getInteger(R.integer.resize)).into(toggleButton);
                    editor.putString(getEngramId(position), "false");
                    editor.putInt(Integer.toString(newReq), buttonState.getInt(Integer.toString(newReq), 0) - 1);
                }
            }
            newTotal = Integer.parseInt(total);

            int red = mContext.getResources().getColor(R.color.custom_red);
            int white = mContext.getResources().getColor(R.color.custom_white);
            // Going over budget turns the count red, e.g. 320 used of 300.
            if (newUsed > newTotal) {
                if (usedView.getCurrentTextColor() != red) {
                    usedView.setTextColor(red);
                }
            } else {
                if (usedView.getCurrentTextColor() != white) {
                    usedView.setTextColor(white);
                }
            }
            // "remain" shows what is left, e.g. 300 - 320 gives -20.
            if (remain) {
                usedView.setText(Integer.toString(newTotal-newUsed));
            } else {
                usedView.setText(Integer.toString(newUsed));
            }
            // Stored as text, matching the "0" default read above.
            editor.putString("used", Integer.toString(newUsed));
            editor.apply();
        }
    }
}
