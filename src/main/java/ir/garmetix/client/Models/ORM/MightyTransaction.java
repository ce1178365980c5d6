/*
 * Holds one mighty transaction, with id fields next to their linked objects. It can nest, because
 * children holds further transactions and parentId holds an int id. No list is set up here, so
 * proMiServes and children are null until assigned.
 */
package ir.garmetix.client.Models.ORM;

import java.util.List;

public class MightyTransaction {
    public long mightyTransactionId;
    public Problem problem;
    public ProblemCategory category;
    public int categoryId;
    /**
     * bankTransactionId and problemId are boxed Longs and can be null, while parentId and the
     * other int ids default to 0.
     */
    public Long bankTransactionId;
    public Long problemId;
    public BankTransaction bankTransaction;
    public int amount;
    public int availablePrice;
    public int mightyTransactionTypeId;
    public Campaign campagin;
    public List<ProMiServe> proMiServes;
    public List<MightyTransaction> children;
    public int transactionTypeId;
    public String description;
    public String userId;
    public User user;
    public BranchModel branch;
    public int branchId;
    public MightyServeCampaign mightyServeCampaign;
    public String createDate;
    public int parentId;
    public MightyTransactionType mightyTransactionType;
}
