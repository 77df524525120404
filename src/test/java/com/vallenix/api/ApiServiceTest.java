/*
 * Checks ApiService against the local content host started by TestContent. It covers the decoded
 * live and profile lists, a paged request on a freshly built service, and the error results for an
 * unknown artist id and for a host that no longer answers.
 */
package com.vallenix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallenix.api.model.LiveItem;
import com.vallenix.api.model.LiveList;
import com.vallenix.api.model.Profile;
import com.vallenix.api.model.ProfileList;
import com.vallenix.artistapp.TestContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    /**
     * Runs both before and after each test, so every test starts with the host up, and a test that
     * stopped it leaves it running again for the next one.
     */
    @Before
    @After
    public void host() throws Exception {
        TestContent.startHost();
    }

    @Test
    public void liveAndProfilesArriveAsDecodedLists() throws Exception {
        TestContent.startMain();
        LiveList live = (LiveList) ((ApiSuccess) ApiService.getLive(10, 0, 87)).getData();
        assertEquals(4, live.getItems().size());
        LiveItem tour = (LiveItem) live.getItems().get(1);
        assertEquals("update", tour.getStatus());
        // The place text keeps its stored newlines and its leading colon as they are.
        assertEquals(":大阪城音楽堂\n大阪府大阪市中央区大阪城3-1\n（大阪城公園内）", tour.getPlace());
        // This only checks that the property and System.lineSeparator agree, because the expected
        // texts use a plain \n either way.
        assertEquals(System.lineSeparator(), System.getProperty("line.separator"));
        // A mail address in the detail text comes back wrapped in a mailto link.
        assertEquals("全席自由 前売3,500円（ドリンク代別）\nお問い合わせ: <a href='mailto:info@rion-music.example'>info@rion-music.example</a>",
                ((LiveItem) live.getItems().get(0)).getDetail());
        // An address given twice is linked once at each place.
        String refund = "<a href='mailto:refund@garden-live.example'>refund@garden-live.example</a>";
        assertEquals("出演者の体調不良により中止となりました。払い戻しについては " + refund + " まで。ご不明点も " + refund + " へ。",
                ((LiveItem) live.getItems().get(3)).getDetail());

        ProfileList profiles = (ProfileList) ((ApiSuccess) ApiService.getProfiles(87)).getData();
        assertEquals(1, profiles.getProfiles().size());
        Profile profile = (Profile) profiles.getProfiles().get(0);
        assertEquals("リオ・エヌ", profile.getArtistName());
        // The detail keeps its HTML markup, and the assertion message is the detail itself, so a
        // failure prints the whole text.
        assertTrue(profile.getDetail(), profile.getDetail().startsWith("<b>リオ・エヌ</b>（Rio.N）<br>東京都出身"));
        assertEquals("http://blog.rion-music.example/", profile.getBlog());
        String contact = "<a href='mailto:contact@rion-music.example'>contact@rion-music.example</a>";
        assertTrue(profile.getDetail(), profile.getDetail().endsWith("お仕事のご依頼: " + contact + "<br>ファンレター: " + contact));
    }

    @Test
    public void serviceBuiltFromTheMediaHostSendsTheCallersPage() throws Exception {
        TestContent.startMain();
        // As at the first call: no instance yet, and the client made before any base URI was set.
        ReflectionHelpers.setStaticField(ApiService.class, "instance", null);
        // The request below still reaches the local host, because startHost routes HTTP through
        // its proxy properties.
        ApiService.setBaseUri(null);
        ApiService.getInstance();
        // getLive(2, 1, 87) returns two items, and the first has the status of item 1 in the full
        // list above, so the first two arguments act as a count and a starting offset.
        LiveList page = (LiveList) ((ApiSuccess) ApiService.getLive(2, 1, 87)).getData();
        assertEquals(2, page.getItems().size());
        assertEquals("update", ((LiveItem) page.getItems().get(0)).getStatus());
    }

    @Test
    public void unknownArtistAndHostDownGiveErrorResponses() throws Exception {
        TestContent.startMain();
        ApiResult unknown = ApiService.getLive(10, 0, 99);
        // toString gives the code, the requested id and the message, separated by commas. The id
        // 42 line shows that the id is taken from the request.
        assertEquals(101, unknown.getCode());
        assertEquals("101,99,アーティストが見つかりません（ID: 99）", unknown.toString());
        assertEquals("101,42,アーティストが見つかりません（ID: 42）", ApiService.getProfiles(42).toString());

        // Once the host is stopped, both calls give an ErrorResponse with code 4001, and @After
        // starts the host again.
        TestContent.stopHost();
        ApiResult down = ApiService.getProfiles(87);
        assertTrue(down instanceof ErrorResponse);
        assertEquals(4001, down.getCode());
        assertEquals(4001, ApiService.getLive(10, 0, 87).getCode());
    }
}
