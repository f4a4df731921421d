package kd.scm.mal.business.receipt.service;

import kd.scm.mal.business.receipt.entity.MalReceipt;

/**
 * @description 当前用户的收货地址
 */
public interface MalReceiptService {

    /**
     * 默认收货地址；没有标记默认的取第一个，没有地址时返回空地址
     */
    MalReceipt getDetaultReceipt();

    /**
     * 当前用户的指定收货地址，找不到时返回null
     */
    MalReceipt getReceiptById(Long receiptId);
}
