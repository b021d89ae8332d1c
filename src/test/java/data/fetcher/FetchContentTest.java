/*
 * Checks FetchContent's two lookups against DictionaryServer, which is started once for the class.
 * dictionaryResponse should format meanings as HTML, and fetchDataToUse should return the first
 * sense block. Both should fall back to fixed messages for an unknown word or when nothing
 * answers.
 */
package data.fetcher;

import org.junit.BeforeClass;
import org.junit.Test;

import java.net.ServerSocket;

import dictionary.DictionaryServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class FetchContentTest {

    /**
     * The fallback text that dictionaryResponse is expected to return; TAP_GLOBE is the one for
     * fetchDataToUse.
     */
    private static final String NO_MEANING = "Unable to fetch meaning. Please select one word";
    private static final String TAP_GLOBE = "Please tap on the globe to see the meaning of this word";

    @BeforeClass
    public static void startDictionary() throws Exception {
        DictionaryServer.start();
    }

    @Test
    public void dictionaryResponseFormatsTheMeanings() {
        String meaning = new FetchContent().dictionaryResponse("quickly");
        assertEquals("<br><br><i>adverb</i><br><b>Meaning: </b>at a fast speed\n"
                + "<br><b>Example: </b>The fox quickly ate it\n"
                + "<br><b>Synonyms</b>: fast\nrapidly", meaning);
        // Guards against a line break landing inside the part of speech.
        assertFalse(meaning.contains("ad<br>"));
    }

    @Test
    public void fetchDataToUseGivesTheFirstSenseBlock() {
        assertEquals("adverb:\n at a fast speed Example:\n The fox quickly ate it.", new FetchContent().fetchDataToUse("quickly"));
    }

    @Test
    public void unknownWordsAndNoServerFallBackToTheirMessages() throws Exception {
        assertEquals(NO_MEANING, new FetchContent().dictionaryResponse("zzzz"));
        assertEquals(TAP_GLOBE, new FetchContent().fetchDataToUse("zzzz"));

        String cambridge = System.getProperty("cambridge.url");
        String api = System.getProperty("dictionaryapi.url");
        int closedPort;
        // Binding to port 0 gets a free port, and closing the socket at once leaves nothing
        // listening there, so connections to it are expected to be refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            System.setProperty("cambridge.url", "http://127.0.0.1:" + closedPort);
            System.setProperty("dictionaryapi.url", "http://127.0.0.1:" + closedPort);
            assertEquals(NO_MEANING, new FetchContent().dictionaryResponse("quickly"));
            assertEquals(TAP_GLOBE, new FetchContent().fetchDataToUse("quickly"));
        } finally {
            // Restores both addresses so later tests in the same run reach DictionaryServer again.
            System.setProperty("cambridge.url", cambridge);
            System.setProperty("dictionaryapi.url", api);
        }
    }
}
