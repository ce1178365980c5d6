/*
 * Pairs a mighty serve id with its related problem count and flag.
 */
package ir.garmetix.client.Models.ORM;

public class MightyServeId_RelatedProblemCount {

    public long mightyServeId;
    public int relatedProblemCount;
    public boolean hasRelatedProblem;
}
