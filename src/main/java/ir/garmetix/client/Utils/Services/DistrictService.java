/*
 * Stores one endpoint address, built by appending a slash-prefixed path to BaseUrl.
 */
package ir.garmetix.client.Utils.Services;

import ir.garmetix.client.Models.NetworkBaseUrls;

public class DistrictService {

    private static final String getDistrictByRegionId = NetworkBaseUrls.BaseUrl + "/GetDistrictByRegionId";
}
