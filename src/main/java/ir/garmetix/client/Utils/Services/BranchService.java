/*
 * Keeps the branch endpoint addresses as private string constants. Each one appends an action name
 * to NetworkBaseUrls.SSO_BranchUrl with no separator between them, so that prefix must already end
 * where the action name starts. The values are computed once, when the class is initialized, and
 * cannot change afterwards. The endpoints cover branch editing, membership, documents, capacity
 * and branch requests.
 */
package ir.garmetix.client.Utils.Services;

import ir.garmetix.client.Models.NetworkBaseUrls;

public class BranchService {

    private static final String editParent = NetworkBaseUrls.SSO_BranchUrl + "EditParent";
    private static final String addBranch = NetworkBaseUrls.SSO_BranchUrl + "AddBranch";
    private static final String editBranch = NetworkBaseUrls.SSO_BranchUrl + "EditBranch";
    private static final String deleteBranch = NetworkBaseUrls.SSO_BranchUrl + "DeleteBranch";
    private static final String getBranches = NetworkBaseUrls.SSO_BranchUrl + "GetBranches";
    private static final String getBranchById = NetworkBaseUrls.SSO_BranchUrl + "GetBranchById";
    /**
     * These four listing endpoints come in plain and filtered forms, each for users inside a
     * branch and for users outside it.
     */
    private static final String getUsersInBranch = NetworkBaseUrls.SSO_BranchUrl + "GetUsersInBranch";
    private static final String getUsersNotInBranch = NetworkBaseUrls.SSO_BranchUrl + "GetUsersNotInBranch";
    private static final String getUsersByFilterInBranch = NetworkBaseUrls.SSO_BranchUrl + "GetUsersByFilterInBranch";
    private static final String getUsersByFilterNotInBranch = NetworkBaseUrls.SSO_BranchUrl + "GetUsersByFilterNotInBranch";
    private static final String addBranchMember = NetworkBaseUrls.SSO_BranchUrl + "AddBranchMember";
    private static final String removeBranchMember = NetworkBaseUrls.SSO_BranchUrl + "RemoveBranchMember";
    private static final String getAssignedBranches = NetworkBaseUrls.SSO_BranchUrl + "GetAssignedBranches";
    private static final String setDefaultBranch = NetworkBaseUrls.SSO_BranchUrl + "SetDefaultBranch";
    private static final String getBranchDocumentType = NetworkBaseUrls.SSO_BranchUrl + "GetBranchDocumentType";
    /**
     * The path text is GetBranchDocumentsById, which differs from the field name, so a search for
     * the path will not turn up this constant.
     */
    private static final String getBranchDocument = NetworkBaseUrls.SSO_BranchUrl + "GetBranchDocumentsById";
    private static final String addDocument = NetworkBaseUrls.SSO_BranchUrl + "AddDocument";
    private static final String removeBranchDocumentById = NetworkBaseUrls.SSO_BranchUrl + "RemoveBranchDocumentById";
    private static final String getBranchCapacity = NetworkBaseUrls.SSO_BranchUrl + "GetBranchCapacity";
    /**
     * The path text is appended exactly as written, spelling included, and so forms part of the
     * final address.
     */
    private static final String canEdeitBranch = NetworkBaseUrls.SSO_BranchUrl + "CanEdeitBranch";
    /**
     * The request endpoints run from here to the end: add, edit, image edit, waiting list, status
     * change, waiting count and code check.
     */
    private static final String addBranchRequest = NetworkBaseUrls.SSO_BranchUrl + "AddBranchRequest";
    private static final String editBranchRequest = NetworkBaseUrls.SSO_BranchUrl + "EditBranchRequest";
    private static final String editBranchRequestImage = NetworkBaseUrls.SSO_BranchUrl + "EditBranchRequestImage";
    private static final String getWaitingBranchRequests = NetworkBaseUrls.SSO_BranchUrl + "GetWaitingBranchRequests";
    private static final String setBranchRequestStatus = NetworkBaseUrls.SSO_BranchUrl + "SetBranchRequestStatus";
    private static final String getWaitingBranchRequestCount = NetworkBaseUrls.SSO_BranchUrl + "GetWaitingBranchRequestCount";
    private static final String checkBranchRequeCode = NetworkBaseUrls.SSO_BranchUrl + "CheckBranchRequeCode";

}
