/*
 * Data holder for one bank payment record, with its codes and dates, paid amount, finish flag and
 * linked MightyTransaction list.
 */
package ir.garmetix.client.Models.ORM;

import java.util.List;

public class BankTransaction {

    public long bankTransactionId;
    public String createDate;
    public String paymentDate;
    public String userIp;
    public String paymentCode;
    public boolean isFinish;
    public String saleRefId;
    public String orderCode;
    public int payPrice;
    public String payReturnCode;
    public List<MightyTransaction> MightyTransaction;

}
