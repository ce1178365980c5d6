package ir.garmetix.client.Networks;

import com.google.gson.Gson;

import ir.garmetix.client.Interfaces.IOnServiceResult;
import ir.garmetix.client.Interfaces.IServices.IAccountService;
import ir.garmetix.client.Interfaces.IServices.IAppSettingService;
import ir.garmetix.client.Interfaces.IServices.IBranchService;
import ir.garmetix.client.Interfaces.IServices.ICampaignService;
import ir.garmetix.client.Interfaces.IServices.IDashboardService;
import ir.garmetix.client.Interfaces.IServices.IGolrizonService;
import ir.garmetix.client.Interfaces.IServices.IMightyServeService;
import ir.garmetix.client.Interfaces.IServices.IPaymentService;
import ir.garmetix.client.Interfaces.IServices.IProMiServeService;
import ir.garmetix.client.Interfaces.IServices.IProblemCategoryService;
import ir.garmetix.client.Interfaces.IServices.IProblemService;
import ir.garmetix.client.Interfaces.IServices.IPromotionService;
import ir.garmetix.client.Interfaces.IServices.IUserManagerService;
import ir.garmetix.client.Models.NetworkBaseUrls;
import ir.garmetix.client.Models.ORM.Category;
import ir.garmetix.client.Models.ORM.Person;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Groups every service interface under one sender and gives DataSender what its service methods
 * share: the url of an action, the request description (RequestBuilder) and the JSON forms of a
 * request's data.
 */
public abstract class BaseDataSender implements IAccountService<Person>, IUserManagerService,
        IAppSettingService, IBranchService, ICampaignService, IDashboardService, IGolrizonService,
        IMightyServeService, IPaymentService, IProMiServeService, IProblemCategoryService<Category>,
        IProblemService, IPromotionService {

    // region Members
    final UrlBuilder mUrlBuilder = new UrlBuilder();
    // endregion Members

    // region Enums
    public enum RequestMethod {
        Get, Post, Put, Delete, Upload
    }
    // endregion Enums

    // region Auxiliary: Protected Methods

    /**
     * Runs the request's runnable at once on the calling thread. The networking library sends the
     * request asynchronously itself, so the service method still returns before the reply.
     */
    protected void execute(Runnable runnable) {
        runnable.run();
    }

    /**
     * The data as a JSON object, or null for no data and for a list or an array, which go as a
     * JSON array instead.
     */
    protected JSONObject getJsonObject(Object data) {
        if (data == null || data instanceof List || data.getClass().isArray()) return null;
        try {
            return new JSONObject(new Gson().toJson(data));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The data as a JSON array when it is a list or an array, otherwise null.
     */
    protected JSONArray getJsonArray(Object data) {
        if (!(data instanceof List || (data != null && data.getClass().isArray()))) return null;
        try {
            return new JSONArray(new Gson().toJson(data));
        } catch (JSONException e) {
            return null;
        }
    }
    // endregion Auxiliary: Protected Methods

    // region Nested Types

    /**
     * Resolves the url of an action from the service interface that declares it.
     */
    static class UrlBuilder {

        /**
         * IAccountService and IUserManagerService actions sit under their own SSO addresses. Any
         * other service is a controller under BaseUrl, named after the interface without its
         * leading "I" and trailing "Service": "SaveComplain" under IAppSettingService becomes
         * BaseUrl + "AppSetting/SaveComplain".
         */
        String getUrl(String action, Class<?> service) {
            if (service == IAccountService.class) return NetworkBaseUrls.SSOAccountUrl + action;
            if (service == IUserManagerService.class) return NetworkBaseUrls.SSO_UserManagerUrl + action;
            String controller = service.getSimpleName().replaceAll("^I|Service$", "");
            return NetworkBaseUrls.BaseUrl + controller + "/" + action;
        }

        /**
         * With isAuth set, the action is one of the token server's (IAuth), under SSOTokenUrl;
         * otherwise as above.
         */
        String getUrl(String action, Class<?> service, boolean isAuth) {
            return isAuth ? NetworkBaseUrls.SSOTokenUrl + action : getUrl(action, service);
        }
    }

    /**
     * Everything one request needs: where it goes, how it is sent, what it carries and how its
     * reply is read. Every setter returns this, so calls chain in any order.
     */
    public static class RequestBuilder {
        public String url;
        /**
         * The type asked for, either the reply envelope (ServerResponse&lt;T&gt;, raw
         * ServerResponse) or the bare payload type.
         */
        public Type type;
        /**
         * How returnValue is read: T for ServerResponse&lt;T&gt;, null for a raw ServerResponse
         * (the org.json value is passed on), and the type itself for a bare payload type.
         */
        public Type clazz;
        public RequestMethod requestType = RequestMethod.Get;
        public Map<String, String> headers;
        public Object data;
        public Map<String, String> keys;
        public Map<String, String> extraKeys;
        public Map<String, File> files;
        public String rawStringData;
        public int callbackId;
        public IOnServiceResult overriddenCallback;
        public Object[] carrier;

        public static RequestBuilder getInstance(Type type, String url) {
            RequestBuilder builder = new RequestBuilder();
            builder.type = type;
            builder.url = url;
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == ServerResponse.class)
                builder.clazz = ((ParameterizedType) type).getActualTypeArguments()[0];
            else if (type != ServerResponse.class)
                builder.clazz = type;
            return builder;
        }

        public RequestBuilder setIdentifier(int callbackId) {
            this.callbackId = callbackId;
            return this;
        }

        public RequestBuilder setRequestType(RequestMethod requestType) {
            this.requestType = requestType;
            return this;
        }

        public RequestBuilder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public RequestBuilder setData(Object data) {
            this.data = data;
            return this;
        }

        public RequestBuilder setKeys(Map<String, String> keys) {
            this.keys = keys;
            return this;
        }

        public RequestBuilder setFiles(Map<String, File> files) {
            this.files = files;
            return this;
        }

        /**
         * Objects handed back unchanged with the reply (ServerResponse.getCarriedData).
         */
        public RequestBuilder setCarrier(Object... carrier) {
            this.carrier = carrier;
            return this;
        }
    }
    // endregion Nested Types
}
