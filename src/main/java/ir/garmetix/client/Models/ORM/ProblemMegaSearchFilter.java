/*
 * Collects search criteria for problems: province, category and branch ids, a price range, id
 * lists, and paging with a search term held in a TermFilter. Each constructor and both
 * setTermFilter methods build a fresh TermFilter. The TermFilter-taking ones copy pgNumber, pgSize
 * and searchTerm into it, so later changes to the caller's object do not reach this filter.
 */
package ir.garmetix.client.Models.ORM;

import java.util.ArrayList;
import java.util.List;

public class ProblemMegaSearchFilter {
    public int provinceId;
    public int categoryId;
    public int branchId;
    public int minPrice;
    public int maxPrice;
    public TermFilter termFilter;
    public List<Integer> categoryIds;
    public List<Integer> branchIds;
    public List<Integer> featureOptionIds;

    /**
     * termFilter stays null here until setTermFilter is called. categoryIds and branchIds stay
     * null in every constructor; only featureOptionIds starts as an empty list.
     */
    public ProblemMegaSearchFilter() {
        featureOptionIds = new ArrayList<>();
    }

    /**
     * A null termFilter argument throws NullPointerException. Passing a SearchFilter copies only
     * its three paging fields, not its filters list.
     */
    public ProblemMegaSearchFilter(int provinceId, int categoryId, int branchId, TermFilter termFilter) {
        this.termFilter = new TermFilter();
        this.provinceId = provinceId;
        this.categoryId = categoryId;
        this.branchId = branchId;
        this.termFilter.pgNumber = termFilter.pgNumber;
        this.termFilter.pgSize = termFilter.pgSize;
        this.termFilter.searchTerm = termFilter.searchTerm;
        featureOptionIds = new ArrayList<>();

    }

    public ProblemMegaSearchFilter(TermFilter termFilter) {
        this.termFilter = new TermFilter();
        this.termFilter.pgNumber = termFilter.pgNumber;
        this.termFilter.pgSize = termFilter.pgSize;
        this.termFilter.searchTerm = termFilter.searchTerm;
        featureOptionIds = new ArrayList<>();

    }

    public void setTermFilter(TermFilter termFilter) {
        this.termFilter = new TermFilter();
        this.termFilter.pgNumber = termFilter.pgNumber;
        this.termFilter.pgSize = termFilter.pgSize;
        this.termFilter.searchTerm = termFilter.searchTerm;
    }

    public void setTermFilter(int pgNumber, int pgSize, String searchTerm) {
        this.termFilter = new TermFilter();
        this.termFilter.pgNumber = pgNumber;
        this.termFilter.pgSize = pgSize;
        this.termFilter.searchTerm = searchTerm;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }
}
