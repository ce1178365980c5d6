/*
 * Problem queries: details by long id, mega search by filter, search returning an Integer,
 * problems and related problems of a serve, a gallery of image strings, branch problems filtered
 * by term and status, and the top problems of a group.
 */
package ir.garmetix.client.Interfaces.IServices;

import ir.garmetix.client.Interfaces.Enums.ProblemStatusEnum;
import ir.garmetix.client.Interfaces.IServers.IServices;
import ir.garmetix.client.Models.ORM.Problem;
import ir.garmetix.client.Models.ORM.ProblemMegaSearchFilter;
import ir.garmetix.client.Models.ORM.SearchFilter;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.TermFilter;

import java.util.List;

public interface IProblemService extends IServices {
    ServerResponse<Problem> GetDetailsById(long id);
    ServerResponse<List<Problem>> ProblemMegaSearch(ProblemMegaSearchFilter filter);
    /**
     * Returns an Integer payload rather than a list of problems.
     */
    ServerResponse<Integer> FindProblemBySearch(SearchFilter filter);

    ServerResponse<List<Problem>> GetProblemsByMsId(long mightyServeId);
    /**
     * Same long serve id key as GetProblemsByMsId.
     */
    ServerResponse<List<Problem>> GetRelatedProblemsByMsId(long mightyServeId);

    ServerResponse<List<String>> GalleryImages(long id);

    /**
     * branchId is a plain int, while problemStatus is restricted to ProblemStatusEnum.
     */
    ServerResponse<List<Problem>> GetByBranchTerm(TermFilter filter, int branchId, ProblemStatusEnum problemStatus);

    /**
     * Keyed by an int group id.
     */
    ServerResponse<List<Problem>> GetTopThreeProblems(int groupProblemId);

}
