/*
 * Opens the chat screen after login and checks that the chat SDK gets the stored person's full
 * name as nickname and the login phone number.
 */
package ir.garmetix.client.Activities;

import org.junit.Test;
import org.robolectric.Robolectric;

import im.crisp.sdk.Crisp;
import ir.garmetix.client.AppTest;
import ir.garmetix.client.R;

import static org.junit.Assert.assertEquals;

public class CrispActivityTest extends AppTest {

    @Test
    public void chatGetsTheStoredPersonsNameAndPhone() throws Exception {
        logIn(USER, PASSWORD);
        Robolectric.buildActivity(CrispActivity.class, NewCollapsingToolbarActivityTest.tile(R.id.chatConst)).setup();
        assertEquals("مریم احمدی", Crisp.User.getNickname());
        assertEquals(USER, Crisp.User.getPhone());
    }
}
