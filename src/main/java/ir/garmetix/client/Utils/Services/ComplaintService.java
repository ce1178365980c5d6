/*
 * Stores one endpoint address whose path is appended to BaseUrl without a leading slash.
 */
package ir.garmetix.client.Utils.Services;

import ir.garmetix.client.Models.NetworkBaseUrls;

public class ComplaintService {

    private static final String saveComplaint = NetworkBaseUrls.BaseUrl + "AppSetting/SaveComplain";
}
