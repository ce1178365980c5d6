/*
 * Holds four int totals, two counts and two pay sums.
 */
package ir.garmetix.client.Models.ORM;

public class MightyStatistic {
    public int totalMightyCount;
    public int totalGolrizCount;
    public int totalPay;
    public int totalGolrizPay;
}
