// Stand-in for the data services of the app's backend (part of the stand-in backend server, see
// StandInServer): the controllers AppSetting, Branch, Dashboard, Campaign, Golrizon, MightyServe,
// Payment, Problem, ProblemCategory, Promotion and ProMiServe under BaseUrl. Every reply is computed
// from the data in Store; what a call creates is kept there.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.list;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.page;
import static standin.server.Store.bool;
import static standin.server.Store.ints;
import static standin.server.Store.isNull;
import static standin.server.Store.num;
import static standin.server.Store.str;

final class Services {

    private final StandInServer server;
    private final Store store;

    Services(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    JsonObject handle(String controller, String action, Call call) {
        switch (controller) {
            case "appsetting":
                return appSetting(action, call);
            case "branch":
                return branch(action, call);
            case "dashboard":
                return "getui".equals(action) ? dashboard() : null;
            case "campaign":
                return campaign(action, call);
            case "golrizon":
                return golrizon(action, call);
            case "mightyserve":
                return mightyServe(action, call);
            case "payment":
                return payment(action, call);
            case "problem":
                return problem(action, call);
            case "problemcategory":
                return problemCategory(action, call);
            case "promotion":
                return promotion(action, call);
            case "promiserve":
                return proMiServe(action, call);
            default:
                return null;
        }
    }

    private static JsonObject obj(Call call) {
        JsonElement e = call.json();
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray arr(Call call) {
        JsonElement e = call.json();
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        Collections.reverse(items);
        return items;
    }

    private static boolean containsText(String text, String term) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT));
    }

    // region AppSetting

    private JsonObject appSetting(String action, Call call) {
        switch (action) {
            case "savecomplain": {
                server.requireUser(call);
                JsonObject c = obj(call).deepCopy();
                if (str(c, "title") == null && str(c, "description") == null) return fail("متن شکایت خالی است");
                c.addProperty("complainId", store.newId());
                c.addProperty("registeredDate", Store.now());
                store.complaints.add(c);
                return ok(String.valueOf(num(c, "complainId")), "شکایت شما ثبت شد");
            }
            case "getapkbyversion":
                if ("GET".equals(call.method)) return ok(str(store.clientVersion, "url"));
                return ok(store.clientVersion.deepCopy());
            default:
                return null;
        }
    }
    // endregion

    // region Branch and Dashboard

    private JsonObject branch(String action, Call call) {
        switch (action) {
            case "getbranchbyid": {
                JsonObject b = store.branches.get((int) call.qLong("branchId", -1));
                return b == null ? fail("مرکز یافت نشد") : ok(store.branchView(b));
            }
            case "branchgallery": {
                JsonObject b = store.branches.get((int) call.segLong(0, -1));
                if (b == null) return fail("مرکز یافت نشد");
                return ok(b.getAsJsonArray("gallery").deepCopy());
            }
            case "getbranchsuggestion": {
                String term = call.q("branchName") == null ? "" : call.q("branchName");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject b : store.branches.values())
                    if (containsText(str(b, "name"), term)) out.add(store.branchView(b));
                return list(out);
            }
            default:
                return null;
        }
    }

    private JsonObject dashboard() {
        JsonObject d = new JsonObject();
        int met = 0, unmet = 0, families = 0, members = 0, mighties = 0, withAccount = 0;
        for (JsonObject p : store.problems.values())
            if (num(p, "problemStatusId") == 4) met++;
            else unmet++;
        for (JsonObject b : store.branches.values()) {
            families += num(b, "countFamily");
            members += num(b, "countFamilyMember");
        }
        for (JsonObject u : store.users.values()) {
            if (num(u, "state") == 2) mighties++;
            if (num(u, "state") != 3) withAccount++;
        }
        d.addProperty("metNeedsCount", met);
        d.addProperty("unmetNeedsCount", unmet);
        d.addProperty("totalBranchesCount", store.branches.size());
        d.addProperty("familiesCount", families);
        d.addProperty("familyMembersCount", members);
        d.addProperty("mighteisCount", mighties);
        d.addProperty("familiesHaveAccountCount", withAccount);
        return ok(d);
    }
    // endregion

    // region Campaign

    private JsonObject campaign(String action, Call call) {
        switch (action) {
            case "getactivecampain": {
                // Campaigns of the older kind (Campaign) are not kept; the MightyServe kind answers msCampaign=true.
                if (!call.qBool("msCampaign")) return ok(JsonNull.INSTANCE);
                for (JsonObject c : store.campaigns.values())
                    if (bool(c, "activeStatus")) return ok(store.campaignView(c));
                return ok(JsonNull.INSTANCE);
            }
            case "getcampaignbyid": {
                JsonObject c = store.campaigns.get((int) call.segLong(0, -1));
                return c == null ? fail("پویش یافت نشد") : ok(store.campaignView(c));
            }
            case "getactivecampains": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : store.campaigns.values())
                    if (bool(c, "activeStatus")) out.add(store.campaignView(c));
                return list(out);
            }
            case "addtocampaign": {
                String userId = server.requireUser(call);
                JsonObject c = store.campaigns.get((int) call.segLong(0, -1));
                if (c == null || !bool(c, "activeStatus")) return fail("پویش فعال یافت نشد");
                JsonObject ms = store.mightyServes.get(call.qLong("MightyServeId", -1));
                if (ms == null || !userId.equals(str(ms, "userId")) || bool(ms, "deleted")) return fail("توان یافت نشد");
                ms.addProperty("campaignId", num(c, "id"));
                return ok(true, "توان شما به پویش اضافه شد");
            }
            default:
                return null;
        }
    }
    // endregion

    // region Golrizon (share links)

    private JsonObject link(String code) {
        JsonObject l = code == null ? null : store.links.get(code);
        return l == null || bool(l, "deleted") ? null : l;
    }

    private List<JsonObject> linksOf(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : store.links.values())
            if (userId.equals(str(l, "userId")) && !bool(l, "deleted")) out.add(l);
        return out;
    }

    private List<JsonObject> golrizes(List<JsonObject> links) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : links) out.add(store.golrizView(l));
        return out;
    }

    private List<JsonObject> linksFor(long itemId, boolean campaign) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : store.links.values())
            if (num(l, "itemId") == itemId && bool(l, "isCampaign") == campaign && !bool(l, "deleted")) out.add(l);
        return out;
    }

    private JsonObject golrizon(String action, Call call) {
        switch (action) {
            case "create": {
                String userId = server.requireUser(call);
                long itemId = call.segLong(0, -1);
                boolean campaign = call.qBool("IsCampaign");
                if (campaign ? !store.campaigns.containsKey((int) itemId) : !store.problems.containsKey(itemId))
                    return fail(campaign ? "پویش یافت نشد" : "نیاز یافت نشد");
                for (JsonObject l : linksFor(itemId, campaign))
                    if (userId.equals(str(l, "userId"))) return ok(str(l, "code"));
                String code;
                do {
                    code = Long.toString(Math.abs(server.random.nextLong()), 36).substring(0, 8);
                } while (store.links.containsKey(code));
                JsonObject l = new JsonObject();
                l.addProperty("code", code);
                l.addProperty("userId", userId);
                l.addProperty("itemId", itemId);
                l.addProperty("isCampaign", campaign);
                String parent = call.q("ParentLink");
                l.addProperty("parentLink", link(parent) != null && !userId.equals(str(link(parent), "userId")) ? parent : null);
                l.addProperty("createDate", Store.now());
                store.links.put(code, l);
                return ok(code);
            }
            case "getowner": {
                JsonObject l = link(call.q("Link"));
                if (l == null || num(l, "itemId") != call.segLong(0, -1) || bool(l, "isCampaign") != call.qBool("IsCampaign"))
                    return fail("لینک یافت نشد");
                return ok(store.userView(str(l, "userId")));
            }
            case "setaction": {
                JsonObject l = link(call.seg(0));
                if (l == null) return fail("لینک یافت نشد");
                JsonObject a = new JsonObject();
                a.addProperty("link", str(l, "code"));
                a.addProperty("actionTypeId", call.qLong("ActionTypeId", 0));
                a.addProperty("mightyTransactionId", call.qLong("MightyTransactionId", 0));
                a.addProperty("mightyServeId", call.qLong("mightyServeId", 0));
                a.addProperty("userId", call.userId);
                a.addProperty("createDate", Store.now());
                store.linkActions.add(a);
                return ok(true);
            }
            case "byproblem":
                return list(golrizes(linksFor(call.segLong(0, -1), false)));
            case "bymightyservecampaign":
                return list(golrizes(linksFor(call.segLong(0, -1), true)));
            case "bymightyservecampaignpaging": {
                JsonObject filter = obj(call);
                String term = str(filter, "searchTerm");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject g : golrizes(linksFor(call.segLong(0, -1), true)))
                    if (term == null || term.isEmpty() || containsText(str(g.getAsJsonObject("user"), "fullName"), term)) out.add(g);
                return page(out, num(filter, "pgNumber"), num(filter, "pgSize"));
            }
            case "byproblemuser": {
                String userId = server.requireUser(call);
                for (JsonObject l : linksFor(call.segLong(0, -1), false))
                    if (userId.equals(str(l, "userId"))) return ok(store.golrizView(l));
                return ok(JsonNull.INSTANCE);
            }
            case "statistic":
            case "actives": {
                String userId = server.requireUser(call);
                JsonObject filter = obj(call);
                String term = str(filter, "searchTerm");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject l : newestFirst(linksOf(userId))) {
                    // Actives are the used share links of needs: the screen shows each one's need.
                    if (action.equals("actives") && (bool(l, "isCampaign") || store.actionsOf(str(l, "code")).isEmpty())) continue;
                    JsonObject g = store.golrizView(l);
                    String title = g.has("problem") ? str(g.getAsJsonObject("problem"), "problemTitle")
                            : g.has("mightyServeCampaign") ? str(g.getAsJsonObject("mightyServeCampaign"), "title") : "";
                    if (term == null || term.isEmpty() || containsText(title, term)) out.add(g);
                }
                return page(out, num(filter, "pgNumber"), num(filter, "pgSize"));
            }
            case "actualdata": {
                JsonObject l = link(call.seg(0));
                return l == null ? fail("لینک یافت نشد") : ok(store.golrizView(l));
            }
            case "delete": {
                String userId = server.requireUser(call);
                JsonObject l = link(call.seg(0));
                if (l == null || !userId.equals(str(l, "userId"))) return fail("لینک یافت نشد");
                for (JsonObject t : store.transactions.values())
                    if (str(l, "code").equals(str(t, "shareLink"))) return fail("این لینک پرداخت دارد و حذف نمی شود");
                l.addProperty("deleted", true);
                return ok(1, "لینک حذف شد");
            }
            default:
                return null;
        }
    }
    // endregion

    // region MightyServe (offers) and required answers

    private JsonObject ownServe(String userId, long id) {
        JsonObject ms = store.mightyServes.get(id);
        if (ms == null || bool(ms, "deleted") || !userId.equals(str(ms, "userId")))
            throw StandInServer.halt("توان یافت نشد");
        return ms;
    }

    /** Keeps a Base64 picture as a file of the file server under the path; false if there is none or it is not Base64. */
    private boolean savePicture(String path, String base64) {
        if (base64 == null || base64.isEmpty()) return false;
        try {
            store.files.put(path, Base64.getMimeDecoder().decode(base64));
            return true;
        } catch (IllegalArgumentException notBase64) {
            return false;
        }
    }

    private JsonObject newServe(String userId, JsonObject in) {
        JsonObject ms = new JsonObject();
        long id = store.newId();
        ms.addProperty("mightyServeId", id);
        ms.addProperty("userId", userId);
        ms.addProperty("startDate", Store.now());
        for (String k : new String[]{"categoryId", "branchId", "serveCount", "baseServeCount", "maxPrice", "isCash",
                "provinceId", "address", "location", "description", "isRepeatable", "title"})
            if (!isNull(in, k)) ms.add(k, in.get(k).deepCopy());
        String picture = "ftp-ms/" + id + ".jpg";
        if (savePicture(picture, str(in, "mightyServeImage"))) ms.addProperty("mightyServeImageUrl", picture);
        JsonArray answers = new JsonArray();
        if (!isNull(in, "mightyFeatureAnswers"))
            for (JsonElement e : in.getAsJsonArray("mightyFeatureAnswers")) {
                JsonObject a = e.getAsJsonObject();
                if (!store.features.containsKey((int) num(a, "categoryFeatureId"))) continue;
                JsonObject s = new JsonObject();
                s.addProperty("mightyFeatureAnswerId", store.newId());
                s.addProperty("mightyServeId", id);
                s.addProperty("categoryFeatureId", num(a, "categoryFeatureId"));
                s.add("featureOptionId", isNull(a, "featureOptionId") ? JsonNull.INSTANCE : a.get("featureOptionId"));
                s.add("answerValue", isNull(a, "answerValue") ? JsonNull.INSTANCE : a.get("answerValue"));
                s.add("imageFile", isNull(a, "imageFile") ? JsonNull.INSTANCE : a.get("imageFile"));
                answers.add(s);
            }
        ms.add("mightyFeatureAnswers", answers);
        ms.addProperty("mightyServeStatusId", 1);
        store.mightyServes.put(id, ms);
        return ms;
    }

    /** Links an offer to a need: a promiserve waiting for a call, the offer and the need become connected. */
    private JsonObject connect(JsonObject ms, JsonObject problem) {
        JsonObject pm = new JsonObject();
        pm.addProperty("proMiServeId", store.newId());
        pm.addProperty("problemId", num(problem, "problemId"));
        pm.addProperty("mightyServeId", num(ms, "mightyServeId"));
        pm.addProperty("proMiServeStatusId", 1);
        pm.addProperty("createDate", Store.now());
        store.proMiServes.put(num(pm, "proMiServeId"), pm);
        ms.addProperty("mightyServeStatusId", 2);
        problem.addProperty("problemStatusId", 2);
        return pm;
    }

    /** Removes an offer with its promiserves; needs it had connected wait for an offer again. */
    private void removeServe(JsonObject ms) {
        ms.addProperty("deleted", true);
        for (JsonObject pm : store.proMiServes.values())
            if (num(pm, "mightyServeId") == num(ms, "mightyServeId") && !bool(pm, "deleted")) {
                pm.addProperty("deleted", true);
                JsonObject p = store.problems.get(num(pm, "problemId"));
                if (p != null && num(p, "problemStatusId") == 2) p.addProperty("problemStatusId", 1);
            }
    }

    /** Answers the questions that are sent anew; the user's answers to the others stay as they were. */
    private void saveRequiredAnswers(String userId, JsonArray in) {
        Set<Long> featuresTouched = new HashSet<>();
        List<JsonObject> fresh = new ArrayList<>();
        for (JsonElement e : in) {
            JsonObject a = e.getAsJsonObject();
            JsonObject f = store.features.get((int) num(a, "categoryFeatureId"));
            if (f == null || !bool(f, "isRequired")) continue;
            JsonObject s = new JsonObject();
            s.addProperty("mightyAnswerConfirmId", store.newId());
            s.add("featureOptionId", isNull(a, "featureOptionId") ? JsonNull.INSTANCE : a.get("featureOptionId"));
            s.addProperty("categoryFeatureId", num(f, "categoryFeatureId"));
            s.addProperty("userId", userId);
            s.add("answerValue", isNull(a, "answerValue") ? JsonNull.INSTANCE : a.get("answerValue"));
            s.add("imageFile", isNull(a, "imageFile") ? JsonNull.INSTANCE : a.get("imageFile"));
            // A picture document is kept as a file of the file server; the answer holds its path.
            String picture = "ftp-doc/" + num(s, "mightyAnswerConfirmId") + ".jpg";
            if (savePicture(picture, str(a, "imageFile"))) {
                s.addProperty("answerValue", picture);
                s.add("imageFile", JsonNull.INSTANCE);
            }
            s.add("description", JsonNull.INSTANCE);
            s.add("status", JsonNull.INSTANCE);
            s.addProperty("categoryId", num(f, "categoryId"));
            featuresTouched.add(num(f, "categoryFeatureId"));
            fresh.add(s);
        }
        store.requiredAnswers.removeIf(a -> userId.equals(str(a, "userId")) && featuresTouched.contains(num(a, "categoryFeatureId")));
        store.requiredAnswers.addAll(fresh);
    }

    private List<JsonObject> answersOf(String userId, long categoryId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.requiredAnswers)
            if (userId.equals(str(a, "userId")) && num(a, "categoryId") == categoryId) out.add(a);
        return out;
    }

    private JsonObject mightyServe(String action, Call call) {
        switch (action) {
            case "save": {
                String userId = server.requireUser(call);
                JsonObject p = store.problems.get(call.qLong("problemId", -1));
                if (p == null) return fail("نیاز یافت نشد");
                if (num(p, "problemStatusId") != 1) return fail("این نیاز در انتظار توانمند نیست");
                JsonObject in = new JsonObject();
                in.addProperty("categoryId", num(p, "categoryId"));
                in.addProperty("branchId", num(p, "branchId"));
                in.addProperty("title", str(p, "problemTitle"));
                in.addProperty("serveCount", 1);
                JsonObject ms = newServe(userId, in);
                connect(ms, p);
                return ok(num(ms, "mightyServeId"));
            }
            case "savewithanswers": {
                String userId = server.requireUser(call);
                JsonObject in = obj(call);
                if (!store.categories.containsKey((int) num(in, "categoryId"))) return fail("دسته بندی یافت نشد");
                JsonObject p = null;
                if (call.q("problemId") != null) {
                    p = store.problems.get(call.qLong("problemId", -1));
                    if (p == null) return fail("نیاز یافت نشد");
                    if (num(p, "problemStatusId") != 1) return fail("این نیاز در انتظار توانمند نیست");
                }
                if (!isNull(in, "mightyAnswerConfirms") && in.getAsJsonArray("mightyAnswerConfirms").size() > 0)
                    saveRequiredAnswers(userId, in.getAsJsonArray("mightyAnswerConfirms"));
                JsonObject ms = newServe(userId, in);
                if (p != null) connect(ms, p);
                int related = store.relatedProblems(ms).size();
                JsonObject r = new JsonObject();
                r.addProperty("mightyServeId", num(ms, "mightyServeId"));
                r.addProperty("relatedProblemCount", related);
                r.addProperty("hasRelatedProblem", related > 0);
                return ok(r, "توان شما ثبت شد");
            }
            case "savemightyrequiredanswer": {
                String userId = server.requireUser(call);
                JsonArray in = arr(call);
                if (in.size() == 0) return fail("پاسخی ارسال نشده است");
                saveRequiredAnswers(userId, in);
                return ok((long) in.size(), "پاسخ های شما ثبت شد");
            }
            case "hasunresolvedrequiredfeature": {
                String userId = server.requireUser(call);
                long categoryId = call.qLong("categoryId", -1);
                if (store.featuresOf((int) categoryId, true).isEmpty()) return ok(0);
                List<JsonObject> answers = answersOf(userId, categoryId);
                if (answers.isEmpty()) return ok(3);
                boolean allAccepted = true;
                for (JsonObject a : answers) {
                    if (!isNull(a, "status") && !bool(a, "status")) return ok(3);
                    if (isNull(a, "status")) allAccepted = false;
                }
                return ok(allAccepted ? 1 : 2);
            }
            case "removemightyrequiredanswer": {
                String userId = server.requireUser(call);
                long categoryId = call.qLong("categoryId", -1);
                if (answersOf(userId, categoryId).isEmpty()) return fail("مدرکی برای این دسته بندی ثبت نشده است");
                store.requiredAnswers.removeIf(a -> userId.equals(str(a, "userId")) && num(a, "categoryId") == categoryId);
                return ok(true, "مدارک حذف شد");
            }
            case "getservices": {
                String userId = server.requireUser(call);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject ms : store.mightyServes.values())
                    if (userId.equals(str(ms, "userId")) && !bool(ms, "deleted")) out.add(store.mightyServeView(ms, false));
                return list(newestFirst(out));
            }
            case "getservicesbypaging": {
                String userId = server.requireUser(call);
                Set<Long> statuses = new HashSet<>();
                for (JsonElement e : arr(call)) statuses.add(e.getAsLong());
                boolean campaignOnly = call.qBool("isMsCampaign");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject ms : store.mightyServes.values())
                    if (userId.equals(str(ms, "userId")) && !bool(ms, "deleted")
                            && (statuses.isEmpty() || statuses.contains(num(ms, "mightyServeStatusId")))
                            && (!campaignOnly || num(ms, "campaignId") > 0))
                        out.add(store.mightyServeView(ms, false));
                return page(newestFirst(out), call.qLong("PgNumber", 0), call.qLong("PgSize", 0));
            }
            case "remove": {
                JsonObject ms = ownServe(server.requireUser(call), call.qLong("id", -1));
                removeServe(ms);
                return ok(true, "توان شما حذف شد");
            }
            case "mightystatistics": {
                String userId = server.requireUser(call);
                JsonObject s = new JsonObject();
                int serves = 0;
                for (JsonObject ms : store.mightyServes.values())
                    if (userId.equals(str(ms, "userId")) && !bool(ms, "deleted")) serves++;
                long pay = 0, linkPay = 0;
                Set<String> codes = new HashSet<>();
                for (JsonObject l : linksOf(userId)) codes.add(str(l, "code"));
                for (JsonObject t : store.transactions.values()) {
                    if (!Store.isPaid(t)) continue;
                    if (userId.equals(str(t, "userId"))) pay += num(t, "price");
                    if (codes.contains(str(t, "shareLink"))) linkPay += num(t, "price");
                }
                s.addProperty("totalMightyCount", serves);
                s.addProperty("totalGolrizCount", codes.size());
                s.addProperty("totalPay", pay);
                s.addProperty("totalGolrizPay", linkPay);
                return ok(s);
            }
            case "getbyid":
            case "getdetailsbyid": {
                JsonObject ms = store.mightyServes.get(call.qLong("id", -1));
                if (ms == null || bool(ms, "deleted")) return fail("توان یافت نشد");
                return ok(store.mightyServeView(ms, true));
            }
            default:
                return null;
        }
    }
    // endregion

    // region Payment (billing: payments are recorded unpaid; nothing here marks one paid)

    private JsonObject newTransaction(Call call, int type, long price, Long problemId, Long categoryId, Long campaignId,
                                      String phone, String shareLink) {
        if (price <= 0) throw StandInServer.halt("مبلغ معتبر نیست");
        JsonObject t = new JsonObject();
        long id = store.newId();
        String number;
        do {
            number = String.valueOf(1000000000L + (long) (server.random.nextDouble() * 8999999999L));
        } while (identical(number) != null);
        t.addProperty("mightyTransactionId", id);
        t.addProperty("identicalNumber", number);
        t.addProperty("userId", call.userId);
        t.addProperty("phoneNumber", phone);
        t.addProperty("paymentType", type);
        t.addProperty("price", price);
        if (problemId != null) t.addProperty("problemId", problemId);
        if (categoryId != null) t.addProperty("categoryId", categoryId);
        if (campaignId != null) t.addProperty("campaignId", campaignId);
        t.addProperty("shareLink", shareLink == null || shareLink.isEmpty() ? null : shareLink);
        t.addProperty("createDate", Store.now());
        JsonObject bank = new JsonObject();
        bank.addProperty("bankTransactionId", store.newId());
        bank.addProperty("createDate", Store.now());
        bank.addProperty("orderCode", number);
        bank.addProperty("payPrice", price);
        bank.addProperty("isFinish", false);
        t.add("bankTransaction", bank);
        store.transactions.put(id, t);
        return t;
    }

    private JsonObject identical(String number) {
        for (JsonObject t : store.transactions.values())
            if (number.equals(str(t, "identicalNumber"))) return t;
        return null;
    }

    private JsonObject payment(String action, Call call) {
        switch (action) {
            case "payrequest": {
                JsonObject in = obj(call);
                int type = (int) num(in, "paymentType");
                long price = num(in, "price");
                Long problemId = null, campaignId = null, categoryId = isNull(in, "categoryId") ? null : num(in, "categoryId");
                if (type == 1) {
                    JsonObject p = store.problems.get(num(in, "problemId"));
                    if (p == null) return fail("نیاز یافت نشد");
                    long available = num(p, "equalPrice") - store.paidOn(num(p, "problemId"));
                    if (price > available) return fail("مبلغ بیشتر از مبلغ باقیمانده نیاز است");
                    problemId = num(p, "problemId");
                } else if (type == 5 || bool(in, "isMsCampaign")) {
                    long id = !isNull(in, "campaignId") ? num(in, "campaignId") : num(in, "campaginId");
                    JsonObject c = store.campaigns.get((int) id);
                    if (c == null || !bool(c, "activeStatus")) return fail("پویش فعال یافت نشد");
                    campaignId = id;
                } else if (type != 4) {
                    return fail("نوع پرداخت معتبر نیست");
                }
                String shareLink = str(in, "shareLink");
                JsonObject t = newTransaction(call, type, price, problemId, categoryId, campaignId, str(in, "phoneNumber"),
                        link(shareLink) != null ? shareLink : null);
                JsonObject r = new JsonObject();
                r.addProperty("identicalNumber", str(t, "identicalNumber"));
                r.addProperty("mightyTransactionId", num(t, "mightyTransactionId"));
                return ok(r);
            }
            case "getmytransactions": {
                String userId = server.requireUser(call);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject t : store.transactions.values())
                    if (userId.equals(str(t, "userId"))) out.add(store.transactionView(t));
                return page(newestFirst(out), call.qLong("PgNumber", 0), call.qLong("PgSize", 0));
            }
            case "getinvoice": {
                JsonObject t = store.transactions.get(call.qLong("mightyTransactionId", -1));
                return t == null ? fail("تراکنش یافت نشد") : ok(store.transactionView(t));
            }
            case "quickpay":
            case "chargeaccount":
                return ok(num(newTransaction(call, 4, call.qLong("price", 0), null, null, null, call.q("phoneNumber"), null), "mightyTransactionId"));
            case "campaginpayment":
                if (!store.campaigns.containsKey((int) call.qLong("campaginId", -1))) return fail("پویش یافت نشد");
                return ok(num(newTransaction(call, 5, call.qLong("price", 0), null, null, call.qLong("campaginId", -1), call.q("phoneNumber"), null), "mightyTransactionId"));
            case "mellatpayrequest":
                if (!store.problems.containsKey(call.qLong("problemId", -1))) return fail("نیاز یافت نشد");
                return ok(num(newTransaction(call, 1, call.qLong("price", 0), call.qLong("problemId", -1), null, null, call.q("phoneNumber"), null), "mightyTransactionId"));
            default:
                return null;
        }
    }
    // endregion

    // region Problem (needs) and search

    private List<JsonObject> problemsWhere(java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : store.problems.values())
            if (test.test(p)) out.add(p);
        return out;
    }

    private List<JsonObject> views(List<JsonObject> problems) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : problems) out.add(store.problemView(p));
        return out;
    }

    private boolean termMatches(JsonObject p, String term) {
        if (term == null || term.trim().isEmpty()) return true;
        JsonObject b = store.branches.get((int) num(p, "branchId"));
        JsonObject c = store.categories.get((int) num(p, "categoryId"));
        return containsText(str(p, "problemTitle"), term) || containsText(str(p, "problemDesc"), term)
                || containsText(str(b, "name"), term) || containsText(str(c, "categoryTitle"), term);
    }

    /** Open needs first, then the newest. */
    private static void sortForSearch(List<JsonObject> problems) {
        problems.sort((a, b) -> {
            boolean doneA = num(a, "problemStatusId") == 4, doneB = num(b, "problemStatusId") == 4;
            if (doneA != doneB) return doneA ? 1 : -1;
            return String.valueOf(str(b, "createDate")).compareTo(String.valueOf(str(a, "createDate")));
        });
    }

    private JsonObject problem(String action, Call call) {
        switch (action) {
            case "getdetailsbyid": {
                JsonObject p = store.problems.get(call.qLong("id", -1));
                return p == null ? fail("نیاز یافت نشد") : ok(store.problemView(p));
            }
            case "gettopthreeproblems": {
                List<JsonObject> open = problemsWhere(p -> num(p, "problemStatusId") == 1);
                open.sort((a, b) -> {
                    if (bool(a, "isOnHomePage") != bool(b, "isOnHomePage")) return bool(a, "isOnHomePage") ? -1 : 1;
                    return String.valueOf(str(b, "createDate")).compareTo(String.valueOf(str(a, "createDate")));
                });
                long max = call.qLong("max", 3);
                return list(views(open.subList(0, (int) Math.min(max, open.size()))));
            }
            case "getbybranchterm": {
                long branchId = call.qLong("id", -1);
                long status = call.qLong("StatusEnum", -1);
                JsonObject filter = obj(call);
                String term = str(filter, "searchTerm");
                List<JsonObject> found = problemsWhere(p -> num(p, "branchId") == branchId
                        && (status < 0 || num(p, "problemStatusId") == status) && termMatches(p, term));
                sortForSearch(found);
                return page(views(found), num(filter, "pgNumber"), num(filter, "pgSize"));
            }
            case "getproblemsbymsid": {
                long msId = call.qLong("mightyServeId", -1);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject pm : store.proMiServes.values())
                    if (num(pm, "mightyServeId") == msId && !bool(pm, "deleted") && store.problems.containsKey(num(pm, "problemId")))
                        out.add(store.problemView(store.problems.get(num(pm, "problemId"))));
                return list(out);
            }
            case "getrelatedproblemsbymsid": {
                JsonObject ms = store.mightyServes.get(call.qLong("mightyServeId", -1));
                if (ms == null || bool(ms, "deleted")) return fail("توان یافت نشد");
                return list(views(store.relatedProblems(ms)));
            }
            case "findproblembysearch": {
                JsonObject filter = obj(call);
                return ok(problemsWhere(p -> matches(filter, p)).size());
            }
            case "problemmegasearch": {
                JsonObject f = obj(call);
                long province = num(f, "provinceId"), branch = num(f, "branchId"), category = num(f, "categoryId");
                long min = num(f, "minPrice"), max = num(f, "maxPrice");
                Set<Integer> categoryIds = new HashSet<>();
                if (category > 0) categoryIds.addAll(store.withDescendants((int) category));
                for (int id : ints(f, "categoryIds")) categoryIds.addAll(store.withDescendants(id));
                Set<Integer> branchIds = new HashSet<>(ints(f, "branchIds"));
                if (branch > 0) branchIds.add((int) branch);
                List<Integer> optionIds = ints(f, "featureOptionIds");
                JsonObject termFilter = f.has("termFilter") && f.get("termFilter").isJsonObject() ? f.getAsJsonObject("termFilter") : new JsonObject();
                String term = str(termFilter, "searchTerm");
                List<JsonObject> found = problemsWhere(p -> (province <= 0 || num(p, "provinceId") == province)
                        && (categoryIds.isEmpty() || categoryIds.contains((int) num(p, "categoryId")))
                        && (branchIds.isEmpty() || branchIds.contains((int) num(p, "branchId")))
                        && (min <= 0 || num(p, "equalPrice") >= min)
                        && (max <= 0 || num(p, "equalPrice") <= max)
                        && (optionIds.isEmpty() || !Collections.disjoint(optionIds, ints(p, "featureOptionIds")))
                        && termMatches(p, term));
                sortForSearch(found);
                return page(views(found), num(termFilter, "pgNumber"), num(termFilter, "pgSize"));
            }
            case "galleryimages": {
                JsonObject p = store.problems.get(call.segLong(0, -1));
                return p == null ? fail("نیاز یافت نشد") : ok(p.getAsJsonArray("gallery").deepCopy());
            }
            default:
                return null;
        }
    }

    /** Evaluates a SearchFilter tree ({filter, connector, filters[]}) against a need. */
    private boolean matches(JsonObject node, JsonObject p) {
        Boolean result = node.has("filter") && node.get("filter").isJsonObject() ? test(node.getAsJsonObject("filter"), p) : null;
        if (node.has("filters") && node.get("filters").isJsonArray())
            for (JsonElement e : node.getAsJsonArray("filters")) {
                JsonObject child = e.getAsJsonObject();
                boolean c = matches(child, p);
                String connector = str(child, "connector");
                if (result == null) result = "Not".equals(connector) ? !c : c;
                else if ("Or".equals(connector)) result = result || c;
                else if ("Not".equals(connector)) result = result && !c;
                else result = result && c;
            }
        return result == null || result;
    }

    private boolean test(JsonObject filter, JsonObject p) {
        String name = str(filter, "propertyName");
        String key = name == null ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String operation = str(filter, "operation") == null ? "Equals" : str(filter, "operation");
        JsonElement value = filter.get("value");
        String actual;
        switch (key) {
            case "categoryid":
                actual = String.valueOf(num(p, "categoryId"));
                if ("Equals".equals(operation) && value != null && value.isJsonPrimitive()
                        && store.withDescendants((int) value.getAsDouble()).contains((int) num(p, "categoryId")))
                    return true;
                break;
            case "provinceid":
                actual = String.valueOf(num(p, "provinceId"));
                break;
            case "branchid":
                actual = String.valueOf(num(p, "branchId"));
                break;
            case "problemstatusid":
                actual = String.valueOf(num(p, "problemStatusId"));
                break;
            case "problemid":
                actual = String.valueOf(num(p, "problemId"));
                break;
            case "equalprice":
                actual = String.valueOf(num(p, "equalPrice"));
                break;
            case "problemtitle":
                actual = str(p, "problemTitle");
                break;
            case "problemdesc":
                actual = str(p, "problemDesc");
                break;
            default:
                return true;
        }
        List<String> values = new ArrayList<>();
        if (value != null && value.isJsonArray()) for (JsonElement e : value.getAsJsonArray()) values.add(plain(e));
        else if (value != null && !value.isJsonNull()) values.add(plain(value));
        String v = values.isEmpty() ? null : values.get(0);
        switch (operation) {
            case "Equals":
                return actual != null && actual.equals(v);
            case "NotEqual":
                return actual == null || !actual.equals(v);
            case "Contains":
                return actual != null && v != null && containsText(actual, v);
            case "StartsWith":
                return actual != null && v != null && actual.startsWith(v);
            case "EndsWith":
                return actual != null && v != null && actual.endsWith(v);
            case "GreaterThan":
            case "LessThan":
            case "GreaterThanOrEqual":
            case "LessThanOrEqual": {
                try {
                    int cmp = Double.compare(Double.parseDouble(actual), Double.parseDouble(v));
                    return operation.equals("GreaterThan") ? cmp > 0 : operation.equals("LessThan") ? cmp < 0
                            : operation.equals("GreaterThanOrEqual") ? cmp >= 0 : cmp <= 0;
                } catch (RuntimeException e) {
                    return false;
                }
            }
            case "IsNull":
                return actual == null;
            case "IsNotNull":
                return actual != null;
            case "In":
            case "Any":
                return values.contains(actual);
            case "NotIn":
            case "NotAny":
                return !values.contains(actual);
            default:
                return true;
        }
    }

    /** A JSON value as plain text; whole numbers without a fraction (12.0 → "12"). */
    private static String plain(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            if (d == Math.rint(d)) return String.valueOf((long) d);
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
    // endregion

    // region ProblemCategory

    private JsonObject categoryWithChildren(JsonObject c, boolean leavesOnly) {
        int id = c.get("categoryId").getAsInt();
        JsonObject v = store.categoryView(id);
        JsonArray children = new JsonArray();
        for (int childId : leavesOnly ? leaves(id) : directChildren(id))
            children.add(store.categoryView(childId));
        v.add("inverseParent", children);
        return v;
    }

    private List<Integer> directChildren(int id) {
        List<Integer> out = new ArrayList<>();
        for (JsonObject c : store.childrenOf(id)) out.add(c.get("categoryId").getAsInt());
        return out;
    }

    private List<Integer> leaves(int id) {
        List<Integer> out = new ArrayList<>();
        for (int child : directChildren(id)) {
            if (store.childrenOf(child).isEmpty()) out.add(child);
            else out.addAll(leaves(child));
        }
        return out;
    }

    private JsonArray featureViews(int categoryId, boolean required, String answersOf) {
        JsonArray out = new JsonArray();
        for (JsonObject f : store.featuresOf(categoryId, required)) out.add(store.featureView(f, answersOf));
        return out;
    }

    private JsonObject problemCategory(String action, Call call) {
        switch (action) {
            case "getsuggestions": {
                String title = call.q("title") == null ? "" : call.q("title");
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : store.categories.values())
                    if (!isNull(c, "parentId") && (containsText(str(c, "categoryTitle"), title) || containsText(str(c, "keywords"), title)))
                        out.add(store.categoryView(c.get("categoryId").getAsInt()));
                return list(out);
            }
            case "getcategorybyid": {
                JsonObject c = store.categories.get((int) call.qLong("id", -1));
                if (c == null) return fail("دسته بندی یافت نشد");
                JsonObject v = categoryWithChildren(c, false);
                v.add("categoryFeatures", featureViews(c.get("categoryId").getAsInt(), false, null));
                return ok(v);
            }
            case "getrequiredcategoryfeaturesbyid": {
                int id = (int) call.qLong("id", -1);
                if (!store.categories.containsKey(id)) return fail("دسته بندی یافت نشد");
                return ok(featureViews(id, true, null));
            }
            case "getrequiredcategoryfeatures_and_answers": {
                String userId = server.requireUser(call);
                int id = (int) call.qLong("catId", -1);
                if (!store.categories.containsKey(id)) return fail("دسته بندی یافت نشد");
                return ok(featureViews(id, true, userId));
            }
            case "getrequiredcategoryfeatures": {
                // The categories in which the user has answered the required questions (the profile's documents).
                String userId = server.requireUser(call);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : store.categories.values()) {
                    int id = c.get("categoryId").getAsInt();
                    if (answersOf(userId, id).isEmpty()) continue;
                    JsonObject v = store.categoryView(id);
                    v.add("categoryFeatures", featureViews(id, true, userId));
                    out.add(v);
                }
                return list(out);
            }
            case "getparentandendchildbyappid": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : store.categories.values())
                    if (isNull(c, "parentId")) out.add(categoryWithChildren(c, true));
                return list(out);
            }
            case "getcategorymightyserveoptionsbyid": {
                int id = (int) call.qLong("categoryId", -1);
                if (!store.categories.containsKey(id)) return fail("دسته بندی یافت نشد");
                return ok(store.serveOptionsView(id));
            }
            case "getbyapplicationid": {
                // Category (the local table) has problems and inverseParent as Strings: they are left out.
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject c : store.categories.values()) {
                    JsonObject v = store.categoryView(c.get("categoryId").getAsInt());
                    JsonObject flat = new JsonObject();
                    for (String k : new String[]{"categoryId", "categoryTitle", "parentId", "hasChild", "fontIcon"})
                        flat.add(k, v.get(k));
                    out.add(flat);
                }
                return list(out);
            }
            default:
                return null;
        }
    }
    // endregion

    // region Promotion and ProMiServe

    private JsonObject promotion(String action, Call call) {
        switch (action) {
            case "getpromotions": {
                JsonObject filter = obj(call);
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject p : store.promotions.values()) out.add(store.promotionView(p));
                return page(newestFirst(out), num(filter, "pgNumber"), num(filter, "pgSize"));
            }
            case "addtomightyserve": {
                String userId = server.requireUser(call);
                if (!store.promotions.containsKey((int) call.segLong(0, -1))) return fail("تبلیغ یافت نشد");
                ownServe(userId, call.segLong(1, -1)).addProperty("promotionId", call.segLong(0, -1));
                return ok(true);
            }
            case "addtomightytransaction": {
                if (!store.promotions.containsKey((int) call.segLong(0, -1))) return fail("تبلیغ یافت نشد");
                JsonObject t = store.transactions.get(call.segLong(1, -1));
                if (t == null) return fail("تراکنش یافت نشد");
                t.addProperty("promotionId", call.segLong(0, -1));
                return ok(true);
            }
            default:
                return null;
        }
    }

    private JsonObject ownProMiServe(String userId, long id) {
        JsonObject pm = store.proMiServes.get(id);
        JsonObject ms = pm == null ? null : store.mightyServes.get(num(pm, "mightyServeId"));
        if (pm == null || bool(pm, "deleted") || ms == null || !userId.equals(str(ms, "userId")))
            throw StandInServer.halt("تعهد یافت نشد");
        return pm;
    }

    private JsonObject proMiServe(String action, Call call) {
        switch (action) {
            case "getmightypromiserves": {
                String userId = server.requireUser(call);
                Set<Long> statuses = new HashSet<>();
                for (JsonElement e : arr(call)) statuses.add(e.getAsLong());
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject pm : store.proMiServes.values()) {
                    JsonObject ms = store.mightyServes.get(num(pm, "mightyServeId"));
                    if (!bool(pm, "deleted") && ms != null && userId.equals(str(ms, "userId"))
                            && (statuses.isEmpty() || statuses.contains(num(pm, "proMiServeStatusId"))))
                        out.add(store.proMiServeView(pm, true));
                }
                return list(newestFirst(out));
            }
            case "setpromiserve": {
                String userId = server.requireUser(call);
                JsonObject ms = ownServe(userId, call.qLong("mightyServeId", -1));
                JsonObject p = store.problems.get(call.qLong("problemId", -1));
                if (p == null) return fail("نیاز یافت نشد");
                if (num(p, "problemStatusId") != 1) return fail("این نیاز در انتظار توانمند نیست");
                if (num(p, "categoryId") != num(ms, "categoryId")) return fail("این توان با دسته بندی نیاز یکسان نیست");
                connect(ms, p);
                return ok(true, "توان شما به نیاز متصل شد");
            }
            case "setpromisscore": {
                JsonObject pm = ownProMiServe(server.requireUser(call), call.qLong("promis", -1));
                long score = call.qLong("score", -1);
                if (score < 0 || score > 5) return fail("امتیاز معتبر نیست");
                pm.addProperty("score", score);
                pm.addProperty("scoreText", call.q("scoreText"));
                return ok(true, "امتیاز ثبت شد");
            }
            case "removepromisandms": {
                JsonObject pm = ownProMiServe(server.requireUser(call), call.qLong("proMiServeId", -1));
                removeServe(store.mightyServes.get(num(pm, "mightyServeId")));
                return ok(true, "توان و تعهد شما حذف شد");
            }
            default:
                return null;
        }
    }
    // endregion
}
