/*
 * Maps one row of the withdrawal table: a line under a Withdrawalsummary header that records an
 * item, released and received quantities, a price, a discount fraction, VAT, the line amount and
 * what has been paid. Changing the received quantity, price or discount recomputes the amount
 * through computeAmount. setAmount then fires originalAmount and totalAmount events on the header
 * so its views refresh, and the released quantity drags the received one along while the two are
 * equal. A line can point to another through addOnTo, whose withdrawalList is the reverse side.
 * compareTo orders lines by item code, while equality and hashing follow the generated ID.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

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
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "withdrawal")
@NamedQueries({
    @NamedQuery(name = "Withdrawal.findAll", query = "SELECT w FROM Withdrawal w")})
public class Withdrawal extends BaseEntity implements Serializable, Comparable<Withdrawal> {
    private static final long serialVersionUID = 1L;
    // The database assigns this on insert (IDENTITY), so new lines compare by identity until
    // saved.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "WithdrawalID", nullable = false)
    private Long withdrawalID;
    @Column(name = "ReleasedQuantity")
    private Double releasedQuantity;
    // Drives computeAmount; the released quantity feeds it only through setReleasedQuantity.
    @Column(name = "ReceivedQuantity")
    private Double receivedQuantity;
    @Column(name = "Price")
    private Double price;
    // Recorded only: neither vatable nor vatAmount enters computeAmount.
    @Column(name = "Vatable")
    private Boolean vatable;
    @Column(name = "VatAmount")
    private Double vatAmount;
    // The line discount as a fraction, with 0.1 meaning ten percent; a value of 1 brings the
    // amount to 0.
    @Column(name = "Percentage1")
    private Float percentage1;
    // Required column, kept non-null by both constructors; every setter of quantity, price or
    // discount overwrites it with a fresh computation.
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private Double paidAmount;
    @Column(name = "Memo", length = 150)
    private String memo;
    // The no-arg constructor sets 'A'; the POS constructor keeps whatever status it is given.
    @Column(name = "Status")
    private Character status;
    @Column(name = "Remarks")
    private String remarks;
    @Column(name = "OrderItemID", length = 50)
    private String orderItemID;
    @Column(name = "Seq")
    private Integer seq;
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
    // Reverse side of addOnTo with no cascade: add-on lines are saved on their own, and adding a
    // line to this list alone does not set its addOnTo.
    @OneToMany(mappedBy = "addOnTo")
    private List<Withdrawal> withdrawalList;
    // Required header; merging a line also merges the header through CascadeType.MERGE.
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo", nullable = false)
    @ManyToOne(optional = false, cascade = CascadeType.MERGE)
    private Withdrawalsummary withdrawalNo;
    // Required item, also merged and refreshed along with the line; compareTo reads its code.
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false, cascade = {CascadeType.MERGE, CascadeType.REFRESH})
    private Item itemCode;
    @JoinColumn(name = "AddOnTo", referencedColumnName = "WithdrawalID")
    @ManyToOne
    private Withdrawal addOnTo;
    // Not mapped to a column, so it is neither saved nor loaded; it stays null until a caller sets
    // it.
    @Transient
    private Double inventoryBalance;

    // Numbers start at zero so totals and checks such as paidAmount > 0 work on a new line, and
    // the line starts active ('A'; a void sets 'C'). The line is not added to the header's list
    // here, callers do that.
    public Withdrawal() {
        // Direct assignment skips the setters, so no events fire and no header is notified while
        // the line is built.
        create();
        releasedQuantity = 0.0;
        receivedQuantity = 0.0;
        price = 0.0;
        vatable = false;
        vatAmount = 0.0;
        percentage1 = 0f;
        amount = 0.0;
        paidAmount = 0.0;
        status = 'A';
        withdrawalList = new ArrayList<>();
    }

    // A sale line read from the outside POS database, stored as read: create() is not called
    // (the audit values come with it) and the amount is not recomputed.
    public Withdrawal(Long withdrawalID, Withdrawalsummary withdrawalNo, Item itemCode, Double releasedQuantity, Double receivedQuantity, Double price, Boolean vatable, Double vatAmount, Float percentage1, Double amount, String createdID, Date createdDate, String memo, Character status) {
        this.withdrawalID = withdrawalID;
        this.withdrawalNo = withdrawalNo;
        this.itemCode = itemCode;
        this.releasedQuantity = releasedQuantity;
        this.receivedQuantity = receivedQuantity;
        this.price = price;
        this.vatable = vatable;
        this.vatAmount = vatAmount;
        this.percentage1 = percentage1;
        this.amount = amount;
        this.createdID = createdID;
        this.createdDate = createdDate;
        this.memo = memo;
        this.status = status;
        // PaidAmount is a required column but not a parameter, so it starts at 0.0; addOnTo, seq,
        // orderItemID, remarks and the updated audit fields stay null.
        paidAmount = 0.0;
        withdrawalList = new ArrayList<>();
    }

    public Long getWithdrawalID() {
        return withdrawalID;
    }

    public void setWithdrawalID(Long withdrawalID) {
        Long oldWithdrawalID = this.withdrawalID;
        this.withdrawalID = withdrawalID;
        changeSupport.firePropertyChange("withdrawalID", oldWithdrawalID, withdrawalID);
    }

    public Double getReleasedQuantity() {
        return releasedQuantity;
    }

    public void setReleasedQuantity(Double releasedQuantity) {
        Double oldReleasedQuantity = this.releasedQuantity;
        this.releasedQuantity = releasedQuantity;
        changeSupport.firePropertyChange("releasedQuantity", oldReleasedQuantity, releasedQuantity);
        // The received quantity, which drives the amount, follows the released one while the two
        // are equal: on a new line, and on a POS line, whose cashier edits only the released one.
        if (Objects.equals(oldReleasedQuantity, receivedQuantity)) {
            // Example: released 3 and received 3, then released set to 5: the old 3 equals the
            // received 3, so received becomes 5 and the amount is recomputed. With received 2
            // instead, received and amount stay as they were. Two nulls also count as equal.
            setReceivedQuantity(releasedQuantity);
        }
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
        // Every call here recomputes the amount, even when the new value equals the old one.
        setAmount(computeAmount());
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        // Same recomputation as for quantity: price 40 with received 2 and no discount gives a
        // product of 80 before round2.
        setAmount(computeAmount());
    }

    public Boolean getVatable() {
        return vatable;
    }

    public void setVatable(Boolean vatable) {
        Boolean oldVatable = this.vatable;
        this.vatable = vatable;
        changeSupport.firePropertyChange("vatable", oldVatable, vatable);
    }

    public Double getVatAmount() {
        return vatAmount;
    }

    public void setVatAmount(Double vatAmount) {
        Double oldVatAmount = this.vatAmount;
        this.vatAmount = vatAmount;
        changeSupport.firePropertyChange("vatAmount", oldVatAmount, vatAmount);
    }

    public Float getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(Float percentage1) {
        Float oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
        // A null discount counts as no discount in computeAmount.
        setAmount(computeAmount());
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        // Header totals are read before the change so their events carry the old and new values.
        Double oldOriginalAmount = withdrawalNo != null ? withdrawalNo.getOriginalAmount() : null;
        Double oldTotalAmount = withdrawalNo != null ? withdrawalNo.getTotalAmount() : null;

        // Called by the three recomputing setters and also usable directly; a value set directly
        // is kept until one of them runs again.
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        // Without a header, only the line's own amount event fires.
        if (withdrawalNo != null) {
            withdrawalNo.firePropertyChange("originalAmount", oldOriginalAmount, withdrawalNo.getOriginalAmount());
            withdrawalNo.firePropertyChange("totalAmount", oldTotalAmount, withdrawalNo.getTotalAmount());
        }
    }

    public Double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(Double paidAmount) {
        Double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        // Independent of amount: changing either one leaves the other unchanged.
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        String oldMemo = this.memo;
        this.memo = memo;
        changeSupport.firePropertyChange("memo", oldMemo, memo);
    }

    public Character getStatus() {
        return status;
    }

    public void setStatus(Character status) {
        Character oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public String getOrderItemID() {
        return orderItemID;
    }

    public void setOrderItemID(String orderItemID) {
        String oldOrderItemID = this.orderItemID;
        this.orderItemID = orderItemID;
        changeSupport.firePropertyChange("orderItemID", oldOrderItemID, orderItemID);
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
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

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        List<Withdrawal> oldWithdrawalList = this.withdrawalList;
        this.withdrawalList = withdrawalList;
        // Replacing the list does not change addOnTo on any line.
        changeSupport.firePropertyChange("withdrawalList", oldWithdrawalList, withdrawalList);
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        // Changing the header fires no totals event on the old or the new header; those events
        // come only from setAmount.
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Withdrawal getAddOnTo() {
        return addOnTo;
    }

    public void setAddOnTo(Withdrawal addOnTo) {
        Withdrawal oldAddOnTo = this.addOnTo;
        this.addOnTo = addOnTo;
        // This side owns the AddOnTo column; the parent's withdrawalList is not updated here.
        changeSupport.firePropertyChange("addOnTo", oldAddOnTo, addOnTo);
    }

    public Double getInventoryBalance() {
        return inventoryBalance;
    }

    public void setInventoryBalance(Double inventoryBalance) {
        Double oldInventoryBalance = this.inventoryBalance;
        this.inventoryBalance = inventoryBalance;
        changeSupport.firePropertyChange("inventoryBalance", oldInventoryBalance, inventoryBalance);
    }

    // Received quantity times price less the line discount (a fraction); e.g. 2 x 50 with 0.1
    // gives 90. Missing values count as 0.
    private Double computeAmount() {
        // Float widening: 0.1f enters as about 0.1000000015, so 2 x 50 gives a raw 89.99999985
        // before round2.
        double quantity = receivedQuantity != null ? receivedQuantity : 0;
        double unitPrice = price != null ? price : 0;
        double discount = percentage1 != null ? percentage1 : 0;
        // A discount above 1 gives a negative factor; for example, 1.5 turns a product of 100 into
        // -50.
        return round2(quantity * unitPrice * (1 - discount));
    }

    /**
     * Lines sort by item code, ignoring case like the database collation: the sales forms pair the
     * sorted lines by position with balance rows ordered by ItemCode.
     */
    @Override
    public int compareTo(Withdrawal other) {
        // A missing item sorts as the empty string, ahead of every line that has a code.
        String code = itemCode != null ? itemCode.getItemCode() : "";
        String otherCode = other.itemCode != null ? other.itemCode.getItemCode() : "";
        // Lines with the same code compare as 0, so a stable sort such as List.sort keeps their
        // current order.
        return code.compareToIgnoreCase(otherCode);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Unsaved lines all hash to 0; the hash changes once the ID is assigned.
        hash += (withdrawalID != null ? withdrawalID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawal)) {
            return false;
        }
        Withdrawal other = (Withdrawal) object;
        // A record without a key yet is only equal to itself, so one of several new rows can be
        // removed from a list without taking another with it.
        if (this.withdrawalID == null || other.withdrawalID == null) {
            return this == other;
        }
        // Two instances loaded with the same ID are equal even if their fields differ.
        return this.withdrawalID.equals(other.withdrawalID);
    }

    @Override
    public String toString() {
        return "entity.Withdrawal[ withdrawalID=" + withdrawalID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        // Null until the database assigns the ID on insert.
        return this.withdrawalID;
    }

    @Override
    public String getSaveError() {
        // Only the item is required; zero quantities and a zero price pass, since the constructors
        // set them to 0.0.
        if (this.itemCode == null) {
            return msgValueRequired("Item");
        }

        return msgNoError();
    }
}
