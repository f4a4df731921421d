/*
 * Carries one receipt address of the user: its id, consignee, phone, address text and
 * administrative division id. The no-argument constructor leaves every field null, and the receipt
 * service hands that out when the user has no address.
 */
package kd.scm.mal.business.receipt.entity;

/**
 * 收货地址；用户没有收货地址时各字段为空
 */
public class MalReceipt {

    private Long receiptId;
    private String consignee;
    private String phone;
    private String address;
    private Long admindivisionId;

    public MalReceipt() {
    }

    public MalReceipt(Long receiptId, String consignee, String phone, String address, Long admindivisionId) {
        this.receiptId = receiptId;
        this.consignee = consignee;
        this.phone = phone;
        this.address = address;
        this.admindivisionId = admindivisionId;
    }

    public Long getReceiptId() {
        return receiptId;
    }

    public Long getAdmindivisionId() {
        return admindivisionId;
    }
}
