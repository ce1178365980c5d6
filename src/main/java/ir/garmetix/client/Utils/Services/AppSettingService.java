/*
 * Holds two endpoint addresses, each made by appending a slash-prefixed path to the shared
 * BaseUrl.
 */
package ir.garmetix.client.Utils.Services;

import ir.garmetix.client.Models.NetworkBaseUrls;

public class AppSettingService {

    private static final String setBranchInfoId = NetworkBaseUrls.BaseUrl + "/SetBranchInfoId";
    private static final String get = NetworkBaseUrls.BaseUrl + "/Get";
}
