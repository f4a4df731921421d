/* Stand-in for the suite's common library, which cannot be had here. */
package kd.scm.common.ecapi.entity;

import java.math.BigDecimal;
import java.util.Map;

/** The goods as the e-commerce API layer describes them. */
public class GoodsInfo {
    private String productId;
    private String productNumber;
    private String productImgPath;
    private String productName;
    private String productDesc;
    private String productModel;
    private String remark;
    private String productSource;
    private Long supplierId;
    private String supplier;
    private String productUnitID;
    private String productCurrID;
    private String supplierMallStatus;
    private BigDecimal taxRate;
    private String brandId;
    private String picture1;
    private String picture2;
    private String picture3;
    private String picture4;
    private String categoryNumber;
    private String categoryName;
    private String categoryId;
    private String centralpurtype;
    private String productDetail;
    private String guarantee;
    private String packinglist;
    private String mallStatus;
    private String specification;
    private Map<Object, Map<Object, Object>> attributeMap;
    private BigDecimal taxPrice;
    private BigDecimal price;
    private BigDecimal shopPrice;
    private String stockState;
    private Long orgId;
    private BigDecimal minOrderQty;
    private String protocolBillno;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductImgPath(String productImgPath) {
        this.productImgPath = productImgPath;
    }

    public String getProductImgPath() {
        return productImgPath;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setProductSource(String productSource) {
        this.productSource = productSource;
    }

    public String getProductSource() {
        return productSource;
    }

    public void setSupplierId(Long supplierId) {
        this.supplierId = supplierId;
    }

    public Long getSupplierId() {
        return supplierId;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public void setProductUnitID(String productUnitID) {
        this.productUnitID = productUnitID;
    }

    public String getProductUnitID() {
        return productUnitID;
    }

    public void setProductCurrID(String productCurrID) {
        this.productCurrID = productCurrID;
    }

    public void setSupplierMallStatus(String supplierMallStatus) {
        this.supplierMallStatus = supplierMallStatus;
    }

    public void setTaxRate(BigDecimal taxRate) {
        this.taxRate = taxRate;
    }

    public BigDecimal getTaxRate() {
        return taxRate;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setPicture1(String picture1) {
        this.picture1 = picture1;
    }

    public void setPicture2(String picture2) {
        this.picture2 = picture2;
    }

    public void setPicture3(String picture3) {
        this.picture3 = picture3;
    }

    public void setPicture4(String picture4) {
        this.picture4 = picture4;
    }

    public void setCategoryNumber(String categoryNumber) {
        this.categoryNumber = categoryNumber;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCentralpurtype(String centralpurtype) {
        this.centralpurtype = centralpurtype;
    }

    public void setProductDetail(String productDetail) {
        this.productDetail = productDetail;
    }

    public void setGuarantee(String guarantee) {
        this.guarantee = guarantee;
    }

    public void setPackinglist(String packinglist) {
        this.packinglist = packinglist;
    }

    public void setMallStatus(String mallStatus) {
        this.mallStatus = mallStatus;
    }

    public String getMallStatus() {
        return mallStatus;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getSpecification() {
        return specification;
    }

    public void setAttributeMap(Map<Object, Map<Object, Object>> attributeMap) {
        this.attributeMap = attributeMap;
    }

    public Map<Object, Map<Object, Object>> getAttributeMap() {
        return attributeMap;
    }

    public void setTaxPrice(BigDecimal taxPrice) {
        this.taxPrice = taxPrice;
    }

    public BigDecimal getTaxPrice() {
        return taxPrice;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setShopPrice(BigDecimal shopPrice) {
        this.shopPrice = shopPrice;
    }

    public BigDecimal getShopPrice() {
        return shopPrice;
    }

    public void setStockState(String stockState) {
        this.stockState = stockState;
    }

    public String getStockState() {
        return stockState;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public void setMinOrderQty(BigDecimal minOrderQty) {
        this.minOrderQty = minOrderQty;
    }

    public BigDecimal getMinOrderQty() {
        return minOrderQty;
    }

    public void setProtocolBillno(String protocolBillno) {
        this.protocolBillno = protocolBillno;
    }
}
