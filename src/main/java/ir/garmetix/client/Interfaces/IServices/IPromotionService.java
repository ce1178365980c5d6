/*
 * Promotion calls: list promotions through a TermFilter and attach one to a serve or to a
 * transaction.
 */
package ir.garmetix.client.Interfaces.IServices;

import ir.garmetix.client.Interfaces.IServers.IServices;
import ir.garmetix.client.Models.ORM.Promotion;
import ir.garmetix.client.Models.ORM.ServerResponse;
import ir.garmetix.client.Models.ORM.TermFilter;

import java.util.List;

public interface IPromotionService extends IServices {
    ServerResponse<List<Promotion>> GetPromotions(TermFilter filter);
    ServerResponse AddToMightyServe(int promotionId, long msId);
    /**
     * mightyTransactionId is a boxed Long, so null can be passed, while AddToMightyServe takes a
     * primitive long.
     */
    ServerResponse AddToMightyTransaction(int promotionId, Long mightyTransactionId);
}
