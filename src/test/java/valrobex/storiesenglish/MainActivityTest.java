/*
 * Starts the reading screen under Robolectric with story extras and checks its title, text and
 * picture. It then drives the "Meaning" button against DictionaryServer and reads the dialog's
 * message and the intent sent by the globe button.
 */
package valrobex.storiesenglish;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Selection;
import android.text.Spannable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import dictionary.DictionaryServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String STORY = "A fox quickly ate the cheese.";

    @BeforeClass
    public static void startDictionary() throws Exception {
        DictionaryServer.start();
    }

    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Carries no "thumbnail" extra, so a caller adds one when it wants a picture other than the
     * placeholder.
     */
    private static Intent story() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("getTitle", "The Fox").putExtra("storycontent", STORY);
    }

    /**
     * The lookup runs on a background thread and the dialog is posted to the main looper, so this
     * method polls. It runs up to 200 rounds of a 50 ms sleep, about 10 seconds in all, and idles
     * the looper after each sleep so that a posted dialog gets shown. It returns null if no dialog
     * appears in that time.
     */
    private static AlertDialog askMeaning(MainActivity activity) throws InterruptedException {
        activity.findViewById(R.id.meaningButton).performClick();
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void showsTitlePictureAndText() {
        MainActivity activity = start(story().putExtra("thumbnail", R.drawable.favoritelike));
        assertEquals("The Fox", ((TextView) activity.findViewById(R.id.storyTitle)).getText().toString());
        assertEquals(STORY, ((TextView) activity.findViewById(R.id.storyText)).getText().toString());
        ImageView picture = activity.findViewById(R.id.thumbnail);
        assertEquals(R.drawable.favoritelike, shadowOf(picture.getDrawable()).getCreatedFromResId());

        picture = start(story()).findViewById(R.id.thumbnail);
        assertEquals(R.mipmap.ic_launcher, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void meaningOfTheSelectedWordShowsInADialogWithTheGlobe() throws Exception {
        MainActivity activity = start(story());
        TextView text = activity.findViewById(R.id.storyText);
        // In STORY, "A fox quickly ate the cheese.", characters 6 up to 13 are "quickly".
        Selection.setSelection((Spannable) text.getText(), 6, 13);
        AlertDialog dialog = askMeaning(activity);
        String message = shadowOf(dialog).getMessage().toString();
        // fromHtml has removed the tags, so the bold "Meaning: " label and its text run on as
        // plain characters.
        assertTrue(message, message.contains("Meaning: at a fast speed"));
        // This reads the first sense block, which is appended after the rendered dictionary
        // answer.
        assertTrue(message, message.contains("adverb:\n at a fast speed"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent globe = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, globe.getAction());
        // The globe opens the dictionary page for the same selected word, built on the
        // cambridge.url property.
        assertEquals(System.getProperty("cambridge.url") + "/dictionary/english/quickly", globe.getDataString());
    }

    @Test
    public void withNoWordSelectedTheCodesOwnMessagesShow() throws Exception {
        // No text is selected, so both lookups answer with their fallback messages. The message
        // starts with the first lookup's message and ends with the second's, the order in which
        // showMeaning joins them.
        String message = shadowOf(askMeaning(start(story()))).getMessage().toString();
        assertTrue(message, message.startsWith("Unable to fetch meaning. Please select one word"));
        assertTrue(message, message.endsWith("Please tap on the globe to see the meaning of this word"));
    }
}
