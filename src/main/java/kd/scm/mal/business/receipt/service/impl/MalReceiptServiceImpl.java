/*
 * Reads the current user's mal_receipt rows and maps them into MalReceipt. Both lookups filter on
 * the request's user id, so a caller can never receive another user's address.
 */
package kd.scm.mal.business.receipt.service.impl;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.mal.business.receipt.entity.MalReceipt;
import kd.scm.mal.business.receipt.service.MalReceiptService;

/**
 * @description 收货地址取自当前用户的 mal_receipt 行
 */
public class MalReceiptServiceImpl implements MalReceiptService {

    /**
     * Both queries select the same columns, so toMalReceipt can read a row from either of them.
     */
    private static final String SELECT_FIELDS = "id,consignee,phone,address,admindivision";

    @Override
    public MalReceipt getDetaultReceipt() {
        QFilter filter = new QFilter("user", "=", RequestContext.get().getCurrUserId());
        // The sort "isdefault desc,id" puts a row marked default first and breaks ties by the
        // lowest id. With no default row, the earliest id wins. With no rows at all, an empty
        // MalReceipt is returned instead of null.
        DynamicObjectCollection receipts = QueryServiceHelper.query("mal_receipt", SELECT_FIELDS, filter.toArray(), "isdefault desc,id");
        return receipts.isEmpty() ? new MalReceipt() : toMalReceipt(receipts.get(0));
    }

    @Override
    public MalReceipt getReceiptById(Long receiptId) {
        // The user condition means an id owned by another user gives null, just as an unknown id
        // does.
        QFilter filter = new QFilter("id", "=", receiptId).and("user", "=", RequestContext.get().getCurrUserId());
        DynamicObject receipt = QueryServiceHelper.queryOne("mal_receipt", SELECT_FIELDS, filter.toArray());
        return receipt == null ? null : toMalReceipt(receipt);
    }

    private static MalReceipt toMalReceipt(DynamicObject receipt) {
        return new MalReceipt(receipt.getLong("id"), receipt.getString("consignee"), receipt.getString("phone"),
                receipt.getString("address"), receipt.getLong("admindivision"));
    }
}
