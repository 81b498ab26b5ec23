package com.bellatia.calc.discount.ui.adapter;

/**
 * One period of the amortization table: period number, payment, repaid principal, interest and
 * the balance left after it.
 */
public final class LoanTableItem {
    int no;
    double payment;
    double principal;
    double interest;
    double balance;

    /**
     * Values are stored as given. Nothing here ties payment to principal plus interest.
     */
    public LoanTableItem(int no, double payment, double principal, double interest, double balance) {
        this.no = no;
        this.payment = payment;
        this.principal = principal;
        this.interest = interest;
        this.balance = balance;
    }
}
