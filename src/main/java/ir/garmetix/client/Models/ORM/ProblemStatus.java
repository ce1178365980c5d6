/*
 * Pairs a problem status id, stored as a byte, with its title.
 */
package ir.garmetix.client.Models.ORM;

public class ProblemStatus {
    public byte problemStatusId;
    public String problemStatusTitle;
}
