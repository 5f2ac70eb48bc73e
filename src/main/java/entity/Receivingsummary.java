/*
 * Maps the header of a goods receipt: its number, supplier, site, type, dates, status, the users
 * who prepared, approved and edited it, and its Receiving lines. The total of the line amounts is
 * computed on demand by getOriginalAmount rather than stored, and each line's setAmount fires the
 * change on this object. update() re-announces the line count and total and makes each linked
 * purchase-order line recompute its received quantity. Saving needs a site and then passes the
 * line list to the inherited check.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "receivingsummary")
@NamedQueries({
    @NamedQuery(name = "Receivingsummary.findAll", query = "SELECT r FROM Receivingsummary r")})
public class Receivingsummary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // A string key that is assigned, not generated, so it is null on a new summary until a number
    // is given while saving.
    @Id
    @Basic(optional = false)
    @Column(name = "ReceivingNo", nullable = false, length = 30)
    private String receivingNo;
    @Column(name = "PurchasingNo", length = 30)
    private String purchasingNo;
    @Column(name = "ReceiptNo", length = 50)
    private String receiptNo;
    @Column(name = "ActualReceivedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date actualReceivedDate;
    @Column(name = "DocumentDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    // One-character status; it is set to 'N' at construction, and no other value is read or
    // checked in this class.
    @Column(name = "Status")
    private Character status;
    // Boxed, so besides true and false it may be null, which is its value on a new summary.
    @Column(name = "ConversionStatus")
    private Boolean conversionStatus;
    @Column(name = "Remarks")
    private String remarks;
    // The approved and edited dates are set independently of the approvedBy and editedBy users;
    // nothing here keeps each pair in step.
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Column(name = "EditedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date editedDate;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // cascade ALL carries persist, merge, remove and refresh to the lines; mappedBy makes
    // Receiving.receivingNo the owning side, so a line added to this list also needs its
    // receivingNo set to this summary to be stored with it.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "receivingNo")
    private List<Receiving> receivingList;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    // PreparedBy, ApprovedBy and EditedBy all join to the UserCode column of the user table.
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @JoinColumn(name = "EditedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User editedBy;

    // New records start as 'N' (new).
    public Receivingsummary() {
        create();
        // Taken from LoginInfo when the object is constructed, so a new summary is marked as
        // prepared by the user logged in at that moment.
        preparedBy = LoginInfo.getUser();
        status = 'N';
        // An empty list lets getNumberOfItems and getOriginalAmount work on a new summary; both
        // would throw if the list were null.
        receivingList = new ArrayList<>();
    }

    public String getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(String receivingNo) {
        String oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public String getPurchasingNo() {
        return purchasingNo;
    }

    public void setPurchasingNo(String purchasingNo) {
        String oldPurchasingNo = this.purchasingNo;
        this.purchasingNo = purchasingNo;
        changeSupport.firePropertyChange("purchasingNo", oldPurchasingNo, purchasingNo);
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        String oldReceiptNo = this.receiptNo;
        this.receiptNo = receiptNo;
        changeSupport.firePropertyChange("receiptNo", oldReceiptNo, receiptNo);
    }

    public Date getActualReceivedDate() {
        return actualReceivedDate;
    }

    public void setActualReceivedDate(Date actualReceivedDate) {
        Date oldActualReceivedDate = this.actualReceivedDate;
        this.actualReceivedDate = actualReceivedDate;
        changeSupport.firePropertyChange("actualReceivedDate", oldActualReceivedDate, actualReceivedDate);
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public Boolean getConversionStatus() {
        return conversionStatus;
    }

    public void setConversionStatus(Boolean conversionStatus) {
        Boolean oldConversionStatus = this.conversionStatus;
        this.conversionStatus = conversionStatus;
        changeSupport.firePropertyChange("conversionStatus", oldConversionStatus, conversionStatus);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public Date getEditedDate() {
        return editedDate;
    }

    public void setEditedDate(Date editedDate) {
        Date oldEditedDate = this.editedDate;
        this.editedDate = editedDate;
        changeSupport.firePropertyChange("editedDate", oldEditedDate, editedDate);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    // Replacing the list fires only this property; numberOfItems and originalAmount are not
    // re-announced until update() runs or a line's amount changes.
    public void setReceivingList(List<Receiving> receivingList) {
        List<Receiving> oldReceivingList = this.receivingList;
        this.receivingList = receivingList;
        changeSupport.firePropertyChange("receivingList", oldReceivingList, receivingList);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Transactiontype getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Transactiontype typeCode) {
        Transactiontype oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public User getEditedBy() {
        return editedBy;
    }

    public void setEditedBy(User editedBy) {
        User oldEditedBy = this.editedBy;
        this.editedBy = editedBy;
        changeSupport.firePropertyChange("editedBy", oldEditedBy, editedBy);
    }

    public int getNumberOfItems() {
        // Counts every line, including ones without an amount; this value has no column and is not
        // stored.
        return receivingList.size();
    }

    // Sum of the line amounts; kept out of the table, which must have no Amount column.
    public Double getOriginalAmount() {
        // Example: line amounts 120.5, none and 79.5 give 200.0; a summary with no lines gives
        // 0.0, never null.
        double total = 0;
        for (Receiving receiving : receivingList) {
            if (receiving.getAmount() != null) {
                total += receiving.getAmount();
            }
        }
        return total;
    }

    /**
     * Besides the audit stamp, the derived values are announced again, e.g. after all lines were
     * removed. There is no stored old value, so null is passed to make sure the events go out.
     * Each line's PO line takes its received quantity from its receiving lines again, so it is
     * saved with them.
     */
    @Override
    public void update() {
        super.update();
        // Fired after super.update(), so listeners reading the summary see it after the inherited
        // update step.
        changeSupport.firePropertyChange("numberOfItems", null, getNumberOfItems());
        changeSupport.firePropertyChange("originalAmount", null, getOriginalAmount());
        // A purchase-order line reached from several receiving lines is recomputed once for each
        // of them, with the same result every time; the sum it takes covers that Purchasing's own
        // receivingList, not this summary's list.
        for (Receiving receiving : receivingList) {
            if (receiving.getPurchasingID() != null) {
                receiving.getPurchasingID().recomputeReceivedQuantity();
            }
        }
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Every unsaved summary hashes to 0 until a number is assigned, after which the hash
        // changes.
        hash += (receivingNo != null ? receivingNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receivingsummary)) {
            return false;
        }
        Receivingsummary other = (Receivingsummary) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.receivingNo == null || other.receivingNo == null) {
            return this == other;
        }
        // Two summaries with a number are equal when the numbers match, whatever their lines hold.
        return this.receivingNo.equals(other.receivingNo);
    }

    @Override
    public String toString() {
        return "entity.Receivingsummary[ receivingNo=" + receivingNo + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return this.receivingNo;
    }

    @Override
    public String getSaveError() {
        // The number is not checked: a new record gets it from the series only while saving.
        if (this.siteCode == null) {
            return msgValueRequired("Site");
        }

        // Reached only when a site is set, so a missing site is reported ahead of any line
        // problem; the line checks are left to the inherited overload that takes the list.
        return getSaveError(receivingList);
    }
}
