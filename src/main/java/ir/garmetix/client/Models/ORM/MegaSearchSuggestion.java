/*
 * Search suggestions as terms and categories; the constructor creates an empty term list but
 * leaves problemCategories null.
 */
package ir.garmetix.client.Models.ORM;

import java.util.ArrayList;
import java.util.List;

public class MegaSearchSuggestion {

    public List<String> searchTerm ;
    public List<ProblemCategory> problemCategories ;

    public MegaSearchSuggestion() {
        searchTerm = new ArrayList<>();
    }
}
