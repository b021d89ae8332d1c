/*
 * Fills the reading screen from the intent extras "getTitle", "thumbnail" and "storycontent".
 * Pressing "Meaning" takes the selected text and runs both FetchContent lookups one after the
 * other on a new thread. The two answers are then posted back to the UI thread, where showMeaning
 * builds a dialog whose "Globe" button opens FetchContent.cambridgePage for the same word in a
 * viewer.
 */
package valrobex.storiesenglish;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import data.fetcher.FetchContent;

/**
 * Reading screen: the story's title, picture and selectable text. "Meaning" looks the selected
 * word up off the main thread and shows both of FetchContent's answers in a dialog.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.storyTitle)).setText(intent.getStringExtra("getTitle"));
        // Without a thumbnail extra the placeholder shows.
        ((ImageView) findViewById(R.id.thumbnail)).setImageResource(intent.getIntExtra("thumbnail", R.mipmap.ic_launcher));
        final TextView storyText = findViewById(R.id.storyText);
        storyText.setText(intent.getStringExtra("storycontent"));
        findViewById(R.id.meaningButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that spaces around the selection don't reach the lookups; a
                // zero-length selection gives an empty word.
                final String word = storyText.getText().subSequence(storyText.getSelectionStart(), storyText.getSelectionEnd()).toString().trim();
                // The lookups go over the network, which Android refuses on the main thread, so
                // they run on their own thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FetchContent fetchContent = new FetchContent();
                        final String meaning = fetchContent.dictionaryResponse(word);
                        final String page = fetchContent.fetchDataToUse(word);
                        // Dialogs must be built on the UI thread, so the answers are posted back
                        // to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMeaning(word, meaning, page);
                            }
                        });
                    }
                }).start();
            }
        });
    }

    private void showMeaning(final String word, String meaning, String page) {
        // The answer can arrive after the user has left the screen; in that case it is dropped
        // instead of opening a dialog on a closing activity.
        if (isFinishing()) {
            return;
        }
        // Html.fromHtml turns the dictionary answer's tags into styled text, and TextUtils.concat
        // keeps that styling while it appends a blank line and the plain second answer.
        new AlertDialog.Builder(this)
                .setTitle(word)
                .setMessage(TextUtils.concat(Html.fromHtml(meaning), "\n\n", page))
                .setPositiveButton("Globe", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FetchContent.cambridgePage(word))));
                    }
                })
                .setNegativeButton("Close", null)
                .show();
    }
}
