/*
 * Holds seven dashboard endpoint addresses. Each is the shared BaseUrl plus a slash-prefixed path,
 * fixed when the class initializes.
 */
package ir.garmetix.client.Utils.Services;

import ir.garmetix.client.Models.NetworkBaseUrls;

public class DashboardService {

    /**
     * This resolves to the same address as the get constant in AppSettingService, because both
     * append /Get to BaseUrl.
     */
    private static final String get = NetworkBaseUrls.BaseUrl + "/Get";
    private static final String getSubBranchesInfo = NetworkBaseUrls.BaseUrl + "/GetSubBranchesInfo";
    private static final String getActivateBranchesInLastMonth = NetworkBaseUrls.BaseUrl + "/GetActivateBranchesInLastMonth";
    private static final String getActivateUsersInLastMonth = NetworkBaseUrls.BaseUrl + "/GetActivateUsersInLastMonth";
    private static final String getBranchActivityInLastMonth = NetworkBaseUrls.BaseUrl + "/GetBranchActivityInLastMonth";
    private static final String getUserActivityInLastMonth = NetworkBaseUrls.BaseUrl + "/GetUserActivityInLastMonth";
    private static final String GetPromiserveInfo = NetworkBaseUrls.BaseUrl + "/GetPromiserveInfo";

}
