/*
 * Parses the bundled stories file with Gson into a map from category to its stories. onCreate
 * lists the map's keys, and FragmentOne also calls readStories, so the file is read and parsed
 * again on each call. A tap starts StoryListing with the tapped category's name under the
 * "getTitle" extra.
 */
package valrobex.storiesenglish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Launcher: lists the story categories of the stories data file; a tap opens that category's
 * stories, and the button opens the favourites.
 */
public class Home extends AppCompatActivity {

    /**
     * Reads assets/stories.json: each category, in file order, with its stories (name,
     * description, content; no thumbnail).
     */
    static LinkedHashMap<String, List<StoryLi>> readStories(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("stories.json"), "UTF-8")) {
            // The anonymous TypeToken subclass keeps the generic map type for Gson. Asking for a
            // LinkedHashMap keeps the categories in file order, and the list below shows them in
            // that order.
            return new Gson().fromJson(reader, new TypeToken<LinkedHashMap<String, List<StoryLi>>>() {}.getType());
        } catch (IOException e) {
            // The checked IOException becomes an unchecked one, so a missing file stops the
            // calling screen rather than giving it an empty map.
            throw new IllegalStateException("stories.json is missing", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        final List<String> categories = new ArrayList<>(readStories(this).keySet());
        ListView listView = findViewById(R.id.categories);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categories));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the categories copy made above, which is the same list the
                // adapter shows.
                startActivity(new Intent(Home.this, StoryListing.class).putExtra("getTitle", categories.get(position)));
            }
        });
        findViewById(R.id.favoritesButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home.this, Favorites.class));
            }
        });
    }
}
