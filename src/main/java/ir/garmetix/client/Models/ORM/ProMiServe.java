/*
 * Links one problem to a mighty serve and exposes display text through getters that read the
 * linked problem. LocalID gets a new random UUID for each instance. getTitle, getDescription and
 * getPrice return an empty string when the problem or a needed part of it is missing.
 */
package ir.garmetix.client.Models.ORM;

import java.util.UUID;

public class ProMiServe {
    public UUID LocalID = UUID.randomUUID();
    public MightyServe mightyServe;
    public String createDate;
    public Long payPrice;
    public long proMiServeId;
    public Problem problem;
    public UUID mightyServiceLocalID;
    public ProMiServeStatus proMiServeStatus;
    public Integer score;
    public String scoreText;

    public String getTitle() {
        if (problem != null) return problem.problemTitle;
        return "";
    }

    public String getDescription() {
        // Needs both the problem and its category, and returns an empty string if either is null.
        if (problem == null || problem.problemCategory == null) return "";
        return problem.problemCategory.categoryTitle;
    }

    /**
     * Shows only a positive equalPrice, so 2500 gives "2500" while null, 0 or a negative value
     * gives "".
     */
    public String getPrice() {
        if (problem != null && problem.equalPrice != null && problem.equalPrice > 0)
            return String.valueOf(problem.equalPrice);
        return "";
    }

    public String getCount() {
        if (problem != null && problem.equalPrice != null && problem.equalPrice > 0)
            return String.valueOf(problem.equalPrice);
        return "";
    }

    public String getImageUrl() {
        return null;
    }
}
