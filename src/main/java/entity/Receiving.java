/*
 * Maps one line of a goods receipt: an item, quantity, price, up to five discount fractions, the
 * resulting amount, and what has been paid. Changing quantity, price or any percentage recomputes
 * the amount through setAmount, which also tells the owning Receivingsummary that its
 * originalAmount changed, so a view of the summary total stays current. A line may point to a
 * Purchasing line, whose received quantity is later summed from its receiving lines. Lines sort by
 * item description.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "receiving")
@NamedQueries({
    @NamedQuery(name = "Receiving.findAll", query = "SELECT r FROM Receiving r")})
public class Receiving extends BaseEntity implements Serializable, Comparable<Receiving> {
    private static final long serialVersionUID = 1L;
    // Generated by the database on insert; null until the line is saved.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReceivingID", nullable = false)
    private Long receivingID;
    @Column(name = "ReceivedQuantity")
    private Double receivedQuantity;
    // Not part of the amount: setConvertedQuantity fires its event but does not recompute
    // anything.
    @Column(name = "ConvertedQuantity")
    private Double convertedQuantity;
    @Column(name = "Price")
    private Double price;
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
    // A non-null column; the constructor starts it at 0.0 and the quantity, price and percentage
    // setters keep it equal to computeAmount.
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    // Kept apart from the amount: no computation here reads or changes it, and it starts at 0.0 so
    // the non-null column is satisfied.
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private Double paidAmount;
    @Column(name = "BatchNo", length = 50)
    private String batchNo;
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
    // Required link to the summary; cascade MERGE means merging a line also merges its summary.
    @JoinColumn(name = "ReceivingNo", referencedColumnName = "ReceivingNo", nullable = false)
    @ManyToOne(optional = false, cascade = CascadeType.MERGE)
    private Receivingsummary receivingNo;
    // The column is non-null, yet the setter accepts null; getSaveError is what stops a line
    // without an item from being saved.
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false, cascade = {CascadeType.MERGE, CascadeType.REFRESH})
    private Item itemCode;
    // Holds the Purchasing entity itself; setting it does not add this line to that Purchasing's
    // receivingList.
    @JoinColumn(name = "PurchasingID", referencedColumnName = "PurchasingID")
    @ManyToOne
    private Purchasing purchasingID;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;

    // Converted quantity stays empty until the goods are converted to use-units. The received
    // quantity starts at one, so a voucher line, whose quantity is locked, amounts to its price.
    public Receiving() {
        create();
        // Fields are set directly, not through the setters, so no events fire and no recompute
        // runs here; 1.0 times a price of 0.0 gives the starting amount of 0.0, which matches
        // computeAmount.
        receivedQuantity = 1.0;
        price = 0.0;
        amount = 0.0;
        paidAmount = 0.0;
    }

    public Long getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Long receivingID) {
        Long oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
        // Recomputed after this field's own event, so listeners see the quantity change first and
        // then the amount; e.g. quantity 2 at price 15 sets the amount to 30.
        setAmount(computeAmount());
    }

    public Double getConvertedQuantity() {
        return convertedQuantity;
    }

    public void setConvertedQuantity(Double convertedQuantity) {
        Double oldConvertedQuantity = this.convertedQuantity;
        this.convertedQuantity = convertedQuantity;
        // Changes no other value and sends no summary event.
        changeSupport.firePropertyChange("convertedQuantity", oldConvertedQuantity, convertedQuantity);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        // Same chain as for the quantity: the new price feeds computeAmount, then setAmount
        // updates the summary total.
        setAmount(computeAmount());
    }

    public Float getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(Float percentage1) {
        Float oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
        // Each percentage setter recomputes the amount as well; clearing a percentage to null
        // drops that discount from the product.
        setAmount(computeAmount());
    }

    public Float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(Float percentage2) {
        Float oldPercentage2 = this.percentage2;
        this.percentage2 = percentage2;
        changeSupport.firePropertyChange("percentage2", oldPercentage2, percentage2);
        setAmount(computeAmount());
    }

    public Float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(Float percentage3) {
        Float oldPercentage3 = this.percentage3;
        this.percentage3 = percentage3;
        changeSupport.firePropertyChange("percentage3", oldPercentage3, percentage3);
        setAmount(computeAmount());
    }

    public Float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(Float percentage4) {
        Float oldPercentage4 = this.percentage4;
        this.percentage4 = percentage4;
        changeSupport.firePropertyChange("percentage4", oldPercentage4, percentage4);
        setAmount(computeAmount());
    }

    public Float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(Float percentage5) {
        Float oldPercentage5 = this.percentage5;
        this.percentage5 = percentage5;
        changeSupport.firePropertyChange("percentage5", oldPercentage5, percentage5);
        setAmount(computeAmount());
    }

    public Double getAmount() {
        return amount;
    }

    // Public, so a caller may set any amount; such a value is replaced the next time quantity,
    // price or a percentage changes.
    public void setAmount(Double amount) {
        // Must be read before the assignment: getOriginalAmount sums the line amounts live, so
        // with lines of 100 and 50, changing 50 to 70 sends old 150 and new 170; read afterwards,
        // both values would be 170.
        Double oldOriginalAmount = receivingNo != null ? receivingNo.getOriginalAmount() : null;

        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        // Skipped while the line has no summary; the summary total includes this line only if the
        // line is also in that summary's receivingList.
        if (receivingNo != null) {
            receivingNo.firePropertyChange("originalAmount", oldOriginalAmount, receivingNo.getOriginalAmount());
        }
    }

    public Double getPaidAmount() {
        return paidAmount;
    }

    // Affects neither the amount nor the summary total.
    public void setPaidAmount(Double paidAmount) {
        Double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        String oldBatchNo = this.batchNo;
        this.batchNo = batchNo;
        changeSupport.firePropertyChange("batchNo", oldBatchNo, batchNo);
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

    public Receivingsummary getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(Receivingsummary receivingNo) {
        Receivingsummary oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Purchasing getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Purchasing purchasingID) {
        Purchasing oldPurchasingID = this.purchasingID;
        this.purchasingID = purchasingID;
        changeSupport.firePropertyChange("purchasingID", oldPurchasingID, purchasingID);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    // Received quantity times price less each discount (fractions) in turn; e.g. 10 x 20 with 0.1
    // and 0.05 gives 200 x 0.9 x 0.95 = 171. Missing values count as 0.
    private Double computeAmount() {
        // A missing quantity or price counts as 0, so the amount becomes 0.
        double result = (receivedQuantity != null ? receivedQuantity : 0) * (price != null ? price : 0);
        // Discounts compound rather than add: 0.1 and 0.05 take off 14.5% in total, not 15%, and
        // their order does not change the result beyond rounding.
        for (Float percentage : new Float[]{percentage1, percentage2, percentage3, percentage4, percentage5}) {
            if (percentage != null) {
                // Each Float is widened to double, and 0.1f is not exactly 0.1, so the raw product
                // can drift in its last digits before round2; a percentage of 1 zeroes the amount
                // and one above 1 makes it negative.
                result *= 1 - percentage;
            }
        }
        return round2(result);
    }

    // Lines sort by item description, ignoring case.
    @Override
    public int compareTo(Receiving other) {
        // A line with no item, or an item without a description, sorts as the empty string, ahead
        // of every named item.
        String desc = itemCode != null && itemCode.getItemDesc() != null ? itemCode.getItemDesc() : "";
        String otherDesc = other.itemCode != null && other.itemCode.getItemDesc() != null ? other.itemCode.getItemDesc() : "";
        // Returns 0 for different lines with the same description in any case, so a sorted set
        // would keep only one of them.
        return desc.compareToIgnoreCase(otherDesc);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Every unsaved line hashes to 0, and the hash changes once the key is assigned.
        hash += (receivingID != null ? receivingID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receiving)) {
            return false;
        }
        Receiving other = (Receiving) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.receivingID == null || other.receivingID == null) {
            return this == other;
        }
        // Two saved lines are equal when their generated keys match.
        return this.receivingID.equals(other.receivingID);
    }

    @Override
    public String toString() {
        return "entity.Receiving[ receivingID=" + receivingID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return this.receivingID;
    }

    // Only a missing item stops the save; quantity, price and summary are not checked here.
    @Override
    public String getSaveError() {
        if (this.itemCode == null) {
            return msgValueRequired("Item");
        }

        return msgNoError();
    }
}
