/*
 * Keeps the app's saved state in Android SharedPreferences. Each kind of state has its own
 * preference file and a single key: a favorites list of StoryLi and a list of status strings, each
 * stored as a Gson JSON array; a "day"/"night" mode stored as a JSON string; and two review
 * booleans. List updates read the whole stored list, change it in memory and write it all back
 * with commit. Readers return null when the key was never written, and callers treat that as an
 * empty list. addFavorite and updateStatus act as toggles, removing an entry that is already
 * present.
 */
package valrobex.storiesenglish;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreference {

    /**
     * Each PREFS_* constant names a separate preference file, and the key constant paired with it
     * below is the only entry written into that file.
     */
    public static final String PREFS_NAME = "PRODUCT_APP";
    public static final String PREFS_MODE = "PRODUCT_MODE";
    public static final String PREFS_STATUS = "PRODUCT_STATUS";
    public static final String PREFS_REVIEW = "REVIEW_STATUS";
    public static final String PREFS_REVIEW_DONE = "REVIEW_STATUS_DONE";

    public static final String FAVORITES = "Product_Favorite";
    public static final String LIGHT_MODE = "Product_Light";
    public static final String STATUS_OFF = "Product_StatusOff";
    public static final String REVIEW_YES = "REVIEW_YES";
    public static final String REVIEW_YES_DONE = "REVIEW_YES_DONE";

    public SharedPreference() {
        super();
    }

    /**
     * Replaces the stored favorites with the whole list as one JSON array string; commit writes
     * synchronously before the method returns.
     */
    public void saveFavorites(Context context, List<StoryLi> favorites) {
        System.out.println("inside save favorites");
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(FAVORITES, jsonFavorites);

        editor.commit();
        System.out.println("completed save favorites");
    }

    public void saveLightMode(Context context, String mode) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(PREFS_MODE,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        // Gson encodes the mode as a quoted JSON string, so "day" is stored with its quotes, and
        // fetchMode decodes it with Gson rather than using the raw text.
        String jsonMode = gson.toJson(mode);

        editor.putString(LIGHT_MODE, jsonMode);

        editor.commit();
    }

    /**
     * Seeds the mode with "day" only when none usable is stored. A null from fetchMode makes the
     * concatenation "madnull", which contains "null"; an empty stored mode gives exactly "mad".
     * Any exception is swallowed, leaving the mode unchanged.
     */
    public void addMode(Context context) {
        try {
            String data = "mad"+fetchMode(context);
            if (data.contains("null") || data.equals("mad"))
                saveLightMode(context, "day");
        } catch (Exception e) {
        }
    }

    /**
     * A stored "day" becomes "night", and any other stored value becomes "day". When nothing is
     * stored, nothing is written, so the mode must first be seeded, for example by addMode.
     */
    public void changeMode(Context context) {
        String prevMode = fetchMode(context);
        if (prevMode != null) {
            if (prevMode.equals("day"))
                saveLightMode(context, "night");
            else
                saveLightMode(context, "day");
        }
    }

    public String fetchMode(Context context) {
        SharedPreferences settings;
        String jsonMode = null;

        settings = context.getSharedPreferences(PREFS_MODE,
                Context.MODE_PRIVATE);
        // Returns null when the key is absent; otherwise it decodes the JSON string written by
        // saveLightMode.
        if (settings.contains(LIGHT_MODE)) {
            jsonMode = settings.getString(LIGHT_MODE, null);
            Gson gson = new Gson();
            String mode = gson.fromJson(jsonMode, String.class);
            return mode;
        } else
            return null;

    }

    public void saveStatus(Context context, List<String> statusList) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(PREFS_STATUS,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonStatus = gson.toJson(statusList);

        editor.putString(STATUS_OFF, jsonStatus);

        editor.commit();
    }

    /**
     * Toggles a favorite by name. If an entry with the same getName exists, it is removed through
     * removeFavorite and nothing is added. Example: with stored [A, B], adding B leaves [A], while
     * adding C saves [A, B, C].
     */
    public void addFavorite(Context context, StoryLi item) {
        List<StoryLi> favorites = getFavorites(context);
        System.out.println("inside add favorites");
        if (favorites == null)
            favorites = new ArrayList<StoryLi>();
        System.out.println("inside favorites is null");
        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).getName().equals(item.getName())) {
                removeFavorite(context, item);
                return;
            }
        }
        favorites.add(item);
        System.out.println("after add favorites");
        saveFavorites(context, favorites);
    }

    /**
     * Adds the status only when it is absent and never removes one, unlike updateStatus, which
     * toggles. The list therefore stays free of duplicates.
     */
    public void addStatus(Context context, String status) {
        List<String> statusList = fetchStatusOfItem(context);
        if (statusList == null)
            statusList = new ArrayList<String>();
        for (int i = 0; i < statusList.size(); i++) {
            if (statusList.get(i).equals(status)) {
                return;
            }
        }
        statusList.add(status);
        saveStatus(context, statusList);
    }

    /**
     * Toggle form: a status already present is removed through markAsUnread, and an absent one is
     * appended and saved.
     */
    public void updateStatus(Context context, String status) {
        List<String> statusList = fetchStatusOfItem(context);
        if (statusList == null)
            statusList = new ArrayList<String>();
        for (int i = 0; i < statusList.size(); i++) {
            if (statusList.get(i).equals(status)) {
                markAsUnread(context, status);
                return;
            }
        }
        statusList.add(status);
        saveStatus(context, statusList);
    }

    public void reviewStatus(Context context, boolean val) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(PREFS_REVIEW,
                Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putBoolean(REVIEW_YES, val);
        editor.commit();
    }

    public void reviewStatusDone(Context context, boolean val) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(PREFS_REVIEW_DONE,
                Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putBoolean(REVIEW_YES_DONE, val);
        editor.commit();
    }

    /**
     * Gives false both when the flag was never written and when it was stored as false.
     */
    public Boolean fetchStatusOfReview(Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(PREFS_REVIEW,
                Context.MODE_PRIVATE);
        if (settings.contains(REVIEW_YES) && settings.getBoolean(REVIEW_YES, false)) {
            return true;
        } else
            return false;
    }

    public Boolean fetchStatusOfReviewDone(Context context) {
        SharedPreferences settings;

        settings = context.getSharedPreferences(PREFS_REVIEW_DONE,
                Context.MODE_PRIVATE);
        if (settings.contains(REVIEW_YES_DONE) && settings.getBoolean(REVIEW_YES_DONE, false)) {
            return true;
        } else
            return false;
    }

    /**
     * Flips the stored flag. A missing flag reads as false, so the first call stores true.
     */
    public void updateReviewStatus(Context context) {
        if (fetchStatusOfReview(context)) {
            reviewStatus(context, false);
        } else
            reviewStatus(context, true);

    }

    public void updateReviewDoneStatus(Context context) {
        if (fetchStatusOfReviewDone(context)) {
            reviewStatusDone(context, false);
        } else
            reviewStatusDone(context, true);

    }

    /**
     * Only the favorite with exactly the item's name is dropped. Does nothing when no favorites were
     * ever saved.
     */
    public void removeFavorite(Context context, StoryLi item) {
        ArrayList<StoryLi> favorites = getFavorites(context);
        List<StoryLi> storyLis = new ArrayList<>();
        if (favorites != null) {
            favorites.remove(item);
            // The saved list is built fresh from the entries whose name differs, so entries with a
            // matching name are dropped even when remove(item) did not match them by equality.
            for (int i = 0; i < favorites.size(); i++) {
                if (!favorites.get(i).getName().equals(item.getName())) {
                    storyLis.add(favorites.get(i));
                }
            }
            saveFavorites(context, storyLis);
        }
    }

    /**
     * Removes only the first matching entry, which is enough because addStatus and updateStatus
     * never store a status twice. Does nothing when no list has been saved.
     */
    public void markAsUnread(Context context, String status) {
        ArrayList<String> statusList = fetchStatusOfItem(context);
        if (statusList != null) {
            statusList.remove(status);
            saveStatus(context, statusList);
        }
    }

    public ArrayList<StoryLi> getFavorites(Context context) {
        SharedPreferences settings;
        String jsonFavorites = null;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        if (settings.contains(FAVORITES)) {
            jsonFavorites = settings.getString(FAVORITES, null);
            Gson gson = new Gson();
            StoryLi[] favoriteItems = gson.fromJson(jsonFavorites,
                    StoryLi[].class);

            // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList that
            // callers can add to and remove from.
            List<StoryLi> favorites = Arrays.asList(favoriteItems);
            return new ArrayList<>(favorites);
        } else
            return null;
    }

    public ArrayList<String> fetchStatusOfItem(Context context) {
        SharedPreferences settings;
        String jsonStatus = null;

        settings = context.getSharedPreferences(PREFS_STATUS,
                Context.MODE_PRIVATE);
        // Same pattern as getFavorites: null when the key was never written, otherwise a mutable
        // copy of the decoded array.
        if (settings.contains(STATUS_OFF)) {
            jsonStatus = settings.getString(STATUS_OFF, null);
            Gson gson = new Gson();
            String[] statusItems = gson.fromJson(jsonStatus,
                    String[].class);

            List<String> status = Arrays.asList(statusItems);
            return new ArrayList<>(status);
        } else
            return null;
    }

}
