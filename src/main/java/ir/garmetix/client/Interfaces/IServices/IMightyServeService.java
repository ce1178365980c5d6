/*
 * MightyServe operations: fetch details or a record by long id, list serves by status with or
 * without paging, save a serve with its answers or required answers, remove one, check a category
 * for unresolved required features and read statistics. Saves report back either a Long or a
 * MightyServeId_RelatedProblemCount.
 */
package ir.garmetix.client.Interfaces.IServices;

import ir.garmetix.client.Interfaces.Enums.MightyServeStatusEnum;
import ir.garmetix.client.Interfaces.IServers.IServices;
import ir.garmetix.client.Models.ORM.MightyAnswerConfirm;
import ir.garmetix.client.Models.ORM.MightyServe;
import ir.garmetix.client.Models.ORM.MightyServeId_RelatedProblemCount;
import ir.garmetix.client.Models.ORM.MightyStatistic;
import ir.garmetix.client.Models.ORM.ProblemCategory;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

public interface IMightyServeService extends IServices {
    ServerResponse<MightyServe> GetMSDetailsById(long id);
    /**
     * status is a boxed Byte, so null can be passed; GetServicesByPaging takes
     * MightyServeStatusEnum instead.
     */
    ServerResponse<List<MightyServe>> GetServices(Byte status);
    /**
     * Paging is given as int page number and size; useAndOperator is a separate boolean argument.
     */
    ServerResponse<List<MightyServe>> GetServicesByPaging(int pageNumber, int pageSize, MightyServeStatusEnum status, boolean useAndOperator);
    ServerResponse<MightyServe> GetById(long id);
    /**
     * problemId is a boxed Long, so null can be passed here; the payload pairs a serve id with a
     * related problem count.
     */
    ServerResponse<MightyServeId_RelatedProblemCount> SaveWithAnswers(MightyServe mightyServe, Long problemId);
    ServerResponse<Long> SaveMightyRequiredAnswer(List<MightyAnswerConfirm> questions);
    ServerResponse<Long> Save(Long problemId);
    ServerResponse MsRemove(long id);
    /**
     * The parameter named categoryId is a whole ProblemCategory, not a number; the payload is an
     * Integer.
     */
    ServerResponse<Integer> HasUnresolvedRequiredFeature(ProblemCategory categoryId);
    ServerResponse<MightyStatistic> MightyStatistics();

}
