/*
 * Gathers static constants and helpers that keep no state between calls. The helpers are a
 * Gregorian-to-Iranian date formatter, a province lookup in a bundled JSON asset, a soft-keyboard
 * hider and a filter for top-level categories. Each helper works only on its arguments, on the
 * asset it reads and, for dates, on a fresh CalendarTool. The date helper returns an empty string
 * for null input, and the province lookup returns null when no title matches.
 */
package ir.garmetix.client.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import ir.garmetix.client.Models.ORM.Category;
import ir.garmetix.client.Models.ORM.Province;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Util {

    /**
     * Each request code is a distinct multiple of ten, and together they use every multiple from
     * 10 to 770 exactly once. The declarations are out of order (140 comes before 130, 620 before
     * 610, and 640 sits near the end), so the next free value is 780.
     */
    public static final int REQUEST_CONFIRM_CODE_REQUEST = 10;
    public static final int REQUEST_CREATE_CODE_REQUEST_FORGET = 20;
    public static final int REQUEST_CATEGORY_BY_ID = 30;
    public static final int REQUEST_PROBLEM_DETAILS = 40;
    public static final int REQUEST_CHANGE_DEFAULT_BRANCH = 50;
    public static final int REQUEST_PROMISERVES = 60;
    public static final int REQUEST_USER_STATE = 70;
    public static final int REQUEST_SIGN_IN = 80;
    public static final int REQUEST_GET_PERSON = 90;
    public static final int REQUEST_MIGHTY_BY_ID = 100;
    public static final int REQUEST_RELATED_PROBLEM = 110;
    public static final int REQUEST_ADD_PROMISERVE = 120;
    public static final int REQUEST_ALL_MIGHTY = 140;
    public static final int REQUEST_DELETE_MIGHTY = 130;
    public static final int REQUEST_EDIT_PROFILE_IMAGE = 150;
    public static final int REQUEST_GET_APK_BY_VERSION = 160;
    public static final int REQUEST_GET_SUGGESTIONS = 180;
    public static final int REQUEST_TOP_THREE_PROBLEMS = 170;
    public static final int REQUEST_QUICK_PAY = 190;
    public static final int REQUEST_GET_INVOICE = 200;
    public static final int REQUEST_NEXT_BUTTON = 210;
    public static final int REQUEST_GET_REQUIRED_CATEGORY_FEATURES_BY_ID = 220;
    public static final int REQUEST_HAS_UNRESOLVED_REQUIRED_FEATURE = 230;
    public static final int REQUEST_MELLAT_PAY_REQUEST = 240;
    public static final int REQUEST_MELLAT_GET_INVOICE = 250;
    public static final int REQUEST_GET_PARENT_AND_CHILD_BY_APP_ID = 260;
    public static final int REQUEST_SAVE_COMPLAIN = 270;
    public static final int REQUEST_MIGHTY_REGISTER = 280;
    public static final int REQUEST_RESET_PASSWORD = 290;
    public static final int REQUEST_DELETE_PROMISERVE_AND_MIGHTY = 300;
    public static final int REQUEST_EDIT_PERSON_ANDROID = 310;
    public static final int REQUEST_SAVE_MIGHTY_REQUIRED_ANSWER = 320;
    public static final int REQUEST_SAVE_MIGHTY_WITH_ANSWER = 330;
    public static final int REQUEST_GET_REQUIRED_CATEGORY_FEATURES_AND_ANSWER = 340;
    public static final int REQUEST_GET_CATEGORY_MIGHTY_OPTIONS_BY_ID = 350;
    public static final int REQUEST_ALL_PAYMENTS = 360;
    public static final int REQUEST_GET_UI = 370;
    public static final int REQUEST_GET_ACTIVE_CAMPAIGN = 380;
    public static final int REQUEST_CAMPAIGN_PAY = 390;
    public static final int REQUEST_CLAIM = 400;
    public static final int REQUEST_MIGHTY_BY_PAGING = 410;
    public static final int REQUEST_CREATE_CODE_REQUEST = 420;
    public static final int REQUEST_CREATE_CODE_REQUEST_REGISTER = 430;
    public static final int REQUEST_CREATE_CODE_REQUEST_NOT_CONFIRMED = 440;
    public static final int REQUEST_GET_ACTIVE_MS_CAMPAIGN = 450;
    public static final int REQUEST_ADD_TO_MS_CAMPAIGN = 460;
    public static final int REQUEST_GET_BRANCH_BY_ID = 470;
    public static final int REQUEST_GET_BRANCH_TERM = 480;
    public static final int REQUEST_GOLRIZON_CREATE = 490;
    public static final int REQUEST_GOLRIZON_GET_OWNER = 500;
    public static final int REQUEST_GOLRIZON_SET_ACTION = 510;
    public static final int REQUEST_SAVE_MIGHTY_SERVE = 520;
    public static final int REQUEST_START_PAYMENT = 530;
    public static final int REQUEST_GET_MY_ADDRESS = 540;
    public static final int REQUEST_ADD_MY_ADDRESS = 550;
    public static final int REQUEST_EDIT_MY_ADDRESS = 560;
    public static final int REQUEST_DELETE_MY_ADDRESS = 570;
    public static final int REQUEST_GET_BRANCH_GALLERY = 580;
    public static final int REQUEST_STATISTICS = 590;
    public static final int REQUEST_PROBLEM_MEGA_SEARCH = 600;
    public static final int REQUEST_CODE_ALARM_MANAGER = 620;
    public static final int REQUEST_MIGHTY_STATISTICS = 610;
    public static final int REQUEST_ACTIVE_GOLRIZOONS = 680;
    public static final int REQUEST_DELETE_GOLRIZ = 630;
    public static final int REQUEST_BY_MIGHTY_SERVE_CAMPAIGN = 650;
    public static final int REQUEST_BY_PROBLEM = 660;
    public static final int REQUEST_GET_PROMOTIONS = 670;
    public static final int REQUEST_GOLRIZON_SET_ACTION_FOR_PROMOTION = 690;
    public static final int REQUEST_ADD_TO_MIGHTY_SERVE = 700;
    public static final int REQUEST_ADD_TO_MIGHTY_TRANSACTION = 710;
    public static final int REQUEST_GET_CAMPAIGN_BY_ID = 720;
    public static final int REQUEST_BY_MIGHTY_SERVE_CAMPAIGN_PAGING = 730;
    public static final int REQUEST_BY_MIGHTY_SERVE_CAMPAIGN_PAGING_NEXT = 740;
    public static final int REQUEST_GET_GALLERY_IMAGES = 750;
    public static final int REQUEST_REFRESH_TOKEN = 760;
    public static final int REQUEST_PROBLEM_GOLRIZ = 640;
    public static final int REQUEST_PROBLEM_PAY = 770;

    /**
     * The code that writes a value under one of these keys and the code that reads it back must
     * use the same constant, so that the texts match.
     */
    public static final String ANIMATION = "animation";
    public static final String KEY_CATEGORY_ID = "categoryId";
    public static final String KEY_PROBLEM_ID = "problemId";
    public static final String KEY_PHONE_NUMBER = "phoneNumber";
    public static final String KEY_GOLRIZ_CODE = "golrizCode";
    public static final String KEY_BRANCH_ID = "branchId";
    public static final String KEY_VIEW_STATUS = "viewStatus";
    public static final String KEY_PROBLEM_STATUS = "problemStatus";
    public static final String KEY_BRANCH_TEXT = "branchText";
    public static final String KEY_PROVINCE_ID = "provinceId";

    /**
     * Turns a string that starts with a yyyy-MM-dd date into an Iranian date of the form
     * yyyy/MM/dd. A null input returns an empty string.
     */
    public static String miladiToJalali(String m) {
        if (m == null)
            return "";
        else {
            // Only the first ten characters are kept, so a time part such as T10:00:00 is dropped.
            // Input shorter than ten characters makes substring throw
            // StringIndexOutOfBoundsException.
            m = m.substring(0, 10);
            // The fields are read from fixed positions 0-4, 5-7 and 8-10, so any character may
            // separate them, but non-digit fields make Integer.valueOf throw
            // NumberFormatException. For example, 2020-03-20 gives year 2020, month 3 and day 20.
            int year = Integer.valueOf(m.substring(0, 4));
            int month = Integer.valueOf(m.substring(5, 7));
            int day = Integer.valueOf(m.substring(8, 10));

            CalendarTool calendarTool = new CalendarTool();
            calendarTool.setGregorianDate(year, month, day);

            year = calendarTool.getIranianYear();
            month = calendarTool.getIranianMonth();
            day = calendarTool.getIranianDay();

            // The year is written unpadded, while month and day get a leading zero below 10. For
            // example, year 1399, month 1 and day 5 become 1399/01/05.
            String out = String.valueOf(year) + "/";

            if (month < 10)
                out += "0" + month + "/";
            else
                out += month + "/";
            if (day < 10)
                out += "0" + day;
            else
                out += day;
            return out;
        }
    }

    /**
     * Reads the whole provinces.json asset on every call, with no caching. It parses the text with
     * Gson and returns the first Province whose provincePersianTitle equals provinceName exactly.
     * A null provinceName matches nothing, because equals(null) is false.
     */
    public static Province findProvinceByName(Context context, String provinceName) {
        StringBuilder jsonFileBuilder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open("provinces.json")));

            // read the whole file line by line
            String mLine;
            // Lines are appended without their line breaks. This does not change the JSON, since
            // breaks between tokens are only whitespace.
            while ((mLine = reader.readLine()) != null) {
                jsonFileBuilder.append(mLine);
            }
        } catch (IOException e) {
        } finally {
            // If opening the asset failed, the reader is still null and there is nothing to close.
            // Closing the reader also closes the wrapped asset stream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<Province> type at runtime, so
        // Gson builds Province objects rather than generic maps.
        Type provinceListType = new TypeToken<List<Province>>() {
        }.getType();
        List<Province> provinces = gson.fromJson(jsonFileBuilder.toString(), provinceListType);

        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).provincePersianTitle.equals(provinceName))
                return provinces.get(i);
        }
        return null;
    }

    /**
     * Hides the soft keyboard for the window that belongs to the focused view, or to a new view
     * when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Passing flag 0 instead of HIDE_IMPLICIT_ONLY hides the keyboard even when the user
        // opened it explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Returns a new list of the categories whose parentId is null, in input order, and leaves the
     * input list unchanged. For example, A with parent null, B with parent A and C with parent
     * null give [A, C]. An empty input gives an empty list.
     */
    public static List<Category> findMainCategory(List<Category> categories) {
        List<Category> items = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).parentId == null) {
                items.add(categories.get(i));
            }

        }
        return items;
    }
}
