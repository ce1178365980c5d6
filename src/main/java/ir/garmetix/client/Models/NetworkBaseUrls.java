/*
 * Process-wide holders for service base URLs. Every field starts as an empty string and is public,
 * static and non-final, so any code can assign it at runtime, and readers see whatever value was
 * last set.
 */
package ir.garmetix.client.Models;

public class NetworkBaseUrls {
    public static String BaseUrl = "";

    public static String SiteUrl = "";
    public static String FTPUrl = "";
    public static String Hebeh = "";

    public static String SSO_UserManagerUrl = "";
    public static String SSO_RoleUrl = "";
    public static String SSO_PermissionUrl = "";
    public static String SSO_ResourceUrl = "";
    public static String SSO_BranchUrl = "";
    public static String SSO_DataSecurityUrl = "";
    public static String SSOTokenUrl = "";
    public static String SSOAccountUrl = "";
    public static String signalR_Url = "";
}
