/*
 * Maps a branch data summary row, its header fields and audit columns, and owns a list of detail
 * rows. The totals come from that list: getTotalAmount and getTotalSales are summed anew on each
 * call, while the total cost is held in a transient field that only recomputeCost refreshes and
 * announces. Each setter fires a property change so bound forms follow, equality follows the
 * number alone, and getSaveError requires a customer before saving.
 */
package entity;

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
import javax.persistence.Transient;

@Entity
@Table(name = "branchdatasummary")
@NamedQueries({
    @NamedQuery(name = "Branchdatasummary.findAll", query = "SELECT b FROM Branchdatasummary b")})
public class Branchdatasummary extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // The summary number is the primary key, up to 30 characters, with no generator, so it must be
    // assigned before persisting.
    @Id
    @Basic(optional = false)
    @Column(name = "BranchDataNo", nullable = false, length = 30)
    private String branchDataNo;
    @Column(name = "TransactionType", length = 5)
    private String transactionType;
    @Column(name = "TransactionDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date transactionDate;
    @Column(name = "Remarks")
    private String remarks;
    @Column(name = "PreparedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date preparedDate;
    // A primitive double is never null and starts at 0, which meets the not-null column on a new
    // record.
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private double price;
    @Column(name = "Status")
    private Character status;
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
    // Cascading ALL makes persist, merge and remove of the summary reach its details; mappedBy
    // leaves the foreign key to each detail's branchDataNo field, so a detail added here is linked
    // only if that field points back at this summary.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "branchDataNo")
    private List<Branchdata> branchdataList;
    // Both joins reference codes and may be null in the column, but getSaveError rejects a missing
    // customer.
    @JoinColumn(name = "CustomerFrom", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerFrom;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    // Not stored; it is 0 after loading until recomputeCost runs.
    @Transient
    private double totalCost;

    // Starts as 'N' so that the "status <> 'C'" checks see it.
    public Branchdatasummary() {
        create();
        status = 'N';
        // An empty list rather than null lets the total methods run on a new record that has no
        // details.
        branchdataList = new ArrayList<>();
    }

    public String getBranchDataNo() {
        return branchDataNo;
    }

    public void setBranchDataNo(String branchDataNo) {
        String oldBranchDataNo = this.branchDataNo;
        this.branchDataNo = branchDataNo;
        // Each setter assigns first and then fires with the old value, so listeners read the new
        // state; equal non-null values fire nothing.
        changeSupport.firePropertyChange("branchDataNo", oldBranchDataNo, branchDataNo);
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        String oldTransactionType = this.transactionType;
        this.transactionType = transactionType;
        changeSupport.firePropertyChange("transactionType", oldTransactionType, transactionType);
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        Date oldTransactionDate = this.transactionDate;
        this.transactionDate = transactionDate;
        changeSupport.firePropertyChange("transactionDate", oldTransactionDate, transactionDate);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public Date getPreparedDate() {
        return preparedDate;
    }

    public void setPreparedDate(Date preparedDate) {
        Date oldPreparedDate = this.preparedDate;
        this.preparedDate = preparedDate;
        changeSupport.firePropertyChange("preparedDate", oldPreparedDate, preparedDate);
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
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

    public List<Branchdata> getBranchdataList() {
        return branchdataList;
    }

    public void setBranchdataList(List<Branchdata> branchdataList) {
        List<Branchdata> oldBranchdataList = this.branchdataList;
        this.branchdataList = branchdataList;
        // Replacing the list fires one event for the whole list; adding to the existing list fires
        // none.
        changeSupport.firePropertyChange("branchdataList", oldBranchdataList, branchdataList);
    }

    public Customer getCustomerFrom() {
        return customerFrom;
    }

    public void setCustomerFrom(Customer customerFrom) {
        Customer oldCustomerFrom = this.customerFrom;
        this.customerFrom = customerFrom;
        changeSupport.firePropertyChange("customerFrom", oldCustomerFrom, customerFrom);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public double getTotalCost() {
        // Returns the last recomputed value; changing details or item costs leaves it as it was
        // until recomputeCost is called.
        return totalCost;
    }

    // Sum of the detail amounts.
    public double getTotalAmount() {
        double total = 0;
        // Summed on each call and not cached, so no event tells a bound field that this total
        // changed.
        for (Branchdata branchdata : branchdataList) {
            total += branchdata.getAmount();
        }
        return total;
    }

    // Sum of quantity times sales price over the details.
    public double getTotalSales() {
        double total = 0;
        for (Branchdata branchdata : branchdataList) {
            // A detail with quantity 3 and sales price 12.5 adds 37.5.
            total += branchdata.getQuantity() * branchdata.getSalesPrice();
        }
        return total;
    }

    /**
     * Total cost is the sum of quantity times the item's cost; a detail without item or cost adds
     * nothing. Prices and amounts of the details are left alone.
     */
    public void recomputeCost() {
        double total = 0;
        for (Branchdata branchdata : branchdataList) {
            // The item is checked before its cost so that neither is dereferenced while null; a
            // null cost would fail unboxing in the multiplication.
            if (branchdata.getItemCode() != null && branchdata.getItemCode().getCost() != null) {
                // For example, quantity 2 at cost 10 plus quantity 4 on an item without a cost
                // gives 20.
                total += branchdata.getQuantity() * branchdata.getItemCode().getCost();
            }
        }
        double oldTotalCost = this.totalCost;
        this.totalCost = total;
        // totalCost has no setter, so this event is the only way a bound field learns the new
        // total.
        changeSupport.firePropertyChange("totalCost", oldTotalCost, totalCost);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Keyless records hash to 0, which agrees with equals, where they equal only themselves;
        // the hash changes once a number is assigned.
        hash += (branchDataNo != null ? branchDataNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Branchdatasummary)) {
            return false;
        }
        Branchdatasummary other = (Branchdatasummary) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.branchDataNo == null || other.branchDataNo == null) {
            return this == other;
        }
        // Two records with the same number are equal even when their other fields differ, such as
        // a loaded copy and an edited one.
        return this.branchDataNo.equals(other.branchDataNo);
    }

    @Override
    public String toString() {
        return "entity.Branchdatasummary[ branchDataNo=" + branchDataNo + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return this.branchDataNo;
    }

    @Override
    public String getSaveError() {
        // Only the customer is checked; an empty details list or a missing date still passes.
        if (this.customerFrom == null) {
            return msgValueRequired("Customer");
        }

        return msgNoError();
    }
}
