/*
 * Branch lookups: one BranchModel by int id, a list of suggestions matched against a title, and a
 * branch's gallery as a list of strings.
 */
package ir.garmetix.client.Interfaces.IServices;

import ir.garmetix.client.Interfaces.IServers.IServices;
import ir.garmetix.client.Models.ORM.BranchModel;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

public interface IBranchService extends IServices {
    ServerResponse<BranchModel> GetBranchById(int branchId);
    ServerResponse<List<BranchModel>> GetBranchSuggestion(String title);
    /**
     * Keyed by the same int branchId as GetBranchById.
     */
    ServerResponse<List<String>> BranchGallery(int branchId);
}
