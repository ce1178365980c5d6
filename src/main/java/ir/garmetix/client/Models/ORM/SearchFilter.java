/*
 * Builds a tree of filters on top of the paging and term fields inherited from TermFilter. Each
 * add call wraps one Filter and a connector in a new child SearchFilter. It appends that child to
 * filters, so the list keeps insertion order.
 */
package ir.garmetix.client.Models.ORM;

import ir.garmetix.client.Interfaces.Enums.FilterConnector;
import ir.garmetix.client.Interfaces.Enums.FilterOperation;

import java.util.ArrayList;
import java.util.List;

public class SearchFilter extends TermFilter {

    /**
     * Final, so the list object itself is never replaced. Each child created by the add methods
     * gets its own empty list.
     */
    public final List<SearchFilter> filters = new ArrayList<>();
    public Filter filter;
    public FilterConnector connector;

    public SearchFilter() {
        super();
    }

    /**
     * Leaves the inherited pgNumber and pgSize at 0 and searchTerm null.
     */
    public SearchFilter(Filter filter, FilterConnector connector) {
        this.filter = filter;
        this.connector = connector;
    }

    /**
     * Adds a filter joined with AND.
     */
    public void addFilter(String name, FilterOperation filterOperation, Object values) {
        filters.add(new SearchFilter(new Filter(name, filterOperation, values), FilterConnector.And));
    }

    /**
     * Adds a filter joined with AND.
     */
    public void addFilter(Filter filter) {
        filters.add(new SearchFilter(filter, FilterConnector.And));
    }

    /**
     * Adds a filter joined with OR.
     */
    public void OrFilter(String name, FilterOperation filterOperation, Object values) {
        filters.add(new SearchFilter(new Filter(name, filterOperation, values), FilterConnector.Or));
    }

    /**
     * Adds a filter joined with OR.
     */
    public void OrFilter(Filter filter) {
        filters.add(new SearchFilter(filter, FilterConnector.Or));
    }
}
