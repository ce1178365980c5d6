/*
 * Tests the address screen after login. An address is added, edited in place and deleted, with the
 * server's list checked after each change. A sixth address is refused once five exist on the
 * server. open() must run before save() and address(), since they use the screen and list fields
 * it sets.
 */
package ir.garmetix.client.Activities;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import ir.garmetix.client.AppTest;
import ir.garmetix.client.Fragments.profile.ProfileScreen;
import ir.garmetix.client.R;
import ir.garmetix.client.Screens;


import static org.junit.Assert.*;

public class MyAddressActivityTest extends AppTest {

    private MyAddressActivity screen;
    private RecyclerView list;

    /**
     * Builds a new activity on each call and points the list field at its recycler.
     */
    private void open() {
        screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        Screens.settle();
        list = screen.findViewById(R.id.AddressRecycler);
    }

    private void save(String address) {
        ((TextView) screen.findViewById(R.id.edtAddress)).setText(address);
        screen.findViewById(R.id.btnSave).performClick();
        Screens.settle();
    }

    private TextView address(int position) {
        return ProfileScreen.row(list, position).findViewById(R.id.txtAddress);
    }

    @Test
    public void addsEditsAndDeletesAnAddress() throws Exception {
        logIn(USER, PASSWORD);
        open();
        save("تهران، خیابان اول");
        assertEquals("تهران، خیابان اول", address(0).getText().toString());

        // The edit button is tapped twice around the text change. The test expects the second tap
        // to send the new text to the server.
        ProfileScreen.row(list, 0).findViewById(R.id.btnEdit).performClick();
        address(0).setText("تهران، خیابان دوم");
        ProfileScreen.row(list, 0).findViewById(R.id.btnEdit).performClick();
        Screens.settle();
        assertEquals("تهران، خیابان دوم", address(0).getText().toString());
        assertTrue(api("UserManager/GetMyAddresses", "").toString().contains("خیابان دوم"));

        ProfileScreen.row(list, 0).findViewById(R.id.btnDelete).performClick();
        // Deleting waits for a confirmation before the row and the server entry go.
        ProfileScreen.confirm();
        assertEquals(0, ProfileScreen.count(list));
        assertEquals("[]", api("UserManager/GetMyAddresses", "").toString());
    }

    @Test
    public void aSixthAddressIsRefused() throws Exception {
        logIn(USER, PASSWORD);
        // Five addresses are added through the API before the screen opens, so the limit is
        // already reached. The sixth, typed on the screen, is refused with a toast and the list
        // keeps 5 rows.
        for (int i = 1; i <= 5; i++) api("UserManager/UserAddress", "{\"address\":\"آدرس " + i + "\"}");
        open();
        save("آدرس ۶");
        assertEquals("امکان ثبت بیشتر از پنج مورد وجود ندارد", Screens.toast());
        assertEquals(5, ProfileScreen.count(list));
    }
}
