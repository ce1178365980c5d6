/*
 * Holds one mighty serve record: plain fields, id fields next to their linked objects, and four
 * child lists. The four lists start as empty ArrayLists, so code can add to them or loop over them
 * on a new instance without a null check. Every other reference field starts null.
 */
package ir.garmetix.client.Models.ORM;

import java.util.ArrayList;
import java.util.List;

public class MightyServe {
    public long mightyServeId;
    public String userId;
    public String mightyServeImage;
    public String mightyServeImageUrl;
    public String startDate;
    public String title;
    public String description;
    public byte mightyServeStatusId;
    public int baseServeCount;
    public String location;
    /**
     * The boxed fields (Integer, Boolean, Short) can be null, while the primitive fields default
     * to zero or false.
     */
    public Integer serveCount;
    public Integer maxPrice;
    public Boolean isRepeatable;
    public boolean activeStatus;
    public MightyServeStatus mightyServeStatus;
    public Province province;
    public Short provinceId;
    public BranchModel branch;
    public int branchId;
    public ProblemCategory category;
    public int categoryId;
    public Boolean isCash;
    public String address;
    public Mighty user;
    public List<MightyFeatureAnswer> mightyFeatureAnswers = new ArrayList<>();
    public List<MightyAnswerConfirm> mightyAnswerConfirms = new ArrayList<>();
    public List<ProMiServe> proMiServes = new ArrayList<>();
    public List<MightyFeatureAnswerView> featureAnswerViews = new ArrayList<>();
    public Boolean visible;
    public Boolean hasMsCampaign;
    public int relatedProblemCount;
}
