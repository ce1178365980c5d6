// Stand-in for the database of the app's backend (part of the stand-in backend server, see
// StandInServer): the seed data of seed.json plus everything that calls create, kept in memory, and
// the views (the JSON shapes of the app's models) computed from them.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    // region seed data
    JsonObject clientVersion;
    JsonObject statusTitles;
    final Map<Integer, JsonObject> provinces = new LinkedHashMap<>();
    final Map<Integer, JsonObject> branches = new LinkedHashMap<>();
    final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    /** Every feature by its id; each keeps its categoryId. */
    final Map<Integer, JsonObject> features = new LinkedHashMap<>();
    final Map<Long, JsonObject> problems = new LinkedHashMap<>();
    final Map<Integer, JsonObject> campaigns = new LinkedHashMap<>();
    final Map<Integer, JsonObject> promotions = new LinkedHashMap<>();
    // endregion

    // region accounts
    /** Users by id: id, phoneNumber, password, fName, lName, email, nationalCode, address, inviteCode, state, branchId, picture. */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Verify/forgot (4 digits) and temp (6 digits) codes per phone number. */
    final Map<String, String> verifyCodes = new HashMap<>();
    final Map<String, String> tempCodes = new HashMap<>();
    /** The SMS gateway stand-in: the last code "sent" to each number. */
    final Map<String, String> lastSms = new HashMap<>();
    /** Numbers that passed ConfirmCode and may register or reset their password. */
    final Set<String> confirmedPhones = new HashSet<>();
    /** Refresh tokens and the user each belongs to. */
    final Map<String, String> refreshTokens = new HashMap<>();
    /** The latest expiry (seconds) of an access token issued to each user. */
    final Map<String, Long> sessionExpiry = new HashMap<>();
    // endregion

    // region created data
    final Map<Long, JsonObject> mightyServes = new LinkedHashMap<>();
    final List<JsonObject> requiredAnswers = new ArrayList<>();
    final Map<Integer, JsonObject> addresses = new LinkedHashMap<>();
    final Map<Long, JsonObject> proMiServes = new LinkedHashMap<>();
    /** Share links (golriz) by code: code, userId, itemId, isCampaign, parentLink, createDate, deleted. */
    final Map<String, JsonObject> links = new LinkedHashMap<>();
    final List<JsonObject> linkActions = new ArrayList<>();
    final Map<Long, JsonObject> transactions = new LinkedHashMap<>();
    final List<JsonObject> complaints = new ArrayList<>();
    /** Stored files served under /ftp/, by relative path. */
    final Map<String, byte[]> files = new HashMap<>();
    long nextId = 5000;
    // endregion

    Store(Path seedFile) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        clientVersion = seed.getAsJsonObject("clientVersion");
        statusTitles = seed.getAsJsonObject("statusTitles");
        for (JsonElement e : seed.getAsJsonArray("provinces"))
            provinces.put(e.getAsJsonObject().get("provinceId").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(u.get("id").getAsString(), u);
        }
        for (JsonElement e : seed.getAsJsonArray("branches"))
            branches.put(e.getAsJsonObject().get("branchId").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            int id = c.get("categoryId").getAsInt();
            categories.put(id, c);
            if (c.has("features"))
                for (JsonElement f : c.getAsJsonArray("features")) {
                    f.getAsJsonObject().addProperty("categoryId", id);
                    features.put(f.getAsJsonObject().get("categoryFeatureId").getAsInt(), f.getAsJsonObject());
                }
        }
        for (JsonElement e : seed.getAsJsonArray("problems"))
            problems.put(e.getAsJsonObject().get("problemId").getAsLong(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("campaigns"))
            campaigns.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("promotions"))
            promotions.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
    }

    synchronized long newId() {
        return ++nextId;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    // region small JSON helpers
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsLong();
        } catch (RuntimeException ex) {
            try {
                return (long) Double.parseDouble(e.getAsString());
            } catch (RuntimeException ex2) {
                return 0;
            }
        }
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static boolean isNull(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull();
    }

    static List<Integer> ints(JsonObject o, String key) {
        List<Integer> out = new ArrayList<>();
        if (!isNull(o, key) && o.get(key).isJsonArray())
            for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsInt());
        return out;
    }

    String title(String group, long id) {
        JsonObject g = statusTitles.getAsJsonObject(group);
        return g != null && g.has(String.valueOf(id)) ? g.get(String.valueOf(id)).getAsString() : "";
    }
    // endregion

    // region users
    JsonObject userByPhone(String phone) {
        if (phone == null) return null;
        for (JsonObject u : users.values())
            if (phone.equals(str(u, "phoneNumber"))) return u;
        return null;
    }

    /** The Person shape read by GetPersonAndroid's callers. */
    JsonObject personView(JsonObject u) {
        JsonObject p = new JsonObject();
        String phone = str(u, "phoneNumber");
        p.addProperty("id", str(u, "id"));
        p.addProperty("userName", phone);
        p.addProperty("phoneNumber", phone);
        p.addProperty("mobileNumber", phone);
        p.addProperty("fName", str(u, "fName"));
        p.addProperty("lName", str(u, "lName"));
        p.addProperty("email", str(u, "email"));
        p.addProperty("nationalCode", str(u, "nationalCode"));
        p.addProperty("address", str(u, "address"));
        p.addProperty("inviteCode", str(u, "inviteCode"));
        p.addProperty("registerDate", str(u, "registerDate"));
        p.addProperty("lastLoginDate", str(u, "lastLoginDate"));
        p.addProperty("lastModifyDate", str(u, "lastModifyDate"));
        p.addProperty("emailConfirmed", false);
        p.addProperty("phoneNumberConfirmed", num(u, "state") != 3);
        p.addProperty("active", true);
        String pic = str(u, "picture");
        if (pic != null && files.containsKey(pic)) {
            JsonObject image = new JsonObject();
            image.addProperty("fileData", java.util.Base64.getEncoder().encodeToString(files.get(pic)));
            image.addProperty("imageTitle", pic);
            p.add("picture", image);
            p.addProperty("picId", pic);
        }
        return p;
    }

    /** The User shape (owners of share links, payers). */
    JsonObject userView(String userId) {
        JsonObject u = userId == null ? null : users.get(userId);
        JsonObject v = new JsonObject();
        v.addProperty("userId", userId);
        if (u == null) {
            v.addProperty("fullName", "");
            return v;
        }
        v.addProperty("phoneNumber", str(u, "phoneNumber"));
        v.addProperty("firstName", str(u, "fName"));
        v.addProperty("lastName", str(u, "lName"));
        v.addProperty("fullName", (str(u, "fName") + " " + str(u, "lName")).trim());
        v.addProperty("profilePicUrl", str(u, "picture"));
        v.addProperty("branchId", num(u, "branchId"));
        int count = 0;
        for (JsonObject l : links.values())
            if (userId.equals(str(l, "userId")) && !bool(l, "deleted")) count++;
        v.addProperty("activateCount", count);
        return v;
    }

    JsonObject mightyView(String userId) {
        JsonObject u = userId == null ? null : users.get(userId);
        if (u == null) return null;
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("userName", str(u, "phoneNumber"));
        m.addProperty("phoneNumber", str(u, "phoneNumber"));
        m.addProperty("fName", str(u, "fName"));
        m.addProperty("lName", str(u, "lName"));
        return m;
    }
    // endregion

    // region places
    JsonObject provinceView(long id) {
        JsonObject p = provinces.get((int) id);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("provinceId", id);
            p.addProperty("provinceTitle", "");
            p.addProperty("provincePersianTitle", "");
        }
        return p.deepCopy();
    }

    JsonObject branchView(JsonObject b) {
        JsonObject v = new JsonObject();
        int id = (int) num(b, "branchId");
        v.addProperty("applicationId", 1);
        v.addProperty("branchId", id);
        v.addProperty("name", str(b, "name"));
        v.addProperty("cityId", num(b, "cityId"));
        v.addProperty("address", str(b, "address"));
        v.addProperty("mobileNumber", str(b, "mobileNumber"));
        v.addProperty("phoneNumber", str(b, "phoneNumber"));
        v.addProperty("location", str(b, "location"));
        v.addProperty("description", str(b, "description"));
        v.addProperty("foundedDate", str(b, "foundedDate"));
        v.addProperty("createDate", str(b, "foundedDate"));
        v.addProperty("branchStatusId", 1);
        v.addProperty("isConfirmed", true);
        v.addProperty("branchProfileImageUrl", str(b, "branchProfileImageUrl"));
        v.addProperty("averageScore", b.get("averageScore").getAsDouble());
        v.addProperty("countFamily", num(b, "countFamily"));
        v.addProperty("countFamilyMember", num(b, "countFamilyMember"));
        JsonObject province = provinceView(num(b, "provinceId"));
        v.addProperty("provinceTitle", str(province, "provincePersianTitle"));
        JsonObject city = new JsonObject();
        city.addProperty("cityId", num(b, "cityId"));
        city.addProperty("provinceId", num(b, "provinceId"));
        city.addProperty("cityTitle", str(b, "cityTitle"));
        city.addProperty("provinceTitle", str(province, "provincePersianTitle"));
        city.addProperty("isUrban", true);
        v.add("city", city);
        int count = 0, done = 0;
        for (JsonObject p : problems.values())
            if (num(p, "branchId") == id) {
                count++;
                if (num(p, "problemStatusId") == 4) done++;
            }
        v.addProperty("problemCount", count);
        v.addProperty("doneProblemCount", done);
        int members = 0;
        for (JsonObject t : transactions.values())
            if (num(t, "campaignId") > 0 && t.has("branchId") && num(t, "branchId") == id) members++;
        v.addProperty("campaignMemberCount", members);
        JsonArray branchUsers = new JsonArray();
        for (JsonObject u : users.values())
            if (num(u, "branchId") == id) branchUsers.add(userView(str(u, "id")));
        v.add("users", branchUsers);
        return v;
    }
    // endregion

    // region categories
    List<JsonObject> childrenOf(int parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : categories.values())
            if (!isNull(c, "parentId") && c.get("parentId").getAsInt() == parentId) out.add(c);
        return out;
    }

    /** The ids of a category and all its descendants. */
    Set<Integer> withDescendants(int categoryId) {
        Set<Integer> out = new HashSet<>();
        out.add(categoryId);
        for (JsonObject c : childrenOf(categoryId))
            out.addAll(withDescendants(c.get("categoryId").getAsInt()));
        return out;
    }

    /** A ProblemCategory without features or children. */
    JsonObject categoryView(int id) {
        JsonObject c = categories.get(id);
        JsonObject v = new JsonObject();
        v.addProperty("categoryId", id);
        if (c == null) {
            v.addProperty("categoryTitle", "");
            return v;
        }
        v.addProperty("categoryTitle", str(c, "categoryTitle"));
        v.addProperty("keywords", str(c, "keywords"));
        v.addProperty("fontIcon", str(c, "fontIcon"));
        v.add("parentId", c.get("parentId") == null ? JsonNull.INSTANCE : c.get("parentId"));
        v.addProperty("hasChild", !childrenOf(id).isEmpty());
        v.addProperty("activeStatus", true);
        v.addProperty("defaultRepeatable", false);
        int count = 0;
        Set<Integer> ids = withDescendants(id);
        for (JsonObject p : problems.values())
            if (ids.contains((int) num(p, "categoryId")) && num(p, "problemStatusId") != 4) count++;
        v.addProperty("problemCount", count);
        return v;
    }

    List<JsonObject> featuresOf(int categoryId, boolean required) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : features.values())
            if (num(f, "categoryId") == categoryId && bool(f, "isRequired") == required) out.add(f);
        return out;
    }

    /** A CategoryFeature with its options; answers of the user are attached when userId is given. */
    JsonObject featureView(JsonObject f, String answersOfUser) {
        JsonObject v = new JsonObject();
        int id = (int) num(f, "categoryFeatureId");
        int type = (int) num(f, "answerDataTypeId");
        v.addProperty("categoryFeatureId", id);
        v.addProperty("mightyFeatureTitle", str(f, "mightyFeatureTitle"));
        v.addProperty("needyFeatureTitle", str(f, "needyFeatureTitle") != null ? str(f, "needyFeatureTitle") : str(f, "mightyFeatureTitle"));
        v.addProperty("answerDataTypeId", type);
        v.addProperty("categoryId", num(f, "categoryId"));
        v.addProperty("featureViewerId", 1);
        v.addProperty("isRequired", bool(f, "isRequired"));
        v.addProperty("isMightyMultiSelection", bool(f, "isMightyMultiSelection"));
        v.addProperty("isNeedyMultiSelection", bool(f, "isMightyMultiSelection"));
        JsonObject dataType = new JsonObject();
        dataType.addProperty("answerDataTypeId", type);
        dataType.addProperty("value", title("answerDataType", type));
        v.add("answerDataType", dataType);
        JsonArray options = new JsonArray();
        int order = 1;
        if (f.has("options"))
            for (JsonElement e : f.getAsJsonArray("options")) {
                JsonObject o = optionView(e.getAsJsonObject(), id);
                o.addProperty("featureOrder", String.valueOf(order++));
                options.add(o);
            }
        v.add("featureOptions", options);
        v.addProperty("hasOption", options.size() > 0);
        int index = new ArrayList<>(features.keySet()).indexOf(id);
        v.addProperty("mightyOrder", index);
        v.addProperty("needyOrder", index);
        JsonArray answers = new JsonArray();
        if (answersOfUser != null)
            for (JsonObject a : requiredAnswers)
                if (answersOfUser.equals(str(a, "userId")) && num(a, "categoryFeatureId") == id) answers.add(a.deepCopy());
        v.add("mightyAnswerConfirms", answers);
        return v;
    }

    JsonObject optionView(JsonObject o, int featureId) {
        JsonObject v = new JsonObject();
        v.addProperty("featureOptionId", num(o, "featureOptionId"));
        v.addProperty("categoryFeatureId", featureId);
        v.addProperty("featureOptionTitle", str(o, "featureOptionTitle"));
        return v;
    }

    JsonObject optionById(long optionId) {
        for (JsonObject f : features.values())
            if (f.has("options"))
                for (JsonElement e : f.getAsJsonArray("options"))
                    if (num(e.getAsJsonObject(), "featureOptionId") == optionId)
                        return optionView(e.getAsJsonObject(), (int) num(f, "categoryFeatureId"));
        return null;
    }

    JsonObject serveOptionsView(int categoryId) {
        JsonObject c = categories.get(categoryId);
        JsonObject o = c != null && c.has("options") ? c.getAsJsonObject("options") : new JsonObject();
        JsonObject v = new JsonObject();
        v.addProperty("categoryMightyServeOptionId", categoryId);
        v.addProperty("problemCategoryId", categoryId);
        for (String k : new String[]{"hasRepetableQuestion", "hasMaxPriceQuestion", "hasSeveralTimesQuestion",
                "hasAddress", "hasLocation", "hasPic"})
            v.addProperty(k, bool(o, k));
        v.addProperty("hasDesc", !o.has("hasDesc") || bool(o, "hasDesc"));
        return v;
    }
    // endregion

    // region problems
    /** What has been paid on a problem: the seeded amount plus finished transactions for it. */
    long paidOn(long problemId) {
        JsonObject p = problems.get(problemId);
        long paid = num(p, "paidPrice");
        for (JsonObject t : transactions.values())
            if (num(t, "problemId") == problemId && isPaid(t)) paid += num(t, "price");
        return paid;
    }

    static boolean isPaid(JsonObject transaction) {
        return bool(transaction.getAsJsonObject("bankTransaction"), "isFinish");
    }

    JsonObject problemView(JsonObject p) {
        JsonObject v = new JsonObject();
        long id = num(p, "problemId");
        int status = (int) num(p, "problemStatusId");
        long equal = num(p, "equalPrice");
        long paid = Math.min(equal, paidOn(id));
        v.addProperty("problemId", id);
        v.addProperty("problemTitle", str(p, "problemTitle"));
        v.addProperty("problemDesc", str(p, "problemDesc"));
        v.addProperty("problemStatusId", status);
        JsonObject st = new JsonObject();
        st.addProperty("problemStatusId", status);
        st.addProperty("problemStatusTitle", title("problem", status));
        v.add("problemStatus", st);
        v.addProperty("activeStatus", true);
        v.addProperty("equalPrice", equal);
        v.addProperty("paidPrice", paid);
        v.addProperty("availablePrice", equal - paid);
        v.addProperty("isDevidablePrice", true);
        v.addProperty("deadlineDate", str(p, "deadlineDate"));
        v.addProperty("deadline", str(p, "deadlineDate") == null ? "" : str(p, "deadlineDate").substring(0, 10));
        v.addProperty("doneDate", str(p, "doneDate"));
        v.addProperty("createDate", str(p, "createDate"));
        v.addProperty("isConfirmed", true);
        v.addProperty("isCheckedByAdmin", true);
        v.addProperty("isOnHomePage", bool(p, "isOnHomePage"));
        int wish = 0;
        boolean related = false;
        for (JsonObject pm : proMiServes.values())
            if (num(pm, "problemId") == id && !bool(pm, "deleted")) wish++;
        for (JsonObject ms : mightyServes.values())
            if (!bool(ms, "deleted") && num(ms, "mightyServeStatusId") == 1 && matchesOffer(p, ms)) related = true;
        v.addProperty("isWishHelp", wish > 0);
        v.addProperty("wishHelpCount", String.valueOf(wish));
        v.addProperty("hasRelatedMightyServes", related);
        JsonObject b = branches.get((int) num(p, "branchId"));
        v.add("branch", b == null ? JsonNull.INSTANCE : branchView(b));
        v.add("province", provinceView(num(p, "provinceId")));
        v.add("problemCategory", categoryView((int) num(p, "categoryId")));
        JsonArray views = new JsonArray();
        for (int optionId : ints(p, "featureOptionIds")) {
            JsonObject option = optionById(optionId);
            if (option == null) continue;
            JsonObject answer = new JsonObject();
            answer.addProperty("problemId", id);
            answer.addProperty("categoryFeatureId", num(option, "categoryFeatureId"));
            answer.addProperty("featureOptionId", optionId);
            answer.addProperty("answerValue", str(option, "featureOptionTitle"));
            answer.add("featureOption", option);
            JsonArray list = new JsonArray();
            list.add(answer);
            JsonObject view = new JsonObject();
            view.add("categoryFeature", featureView(features.get((int) num(option, "categoryFeatureId")), null));
            view.add("problemFeatureAnswers", list);
            views.add(view);
        }
        v.add("featureAnswerViews", views);
        return v;
    }

    /** An open need that an offer (mighty serve) can meet: same category, and same province when the offer names one. */
    boolean matchesOffer(JsonObject problem, JsonObject ms) {
        if (num(problem, "problemStatusId") != 1) return false;
        if (num(problem, "categoryId") != num(ms, "categoryId")) return false;
        return isNull(ms, "provinceId") || num(ms, "provinceId") == 0 || num(ms, "provinceId") == num(problem, "provinceId");
    }

    List<JsonObject> relatedProblems(JsonObject ms) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : problems.values())
            if (matchesOffer(p, ms)) out.add(p);
        return out;
    }
    // endregion

    // region offers (mighty serves) and promiserves
    JsonObject mightyServeView(JsonObject ms, boolean details) {
        JsonObject v = new JsonObject();
        long id = num(ms, "mightyServeId");
        int status = (int) num(ms, "mightyServeStatusId");
        int categoryId = (int) num(ms, "categoryId");
        v.addProperty("mightyServeId", id);
        v.addProperty("userId", str(ms, "userId"));
        v.add("user", mightyView(str(ms, "userId")));
        v.addProperty("mightyServeImageUrl", str(ms, "mightyServeImageUrl"));
        v.addProperty("startDate", str(ms, "startDate"));
        v.addProperty("title", str(ms, "title") != null ? str(ms, "title") : str(categoryView(categoryId), "categoryTitle"));
        v.addProperty("description", str(ms, "description"));
        v.addProperty("mightyServeStatusId", status);
        JsonObject st = new JsonObject();
        st.addProperty("mightyServeStatusId", status);
        st.addProperty("mightyServeStatusTitle", title("mightyServe", status));
        v.add("mightyServeStatus", st);
        v.addProperty("baseServeCount", num(ms, "baseServeCount"));
        for (String k : new String[]{"serveCount", "maxPrice", "isRepeatable", "isCash", "address", "location", "provinceId"})
            v.add(k, ms.has(k) ? ms.get(k) : JsonNull.INSTANCE);
        v.addProperty("activeStatus", !bool(ms, "deleted"));
        v.add("province", isNull(ms, "provinceId") ? provinceView(0) : provinceView(num(ms, "provinceId")));
        v.addProperty("branchId", num(ms, "branchId"));
        JsonObject b = branches.get((int) num(ms, "branchId"));
        if (b != null) v.add("branch", branchView(b));
        v.addProperty("categoryId", categoryId);
        v.add("category", categoryView(categoryId));
        v.addProperty("visible", true);
        v.addProperty("hasMsCampaign", num(ms, "campaignId") > 0);
        v.addProperty("relatedProblemCount", relatedProblems(ms).size());
        JsonArray answers = new JsonArray();
        for (JsonElement e : ms.getAsJsonArray("mightyFeatureAnswers")) answers.add(answerView(e.getAsJsonObject()));
        v.add("mightyFeatureAnswers", answers);
        JsonArray pms = new JsonArray();
        for (JsonObject pm : proMiServes.values())
            if (num(pm, "mightyServeId") == id && !bool(pm, "deleted")) pms.add(proMiServeView(pm, false));
        v.add("proMiServes", pms);
        v.add("mightyAnswerConfirms", new JsonArray());
        JsonArray views = new JsonArray();
        if (details) {
            Map<Integer, JsonArray> byFeature = new LinkedHashMap<>();
            for (JsonElement e : answers) {
                int featureId = (int) num(e.getAsJsonObject(), "categoryFeatureId");
                if (!byFeature.containsKey(featureId)) byFeature.put(featureId, new JsonArray());
                byFeature.get(featureId).add(e);
            }
            for (Map.Entry<Integer, JsonArray> entry : byFeature.entrySet()) {
                JsonObject f = features.get(entry.getKey());
                JsonObject view = new JsonObject();
                view.add("categoryFeature", f != null ? featureView(f, null) : new JsonObject());
                view.add("mightyFeatureAnswers", entry.getValue());
                views.add(view);
            }
        }
        v.add("featureAnswerViews", views);
        return v;
    }

    JsonObject answerView(JsonObject a) {
        JsonObject v = a.deepCopy();
        if (!isNull(a, "featureOptionId")) {
            JsonObject option = optionById(num(a, "featureOptionId"));
            if (option != null) {
                v.add("featureOption", option);
                if (isNull(a, "answerValue")) v.addProperty("answerValue", str(option, "featureOptionTitle"));
            }
        }
        return v;
    }

    JsonObject proMiServeView(JsonObject pm, boolean withServe) {
        JsonObject v = new JsonObject();
        int status = (int) num(pm, "proMiServeStatusId");
        v.addProperty("proMiServeId", num(pm, "proMiServeId"));
        v.addProperty("createDate", str(pm, "createDate"));
        JsonObject st = new JsonObject();
        st.addProperty("proMiServeStatusId", status);
        st.addProperty("proMiServeStatusTitle", title("proMiServe", status));
        v.add("proMiServeStatus", st);
        v.add("score", pm.has("score") ? pm.get("score") : JsonNull.INSTANCE);
        v.add("scoreText", pm.has("scoreText") ? pm.get("scoreText") : JsonNull.INSTANCE);
        JsonObject p = problems.get(num(pm, "problemId"));
        if (p != null) {
            v.add("problem", problemView(p));
            v.addProperty("payPrice", num(p, "equalPrice"));
        }
        if (withServe) {
            JsonObject ms = mightyServes.get(num(pm, "mightyServeId"));
            if (ms != null) v.add("mightyServe", mightyServeView(ms, false));
        }
        return v;
    }
    // endregion

    // region campaigns, promotions
    JsonObject campaignView(JsonObject c) {
        JsonObject v = new JsonObject();
        int id = (int) num(c, "id");
        v.addProperty("id", id);
        for (String k : new String[]{"title", "subTitle", "description", "signiture", "campaignBannerUrl", "campaignImageUrl", "posterUrl", "createDate"})
            v.addProperty(k, str(c, k));
        v.addProperty("activeStatus", bool(c, "activeStatus"));
        long total = num(c, "totalPrice");
        for (JsonObject t : transactions.values())
            if (num(t, "campaignId") == id && isPaid(t)) total += num(t, "price");
        v.addProperty("totalPrice", total);
        v.addProperty("provinceId", num(c, "provinceId"));
        if (num(c, "provinceId") > 0) v.add("province", provinceView(num(c, "provinceId")));
        JsonArray selected = new JsonArray();
        JsonArray selectedIds = new JsonArray();
        for (int categoryId : ints(c, "selectedCategoryIds")) {
            selected.add(categoryView(categoryId));
            selectedIds.add(categoryId);
        }
        v.add("selectedCategories", selected);
        v.add("selectedCategoryIds", selectedIds);
        // Only a campaign with a search filter sends one: its categories open the filtered needs,
        // the others' open the questions for an offer to the campaign.
        if (c.has("megaSearchFilter")) {
            JsonObject filter = new JsonObject();
            filter.addProperty("id", id);
            filter.addProperty("mightyServeCampaignId", id);
            filter.addProperty("megaSearchFilter", c.getAsJsonObject("megaSearchFilter").toString());
            v.add("filter", filter);
        }
        return v;
    }

    JsonObject promotionView(JsonObject p) {
        JsonObject v = new JsonObject();
        v.addProperty("id", num(p, "id"));
        v.addProperty("imageUrl", str(p, "imageUrl"));
        v.addProperty("image", str(p, "imageUrl"));
        v.addProperty("createDate", str(p, "createDate"));
        v.addProperty("megaSearch", p.getAsJsonObject("megaSearch").toString());
        v.addProperty("searchFilter", p.getAsJsonObject("megaSearch").toString());
        return v;
    }
    // endregion

    // region transactions and share links
    JsonObject transactionView(JsonObject t) {
        JsonObject v = new JsonObject();
        int type = (int) num(t, "paymentType");
        v.addProperty("mightyTransactionId", num(t, "mightyTransactionId"));
        v.addProperty("amount", num(t, "price"));
        v.addProperty("mightyTransactionTypeId", type);
        v.addProperty("transactionTypeId", type);
        JsonObject tt = new JsonObject();
        tt.addProperty("id", type);
        tt.addProperty("title", title("transactionType", type));
        v.add("mightyTransactionType", tt);
        v.addProperty("description", title("transactionType", type));
        v.addProperty("userId", str(t, "userId"));
        v.add("user", userView(str(t, "userId")));
        v.addProperty("createDate", str(t, "createDate"));
        v.addProperty("parentId", 0);
        v.add("children", new JsonArray());
        JsonObject bank = t.getAsJsonObject("bankTransaction").deepCopy();
        v.addProperty("bankTransactionId", num(bank, "bankTransactionId"));
        v.add("bankTransaction", bank);
        JsonObject p = problems.get(num(t, "problemId"));
        long available = 0;
        if (p != null) {
            JsonObject pv = problemView(p);
            available = num(pv, "availablePrice");
            v.add("problem", pv);
            v.addProperty("problemId", num(p, "problemId"));
            v.add("branch", pv.get("branch"));
            v.addProperty("branchId", num(p, "branchId"));
        }
        v.addProperty("availablePrice", available);
        int categoryId = (int) num(t, "categoryId");
        if (categoryId == 0 && p != null) categoryId = (int) num(p, "categoryId");
        v.addProperty("categoryId", categoryId);
        if (categoryId > 0) v.add("category", categoryView(categoryId));
        JsonObject c = campaigns.get((int) num(t, "campaignId"));
        if (c != null) v.add("mightyServeCampaign", campaignView(c));
        return v;
    }

    List<JsonObject> actionsOf(String code) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : linkActions)
            if (code.equals(str(a, "link"))) out.add(a);
        return out;
    }

    /** A Golriz: one share link with what was done through it. */
    JsonObject golrizView(JsonObject link) {
        JsonObject v = new JsonObject();
        String code = str(link, "code");
        boolean campaign = bool(link, "isCampaign");
        long itemId = num(link, "itemId");
        v.addProperty("itemId", itemId);
        v.addProperty("type", campaign ? 1 : 0);
        v.addProperty("shareLink", code);
        v.add("user", userView(str(link, "userId")));
        if (campaign) {
            JsonObject c = campaigns.get((int) itemId);
            if (c != null) v.add("mightyServeCampaign", campaignView(c));
        } else {
            JsonObject p = problems.get(itemId);
            if (p != null) v.add("problem", problemView(p));
        }
        JsonArray ts = new JsonArray();
        long helped = 0;
        Set<String> participants = new HashSet<>();
        for (JsonObject t : transactions.values())
            if (code.equals(str(t, "shareLink"))) {
                ts.add(transactionView(t));
                if (isPaid(t)) helped += num(t, "price");
                participants.add(str(t, "userId") != null ? str(t, "userId") : "t" + num(t, "mightyTransactionId"));
            }
        JsonArray serves = new JsonArray();
        for (JsonObject a : actionsOf(code)) {
            if (num(a, "mightyServeId") > 0 && mightyServes.containsKey(num(a, "mightyServeId")))
                serves.add(mightyServeView(mightyServes.get(num(a, "mightyServeId")), false));
            if (num(a, "actionTypeId") > 0)
                participants.add(str(a, "userId") != null ? str(a, "userId") : "a" + linkActions.indexOf(a));
        }
        JsonArray children = new JsonArray();
        for (JsonObject l : links.values())
            if (code.equals(str(l, "parentLink")) && !bool(l, "deleted")) {
                JsonObject child = golrizView(l);
                children.add(child);
                helped += num(child, "totalHelpedPrice");
            }
        v.add("mightyTransactions", ts);
        v.add("mightyServes", serves);
        v.add("children", children);
        v.addProperty("totalHelpedPrice", helped);
        v.addProperty("totalUserParticipated", participants.size());
        return v;
    }
    // endregion
}
