/*
 * Maps one purchase-order line: an item, optional customer, ordered quantity, price and five
 * percentage fields, plus the quantity received so far. The received quantity is derived:
 * recomputeReceivedQuantity sums the Receiving lines in receivingList and stores the total through
 * its setter, so listeners are told. Receivingsummary.update calls it for each PO line its
 * receiving lines point to. Setters announce every change through the inherited changeSupport, and
 * identity rests on the generated key.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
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
@Table(name = "purchasing")
@NamedQueries({
    @NamedQuery(name = "Purchasing.findAll", query = "SELECT p FROM Purchasing p")})
public class Purchasing extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Generated by the database on insert, so it is null until the line is saved; equality and the
    // hash follow it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PurchasingID", nullable = false)
    private Long purchasingID;
    @Column(name = "OrderQuantity")
    private Double orderQuantity;
    // Overwritten by recomputeReceivedQuantity each time it runs, so a value set directly lasts
    // only until the next recompute.
    @Column(name = "ReceivedQuantity")
    private Double receivedQuantity;
    @Column(name = "Price")
    private Double price;
    // The five percentages are only stored on this class; no amount is computed from them here,
    // unlike on Receiving.
    @Column(name = "Percentage1")
    private Float percentage1;
    @Column(name = "Percentage2")
    private Float percentage2;
    @Column(name = "Percentage3")
    private Float percentage3;
    @Column(name = "Percentage4")
    private Float percentage4;
    @Column(name = "Percentage5")
    private Float percentage5;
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
    // mappedBy makes Receiving.purchasingID the owning side; this list is the inverse view, and
    // setting a Receiving's purchasingID does not add that line here, so the sum only covers lines
    // already in this in-memory list.
    @OneToMany(mappedBy = "purchasingID")
    private List<Receiving> receivingList;
    // Both joins are optional in the mapping; the item is required only through getSaveError,
    // while the customer may stay null.
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;

    public Purchasing() {
        // Starting with an empty list lets a new line be summed and added to without a null check.
        receivingList = new ArrayList<>();
    }

    public Long getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Long purchasingID) {
        Long oldPurchasingID = this.purchasingID;
        this.purchasingID = purchasingID;
        changeSupport.firePropertyChange("purchasingID", oldPurchasingID, purchasingID);
    }

    public Double getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(Double orderQuantity) {
        Double oldOrderQuantity = this.orderQuantity;
        this.orderQuantity = orderQuantity;
        changeSupport.firePropertyChange("orderQuantity", oldOrderQuantity, orderQuantity);
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
    }

    public Float getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(Float percentage1) {
        Float oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
    }

    public Float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(Float percentage2) {
        Float oldPercentage2 = this.percentage2;
        this.percentage2 = percentage2;
        changeSupport.firePropertyChange("percentage2", oldPercentage2, percentage2);
    }

    public Float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(Float percentage3) {
        Float oldPercentage3 = this.percentage3;
        this.percentage3 = percentage3;
        changeSupport.firePropertyChange("percentage3", oldPercentage3, percentage3);
    }

    public Float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(Float percentage4) {
        Float oldPercentage4 = this.percentage4;
        this.percentage4 = percentage4;
        changeSupport.firePropertyChange("percentage4", oldPercentage4, percentage4);
    }

    public Float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(Float percentage5) {
        Float oldPercentage5 = this.percentage5;
        this.percentage5 = percentage5;
        changeSupport.firePropertyChange("percentage5", oldPercentage5, percentage5);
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

    // Setting null here makes the next recomputeReceivedQuantity throw a NullPointerException,
    // since it loops over the list without a check.
    public void setReceivingList(List<Receiving> receivingList) {
        List<Receiving> oldReceivingList = this.receivingList;
        this.receivingList = receivingList;
        changeSupport.firePropertyChange("receivingList", oldReceivingList, receivingList);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    // The received quantity is the sum over the receiving lines still linked to this PO line.
    public void recomputeReceivedQuantity() {
        // Example: receiving lines of 5, 3 and one with no quantity give 8.0; the line without a
        // quantity adds nothing.
        double total = 0;
        for (Receiving receiving : receivingList) {
            // A line whose quantity was never entered is skipped rather than unboxed, which would
            // throw.
            if (receiving.getReceivedQuantity() != null) {
                total += receiving.getReceivedQuantity();
            }
        }
        // Goes through the setter, not the field, so listeners hear of the new total; with no
        // receiving lines the result is 0.0, never null.
        setReceivedQuantity(total);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Every unsaved line hashes to 0 and the hash changes when the key is assigned, so
        // hash-based collections should not hold them across the first save.
        hash += (purchasingID != null ? purchasingID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Purchasing)) {
            return false;
        }
        Purchasing other = (Purchasing) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.purchasingID == null || other.purchasingID == null) {
            return this == other;
        }
        // Two saved lines are equal when their generated keys match, whatever their other fields
        // hold.
        return this.purchasingID.equals(other.purchasingID);
    }

    @Override
    public String toString() {
        return "entity.Purchasing[ purchasingID=" + purchasingID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return this.purchasingID;
    }

    // Only a missing item stops a save; quantities, price and customer are not checked here.
    @Override
    public String getSaveError() {
        if (this.itemCode == null) {
            return msgValueRequired("Item");
        }

        return msgNoError();
    }
}
