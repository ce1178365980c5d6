/*
 * Holds four document endpoint addresses: add, list types, list family-member documents and
 * remove. Each is BaseUrl plus a path under /Document/.
 */
package ir.garmetix.client.Utils.Services;

import ir.garmetix.client.Models.NetworkBaseUrls;

public class DocumentService {

    private static final String AddDoc = NetworkBaseUrls.BaseUrl + "/Document/Add";
    private static final String getDocumentTypes = NetworkBaseUrls.BaseUrl + "/Document/GetDocumentTypes";
    private static final String getFamilyMemberDocuments = NetworkBaseUrls.BaseUrl + "/Document/GetFamilyMemberDocuments";
    private static final String removeDocument = NetworkBaseUrls.BaseUrl + "/Document/Remove";
}
