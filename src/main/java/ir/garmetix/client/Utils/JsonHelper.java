/*
 * Loads bundled JSON assets into shared static state. SetUrls picks the URL block for one
 * NetworkUrlVersion, copies its entries into NetworkBaseUrls, and records the version in
 * App.networkUrlVersion. SetProvinces appends one Province per array entry to App.provinces. Read
 * and parse errors are logged to Crashlytics and printed, and the method carries on.
 */
package ir.garmetix.client.Utils;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import ir.garmetix.client.App;
import ir.garmetix.client.Interfaces.Enums.NetworkUrlVersion;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.Models.ORM.Province;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    public static void SetUrls(Context context, NetworkUrlVersion version) {

        String json = null;
        try {
            InputStream is = context.getAssets().open("appHelper.json");

            // The buffer is sized from available() and filled by a single read call. If an
            // IOException occurs, json stays null and parsing still runs.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            Crashlytics.logException(ex);
            ex.printStackTrace();
        }


        try {
            JSONObject jsonObject = new JSONObject(json);

            // Keyed by the enum constant's name; for example serverVersion reads the
            // "serverVersion" object.
            JSONObject urls = jsonObject.getJSONObject(version.name());

            // A JSONException on a missing key stops the copying partway. Fields set before that
            // key get the new values, and the later ones keep their old values.
            NetworkBaseUrls.SiteUrl = urls.getString("SiteUrl");
            NetworkBaseUrls.FTPUrl = urls.getString("FTPUrl");
            NetworkBaseUrls.BaseUrl = urls.getString("BaseUrl");
            NetworkBaseUrls.SSOTokenUrl = urls.getString("SSOTokenUrl");
            NetworkBaseUrls.SSOAccountUrl = urls.getString("SSOAccountUrl");
            NetworkBaseUrls.SSO_RoleUrl = urls.getString("SSO_RoleUrl");
            NetworkBaseUrls.SSO_BranchUrl = urls.getString("SSO_BranchUrl");
            NetworkBaseUrls.SSO_ResourceUrl = urls.getString("SSO_ResourceUrl");
            NetworkBaseUrls.SSO_PermissionUrl = urls.getString("SSO_PermissionUrl");
            NetworkBaseUrls.SSO_UserManagerUrl = urls.getString("SSO_UserManagerUrl");
            NetworkBaseUrls.SSO_DataSecurityUrl = urls.getString("SSO_DataSecurityUrl");
            NetworkBaseUrls.signalR_Url = urls.getString("signalR_Url");
            NetworkBaseUrls.Hebeh = urls.getString("Hebeh");

        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        // This runs after both try blocks, so the version is recorded even when parsing failed.
        App.networkUrlVersion = version;
    }

    public static void SetProvinces(Context context) {

        String json = null;
        try {
            InputStream is = context.getAssets().open("provinces.json");

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            Crashlytics.logException(ex);
            ex.printStackTrace();
        }
        try {
            JSONArray jsonArray = new JSONArray(json);

            for (int i=0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                Province province = new Province();

                // The cast to short wraps ids outside its range; for example 40000 becomes -25536.
                province.provinceId = (short) jsonObject.getInt("provinceId");
                province.provinceTitle = jsonObject.getString("provinceTitle");
                province.provincePersianTitle = jsonObject.getString("provincePersianTitle");

                // Entries are appended and never cleared, so a second call duplicates every
                // province. If a later element fails to parse, the earlier ones stay added.
                App.provinces.add(province);
            }
        } catch (JSONException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }



    }
}
