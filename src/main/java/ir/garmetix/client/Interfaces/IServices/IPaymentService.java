/*
 * Payment calls: read an invoice, page through own transactions with a search term, charge the
 * account, quick pay, start a payment, send a gateway payment request, and pay for a campaign or a
 * problem. Amounts are int; ChargeAccount and QuickPay name them in rials.
 */
package ir.garmetix.client.Interfaces.IServices;

import ir.garmetix.client.Interfaces.IServers.IServices;
import ir.garmetix.client.Models.ORM.MightyTransaction;
import ir.garmetix.client.Models.ORM.PayRequestResult;
import ir.garmetix.client.Models.ORM.Payment;
import ir.garmetix.client.Models.ORM.ServerResponse;

import java.util.List;

public interface IPaymentService extends IServices {
    ServerResponse<MightyTransaction> GetInvoice(int id);
    ServerResponse<List<MightyTransaction>> GetMyTransactions(int pageNumber, int pageSize, String term);
    ServerResponse<Integer> ChargeAccount(int priceInRials);
    ServerResponse<Integer> QuickPay(int priceInRials,String phoneNumber);
    /**
     * Raw ServerResponse; both ids are int here, while MellatPayRequest takes a long problemId.
     */
    ServerResponse StartPayment(int mightyTransactionId,int mightyServeId);
    /**
     * The only call here whose payload is a PayRequestResult, built from a Payment object.
     */
    ServerResponse<PayRequestResult> PayRequest(Payment payment);
    ServerResponse<Integer> CampaginPayment(int campaignId, int totalPrice, String phoneNumber);
    ServerResponse<Integer> MellatPayRequest(long problemId,int totalPrice, String phoneNumber);

}
