/*
 * Sends one GET and one POST through VolleyService and checks that each callback reports the
 * caller's tag: a success gives the size of the answer's Response array, and a failure gives the
 * HTTP status. A recorder appends each callback's tag and outcome to one shared buffer. The buffer
 * is cleared between the two requests, so each assertion sees only its own callback.
 */
package greenfield.edu.education;

import static org.junit.Assert.assertEquals;

import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

/** The app's one way to the school's service hands each answer, or its failure, back under the caller's tag. */
public class VolleyServiceTest extends SchoolTest {

    private final StringBuilder heard = new StringBuilder();

    private final VolleyResult caller = new VolleyResult() {
        @Override
        public void volleySuccess(String tag, JSONObject result) {
            heard.append(tag).append(" ok ").append(result.optJSONArray("Response").length());
        }

        @Override
        public void volleyError(String tag, VolleyError error) {
            heard.append(tag).append(" failed ").append(error.networkResponse.statusCode);
        }
    };

    @Test
    public void getAnswersAndUnknownEndpointsFailUnderTheirTags() throws Exception {
        VolleyService volley = new VolleyService(caller, RuntimeEnvironment.getApplication());
        volley.getDataVolley("classes", "http://schoolapi.example/Service/ClassList");
        // Answers arrive asynchronously, so the test waits until a callback has written to the
        // buffer before asserting on it.
        await(() -> heard.length() > 0);
        assertEquals("classes ok 3", heard.toString());

        heard.setLength(0);
        volley.postDataVolley("nothing", "http://schoolapi.example/Service/NoSuchThing", new JSONObject());
        await(() -> heard.length() > 0);
        assertEquals("nothing failed 404", heard.toString());
    }
}
