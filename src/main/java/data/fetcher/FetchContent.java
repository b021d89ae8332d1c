/*
 * Looks up an English word's meaning in two ways and returns display text. fetchDataToUse scrapes
 * the first sense block from the word's dictionary web page with Jsoup. dictionaryResponse instead
 * reads JSON from a dictionary API through getHttpclientResponse and rewrites its meaning object
 * into an HTML fragment with bold labels and italic parts of speech. Each path catches its own
 * failures and returns a fixed message instead of throwing.
 */
package data.fetcher;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jsoup.Jsoup;

public class FetchContent {

    /**
     * Keeps only letters, digits, space, colon, comma, slash and double quote, so JSON braces and
     * brackets are stripped before the label rewriting in dictionaryResponse.
     */
    private static final String SPECIAL_CHARACTERS_ALL_REMOVE = "[^A-Za-z0-9 :,/\"]";
    /**
     * Assigned on each getHttpclientResponse call and disconnected in its finally block, so it is
     * shared between calls on the same instance.
     */
    private HttpURLConnection httpURLConnection;
    private static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/72.0.3626.109 Mobile Safari/537.36";


    private String fetchData(String url, String htmlNodesSelector){
        StringBuilder allData = new StringBuilder();
        try {
            // first() yields null when the selector matches nothing, and the resulting exception
            // lands in the catch below, as network errors do. Each colon in the text gets a line
            // break after it.
            allData.append(Jsoup.connect(url).userAgent(USER_AGENT).get().select(htmlNodesSelector).first().text().replace(":",":\n"));
        }
        catch (Exception e){
            e.printStackTrace();
            allData.append("Please tap on the globe to see the meaning of this word");
        }
        return allData.toString();
    }

    /** The word's Cambridge page; system property "cambridge.url" sets the host. */
    public static String cambridgePage(String word)
    {
        return System.getProperty("cambridge.url", "https://dictionary.cambridge.org") + "/dictionary/english/" + word;
    }

    public String fetchDataToUse(String word)
    {
      return fetchData(cambridgePage(word),"div[class=sense-block]");

    }
    public String getHttpclientResponse(String urlToUse)
    {
        try{
            URL url = new URL(urlToUse);
            httpURLConnection=(HttpURLConnection) url.openConnection();
            InputStream in = httpURLConnection.getInputStream();
            BufferedReader r = new BufferedReader(new InputStreamReader (in));
            StringBuilder s = new StringBuilder();
            String line;
            // readLine drops line terminators, so the body is joined into one line with no
            // separators.
            while((line=r.readLine())!=null)
            {
               s.append(line);
            }
         return s.toString();

        }
        catch (IOException e)
        {
           e.printStackTrace();
           return "Unable to fetch meaning";
           }
        finally {
            httpURLConnection.disconnect();
        }

    }

    public String dictionaryResponse(String selectedWord)
    {
        try{

            String jsonResponse = getHttpclientResponse((System.getProperty("dictionaryapi.url", "https://googledictionaryapi.eu-gb.mybluemix.net") + "/?define="+selectedWord+"&lang=en"));
            JsonParser jsonParser = new JsonParser();
            JsonObject js = null;
            // A top-level object is read directly; if that throws, the response is parsed again as
            // an array and its first element is used. Any failure on either path, or a missing
            // meaning key, falls to the outer catch.
            try {

                 js = jsonParser.parse(jsonResponse).getAsJsonObject();
            }
            catch (Exception e)
            {
                JsonArray jr = jsonParser.parse(jsonResponse).getAsJsonArray();
                js = jr.get(0).getAsJsonObject();
            }
            String meaningGot = js.get("meaning").toString().trim();
            String removedSpecialCharacters = meaningGot.replaceAll(SPECIAL_CHARACTERS_ALL_REMOVE, "");
            String replaceCommaWithNewline = removedSpecialCharacters.replaceAll("\",","\n");
            String removeDQuotes = replaceCommaWithNewline.replaceAll("\"", "");
            // Trace: {"noun":[{"definition":"a b"}]} becomes "noun":"definition":"a b" after
            // stripping, then noun:definition:a b once quotes go, and ends as
            // <br><br><i>noun</i><br><b>Meaning: </b>a b.
            String replaceDef = removeDQuotes.replaceAll("definition:", "<br><b>Meaning: </b>");
            String replaceExample = replaceDef.replaceAll("example:", "<br><b>Example: </b>");
            String replaceSynonyms =replaceExample.replaceAll("synonyms:", "<br><b>Synonyms</b>: ");
            // adverb: is rewritten before verb:, so the later verb replacement cannot match the
            // tail of adverb:, because the replaced form has no colon left.
            String toUse = replaceSynonyms.replaceAll("adverb:", "<br><br><i>adverb</i>");
            // The optional group is put back through $1, so both pronoun: and noun: become italic
            // labels.
            String nounWord = toUse.replaceAll("(pro)?noun:", "<br><br><i>$1noun</i>");
            String adjectiveWord = nounWord.replaceAll("adjective:", "<br><br><i>adjective</i>");
            String conjunctionWord = adjectiveWord.replaceAll("conjunction:", "<br><br><i>conjunction</i>");
            String verbWord = conjunctionWord.replaceAll("verb:", "<br><br><i>verb</i>");
            return verbWord;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "Unable to fetch meaning. Please select one word";
        }

    }
}
