/*
 * Problem category lookups: list categories by application, fetch one by id, read its required
 * features and serve options, list parents with end children for an app, and suggest categories by
 * title. ReturnType, set by the implementer, fixes the element type of GetByApplicationId's list.
 */
package ir.garmetix.client.Interfaces.IServices;

import ir.garmetix.client.Interfaces.IServers.IServices;
import ir.garmetix.client.Models.ORM.CategoryFeature;
import ir.garmetix.client.Models.ORM.CategoryMightyServeOptions;
import ir.garmetix.client.Models.ORM.ProblemCategory;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

public interface IProblemCategoryService<ReturnType> extends IServices {
    <T extends ServerResponse<List<ReturnType>>> T GetByApplicationId();

    /**
     * Returns a fixed ProblemCategory payload, unlike GetByApplicationId, whose element type comes
     * from ReturnType.
     */
    ServerResponse<ProblemCategory> GetCategoryById(int categoryId);

    /**
     * Keyed by a category id, like GetCategoryMightyServeOptionsById.
     */
    ServerResponse<List<CategoryFeature>> GetRequiredCategoryFeatures_and_Answers(int categoryId);
    /**
     * Same int categoryId key as GetCategoryById.
     */
    ServerResponse<CategoryMightyServeOptions> GetCategoryMightyServeOptionsById(int categoryId);
    ServerResponse<List<ProblemCategory>> GetParentAndEndChildByAppId(int applicationId);

    /**
     * Takes a whole ProblemCategory rather than an id, even though the name ends in ById.
     */
    ServerResponse<List<CategoryFeature>> GetRequiredCategoryFeaturesById(ProblemCategory category);
    ServerResponse<List<ProblemCategory>> GetSuggestions(String title);

}
