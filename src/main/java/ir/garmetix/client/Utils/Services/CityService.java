/*
 * Stores one endpoint address, made of BaseUrl and a slash-prefixed path.
 */
package ir.garmetix.client.Utils.Services;

import ir.garmetix.client.Models.NetworkBaseUrls;

public class CityService {

    private static final String getCitiesByProvinceId = NetworkBaseUrls.BaseUrl + "/GetCityByProvinceId";
}
