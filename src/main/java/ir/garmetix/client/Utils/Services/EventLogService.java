/*
 * Stores one filtered-listing endpoint address, built from BaseUrl and a slash-prefixed path.
 */
package ir.garmetix.client.Utils.Services;

import ir.garmetix.client.Models.NetworkBaseUrls;

public class EventLogService {

    private static final String getItemsByFilter = NetworkBaseUrls.BaseUrl + "/GetItemsByFilter";
}
