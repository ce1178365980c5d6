/*
 * Opens the Crisp chat screen and, when App holds a stored person, gives the Crisp SDK that
 * person's first and last name as the nickname, the phone number, the id as session data "userId",
 * and the "android" segment.
 */
package ir.garmetix.client.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import im.crisp.sdk.Crisp;

import ir.garmetix.client.App;
import ir.garmetix.client.Models.ORM.Person;
import ir.garmetix.client.R;

public class CrispActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crisp);

        Person p = App.getPerson();
        if (p != null) {
            Crisp.User.setNickname(String.format("%s %s", p.fName, p.lName));
            Crisp.User.setPhone(p.phoneNumber);
            Crisp.Session.setData("userId", p.id);
            Crisp.Session.setSegments("android");
        }
    }
}
