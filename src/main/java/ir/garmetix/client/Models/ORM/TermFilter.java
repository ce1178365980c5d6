/*
 * Holds a page number, page size and search term used for paged searches.
 */
package ir.garmetix.client.Models.ORM;

public class TermFilter {

    public int pgNumber;
    public int pgSize;
    public String searchTerm;

    public TermFilter() {
    }

    public TermFilter(int pgNumber, int pgSize) {
        this.pgNumber = pgNumber;
        this.pgSize = pgSize;
    }
}
