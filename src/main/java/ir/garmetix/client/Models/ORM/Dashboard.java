/*
 * Data holder of summary counts for families, members, branches and needs, one int per figure.
 */
package ir.garmetix.client.Models.ORM;

public class Dashboard {
    public int familiesCount;
    public int familiesHaveAccountCount;
    public int familyMembersCount;
    public int totalBranchesCount;
    public int mighteisCount;
    public int metNeedsCount;
    public int unmetNeedsCount;
}
