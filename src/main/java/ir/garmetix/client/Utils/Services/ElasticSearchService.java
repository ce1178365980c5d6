/*
 * Holds the search endpoint addresses for problems, problem categories, cities and branches. Each
 * is BaseUrl plus a slash-prefixed path, fixed when the class initializes.
 */
package ir.garmetix.client.Utils.Services;

import ir.garmetix.client.Models.NetworkBaseUrls;

public class ElasticSearchService {

    private static final String getAllProblems = NetworkBaseUrls.BaseUrl + "/GetAllProblems";
    /**
     * This path is the same as the one in getCategoryById below, so both constants hold an
     * identical address.
     */
    private static final String getProblemById = NetworkBaseUrls.BaseUrl + "/GetProblemCategoryById";
    private static final String getCities = NetworkBaseUrls.BaseUrl + "/CitySearch";
    private static final String getBranches = NetworkBaseUrls.BaseUrl + "/BranchSearch";
    private static final String getCategories = NetworkBaseUrls.BaseUrl + "/ProblemCategorySearch";
    private static final String problemMegaSearch = NetworkBaseUrls.BaseUrl + "/ProblemMegaSearch";
    private static final String mightyServeMegaSearch = NetworkBaseUrls.BaseUrl + "/MightyServeMegaSearch";
    private static final String getCategoryById = NetworkBaseUrls.BaseUrl + "/GetProblemCategoryById";
    private static final String problemAndProblemCategorySearch = NetworkBaseUrls.BaseUrl + "/ProblemAndProblemCategorySearch";
    private static final String recentlyAddedProblems = NetworkBaseUrls.BaseUrl + "/RecentlyAddedProblems";
    private static final String ProblemWithHighestLike = NetworkBaseUrls.BaseUrl + "/ProblemWithHighestLike";
    /**
     * The field is named RandomProblems, but its path is /RandomProblemSuggestion.
     */
    private static final String RandomProblems = NetworkBaseUrls.BaseUrl + "/RandomProblemSuggestion";
}
