/*
 * Holds a problem record, with helpers that turn raw fields into display values: a date string, a
 * price, a like count and a vehicle title. LocalID gets a new random UUID for each instance. The
 * helpers fall back to a default (deadline, 0, or an empty string) when the source field is null
 * or empty.
 */
package ir.garmetix.client.Models.ORM;

import com.crashlytics.android.Crashlytics;

import ir.garmetix.client.Interfaces.Enums.VehicleEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class Problem {
    public UUID LocalID = UUID.randomUUID();
    public int problemStatusId;
    public String problemTitle;
    public String problemDesc;
    public String deadline;
    public boolean activeStatus;
    public int availablePrice;
    public String deadlineDate;
    public String doneDate;
    public int paidPrice;
    public Integer equalPrice;
    public boolean isDevidablePrice;
    public boolean isWishHelp;
    public BranchModel branch;
    public ProblemStatus problemStatus;
    public Province province;
    public boolean isConfirmed;
    public List<ProMiServe> proMiServes;
    public List<ProblemFeatureAnswers> problemFeatureAnswers;
    public List<FeatureAnswerView> featureAnswerViews;
    public boolean isCheckedByAdmin;
    public boolean isOnHomePage;
    public ProblemCategory vehicleCategory;
    public String wishHelpCount;
    public boolean hasRelatedMightyServes;
    public long problemId;
    public String createDate;
    public ProblemCategory problemCategory;
    public MyImage image;

    public String getDate() {
        // Starts from deadline and replaces it only when deadlineDate parses. On a parse failure
        // the exception goes to Crashlytics and deadline is returned unchanged.
        String dateStr = deadline;
        if (deadlineDate != null && !deadlineDate.equals("")) {
            // The input must be year-month-day, then a space, then hour-minute-second joined by
            // dashes. parse reads from the start of the string and ignores any text after a match.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh-mm-ss", new Locale("fa"));
            try {
                Date date = format.parse(deadlineDate);
                // Date's getters are 1900-based for the year and 0-based for the month
                dateStr = String.format(new Locale("fa"), "%d-%d-%d", date.getYear() + 1900, date.getMonth() + 1, date.getDate());

            } catch (ParseException e) {
                Crashlytics.logException(e);
                e.printStackTrace();

            }
        }
        return dateStr;
    }

    public String getImage() {
        return "";
    }

    /**
     * Unboxes equalPrice, and null becomes 0.
     */
    public int getPrice() {
        if (equalPrice != null) return equalPrice;
        return 0;
    }

    public String getLikesCount() {
        // Uses "0" when wishHelpCount is null or empty, and formats with the fa locale.
        return String.format(new Locale("fa"), "تعداد : %s", wishHelpCount != null && !wishHelpCount.equals("") ? wishHelpCount : String.valueOf(0));
    }

    public int getLikes() {
        // Parses wishHelpCount, so "12" gives 12 and null or empty gives 0. Any other non-numeric
        // text throws NumberFormatException.
        return wishHelpCount != null && !wishHelpCount.equals("") ? Integer.valueOf(wishHelpCount) : 0;
    }

    public boolean isVehicleNeed() {
        // True only for a linked vehicle category with a positive id, so an id of 0 counts as no
        // vehicle.
        return vehicleCategory != null && vehicleCategory.categoryId > 0;
    }

    public String getVehicleName() {
        // Returns an empty string when no vehicle is needed. Otherwise it returns one fixed title
        // for each listed VehicleEnum kind, and any kind not listed gets the default title.
        String title;
        if (isVehicleNeed()) {
            int categoryId = vehicleCategory.categoryId;
            switch (VehicleEnum.parse(categoryId)) {
                case Riding:
                    title = "سواری";
                    break;
                case MotorCycle:
                    title = "موتور";
                    break;
                case PickupTruck:
                    title = "وانت";
                    break;
                case Bus:
                    title = "اتوبوس";
                    break;
                default:
                    title = "کامیون";
                    break;
            }
        } else {
            title = "";
        }
        return title;
    }
}
